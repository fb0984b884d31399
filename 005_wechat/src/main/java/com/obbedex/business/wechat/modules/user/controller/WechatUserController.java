/*
 * Two GET endpoints link a platform user or a courier record to the WeChat follower who opens the
 * link, using OAuth through a component account. Each bind takes two requests. The first arrives
 * without a "code" and is redirected to authorization. WeChat then calls back with a code, which
 * is exchanged for an openId; the follower's profile is fetched and the record is updated. Both
 * endpoints pick the target public account from the record's org (shop or corp), send
 * non-subscribers to a QR code, refuse records already bound to another openId, and turn any
 * exception into a redirect to the configured error page.
 */
package com.obbedex.business.wechat.modules.user.controller;

import com.foxinmy.weixin4j.mp.WeixinComponentProxy;
import com.foxinmy.weixin4j.mp.model.OauthToken;
import com.foxinmy.weixin4j.mp.model.User;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.obbedex.business.wechat.common.controller.BaseController;
import com.obbedex.walnut.basicservice.common.constants.OrgTypeEnum;
import com.obbedex.walnut.basicservice.module.org.corp.entity.CorpInfoEntity;
import com.obbedex.walnut.basicservice.module.org.corp.service.ICorpInfoService;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.service.IShopService;
import com.obbedex.walnut.basicservice.module.platform.IPlatformUserService;
import com.obbedex.walnut.basicservice.module.platform.entity.PlatformUserEntity;
import com.obbedex.walnut.basicservice.module.user.entity.CourierUserEntity;
import com.obbedex.walnut.basicservice.module.user.service.ICourierUserService;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAccountEntity;
import com.obbedex.walnut.basicservice.module.wechat.service.IWeixinAccountService;
import com.my.mycommon.annotation.NettyController;
import com.my.mycommon.utils.JSONUtil;

import java.net.URI;
import java.net.URISyntaxException;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.HttpResponse;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/weixinbase/user")
@Produces("application/json")
@NettyController
public class WechatUserController extends BaseController {
    protected final static Logger logger = LoggerFactory.getLogger(WechatUserController.class);


    @Inject
    @Named("APP.GLOBAL.CONF")
    ImmutableMap<String, String> _conf;

    @Inject
    IShopService _shopService;
    @Inject
    ICorpInfoService _corpInfoService;
    @Inject
    IWeixinAccountService _weixinService;
    @Inject
    IPlatformUserService _platformUserService;
    @Inject
    ICourierUserService _courierUserService;


    /**
     * 绑定平台用户
     */
    @GET
    @Path("/platformUser/{platUserId}/bind")
    @Produces("application/json")
    public Response platUserbind(@Context HttpRequest request, @PathParam("platUserId") Long platUserId,
                                 @Context HttpResponse response) throws URISyntaxException {

        // The error page is read before the try so that the catch block can still redirect to it.
        // Building that URI in the catch is why the method declares URISyntaxException.
        String error = _conf.get("global.error.page");
        try {
            if (platUserId == null) {
                return Response.temporaryRedirect(new URI(error)).build();
            }


            PlatformUserEntity platformUser = _platformUserService.get(platUserId);
            // weixinId stays "" when the org type is neither shop nor corp. shop is set only for
            // shop orgs and later decides which QR code a non-subscriber sees.
            String weixinId = "";
            ShopInfoEntity shop = null;
            if (platformUser.getOrgType() == OrgTypeEnum.shop.getIndex()) {
                shop = _shopService.get(platformUser.getOrgId());
                weixinId = shop.getEshopWeixinId();
            } else if (platformUser.getOrgType() == OrgTypeEnum.corp.getIndex()) {
                CorpInfoEntity corp = _corpInfoService.get(platformUser.getOrgId());
                weixinId = corp.getEshopWeixinId();
            }


            WeixinComponentProxy componentProxy = _wechatLogic.getComponentProxy();
            WeixinAccountEntity componnetWeixin = _wechatLogic.getComponentAccount(null);
            logger.info("weixin: {} - {}", componnetWeixin.getWeixinId(), weixinId);
            // On the first visit no code is present. After the user authorizes, WeChat calls this
            // same path again with the code added.
            String code = request.getUri().getQueryParameters().getFirst("code");
            if (code == null) {
                // The snsapi_userinfo scope asks the user's consent so that profile fields such as
                // nickname and head image can be read.
                URI redirect = getAuthorURLByCompnent(request, componnetWeixin.getWeixinId(), weixinId,
                        componnetWeixin.getSecureDomain(),
                        "snsapi_userinfo");
                return Response.temporaryRedirect(redirect).build();
            }
            // The one-time code is exchanged through the component account for a token that
            // identifies the follower by openId on the target account.
            OauthToken token = componentProxy.component(componnetWeixin.getWeixinId()).
                    getAuthorizationToken(weixinId, code);
            String openId = token.getOpenId();
            // The profile comes from the public-account client, which also reports whether the
            // user follows the account.
            User wechatUser = _wechatLogic.getMp(componnetWeixin.getWeixinId(), weixinId).getUser(openId);
            WeixinAccountEntity weixinInfo = _weixinService.getAccountByAppid(weixinId);

            // A user who does not follow the account cannot be bound. A shop org redirects to the
            // shop's own QR code, and any other org redirects to the account's QR URL.
            if (!wechatUser.isSubscribe()) {
                if (shop != null) {
                    return Response.temporaryRedirect(new URI(shop.getWechatQRCode())).build();
                } else {
                    return Response.temporaryRedirect(new URI(weixinInfo.getQrurl())).build();
                }
            }

            //已绑定他人的平台用户不能改绑
            if (StringUtils.isNotEmpty(platformUser.getOpenId()) && !platformUser.getOpenId().equals(wechatUser.getOpenId())) {
                return Response.temporaryRedirect(new URI(error)).build();
            }
            // All four binding fields are overwritten together, so a re-bind by the same follower
            // also picks up a new nickname or head image.
            platformUser.setOpenId(wechatUser.getOpenId());
            platformUser.setWeixinId(weixinId);
            platformUser.setHeadImage(wechatUser.getHeadimgurl());
            platformUser.setNickName(wechatUser.getNickName());
            _platformUserService.update(platformUser);

            return Response.ok("band is ok").build();

        } catch (Exception e) {
            // Any failure, including a missing platform user, shop or corp record that causes a
            // null dereference, is logged and ends on the error page rather than a server error.
            logger.error(e.getMessage(), e);
            return Response.temporaryRedirect(new URI(error)).build();
        }
    }


    /**
     * 配送人员绑定
     */
    @GET
    @Path("/courierUser/{courierId}/bind")
    @Produces("application/json")
    public Response courierUserbind(@Context HttpRequest request, @PathParam("courierId") Long courierId,
                                    @Context HttpResponse response) throws URISyntaxException {

        String error = _conf.get("global.error.page");
        try {
            if (courierId == null) {
                return Response.temporaryRedirect(new URI(error)).build();
            }


            // Same flow as the platform-user bind, with the courier record as the target. The corp
            // and shop checks are only listed in the other order.
            CourierUserEntity courierUser = _courierUserService.get(courierId);
            WeixinComponentProxy componentProxy = _wechatLogic.getComponentProxy();

            WeixinAccountEntity componnetWeixin = _wechatLogic.getComponentAccount(null);
            String weixinId = "";
            ShopInfoEntity shop = null;
            if (courierUser.getOrgType() == OrgTypeEnum.corp.getIndex()) {
                CorpInfoEntity corp = _corpInfoService.get(courierUser.getOrgId());
                weixinId = corp.getEshopWeixinId();
            } else if (courierUser.getOrgType() == OrgTypeEnum.shop.getIndex()) {
                shop = _shopService.get(courierUser.getOrgId());
                weixinId = shop.getEshopWeixinId();
            }
            logger.info("weixin: {} - {}", componnetWeixin.getWeixinId(), weixinId);
            String code = request.getUri().getQueryParameters().getFirst("code");
            if (code == null) {
                URI redirect = getAuthorURLByCompnent(request, componnetWeixin.getWeixinId(), weixinId,
                        componnetWeixin.getSecureDomain(),
                        "snsapi_userinfo");
                return Response.temporaryRedirect(redirect).build();
            }
            OauthToken token = componentProxy.component(componnetWeixin.getWeixinId()).
                    getAuthorizationToken(weixinId, code);
            String openId = token.getOpenId();
            User wechatUser = _wechatLogic.getMp(componnetWeixin.getWeixinId(), weixinId).getUser(openId);
            // The full fetched profile is logged as JSON, which this endpoint does and the
            // platform-user one does not.
            logger.info("{}", JSONUtil.obj2Json(wechatUser));
            WeixinAccountEntity weixinInfo = _weixinService.getAccountByAppid(weixinId);

            if (!wechatUser.isSubscribe()) {
                if (shop != null) {
                    return Response.temporaryRedirect(new URI(shop.getWechatQRCode())).build();
                } else {
                    return Response.temporaryRedirect(new URI(weixinInfo.getQrurl())).build();
                }
            }
            //已绑定他人的配送人员不能改绑
            if (StringUtils.isNotEmpty(courierUser.getOpenId()) && !courierUser.getOpenId().equals(wechatUser.getOpenId())) {
                return Response.temporaryRedirect(new URI(error)).build();
            }
            courierUser.setNickName(wechatUser.getNickName());
            courierUser.setHeadImage(wechatUser.getHeadimgurl());
            courierUser.setOpenId(wechatUser.getOpenId());
            courierUser.setWeixinId(weixinId);
            _courierUserService.update(courierUser);
            return Response.ok("bind is ok").build();

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return Response.temporaryRedirect(new URI(error)).build();
        }
    }


}
