/*
 * Runs a WeChat web-authorization round trip through a component account. A GET without a code
 * query parameter is redirected to an authorization URL built from the component account and the
 * target weixin_id. The return call carries code, which is exchanged for an OAuth token; the
 * token's open id is then used to load the user. The final reply sets a session cookie, reusing
 * the incoming cookie value or generating a new one.
 */
package com.obbedex.business.wechat.modules.wechat.controller;

import com.foxinmy.weixin4j.mp.model.OauthToken;
import com.obbedex.business.wechat.common.controller.BaseController;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAccountEntity;
import com.my.mycommon.annotation.NettyController;

import java.net.URI;

import javax.ws.rs.CookieParam;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.NewCookie;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/weixinbase/test")
@Produces(MediaType.APPLICATION_JSON)
@NettyController
public class TestWeixinController extends BaseController {

    protected static final Logger LOGGER = LoggerFactory.getLogger(TestWeixinController.class);

    @GET
    @Path("test")
    @Produces("application/json")
    public Response test(@Context HttpRequest request,
        @CookieParam("silastoken2343412") String cokie_token,
        @Context HttpResponse response) {
        try {
            log(request);
            WeixinAccountEntity componnetWeixin=_wechatLogic.getComponentAccount(null);
            String weixinId = request.getUri().getQueryParameters().getFirst("weixin_id");
            String code = request.getUri().getQueryParameters().getFirst("code");
            // Without code, nothing below can run, so the request is answered with a temporary
            // redirect to authorize first.
            if (code == null) {
                URI redirect = this.getAuthorURLByCompnent(request, componnetWeixin.getWeixinId(), weixinId, componnetWeixin.getSecureDomain(),
                    null);
                LOGGER.info(redirect.toString());
                return Response.temporaryRedirect(redirect).build();
            }
            String ua = request.getHttpHeaders().getHeaderString("User-Agent");
            String cookie = cokie_token;
            if (StringUtils.isEmpty(cookie)) {
                // The generated value is epoch milliseconds, a dash, then the User-Agent hash. For
                // example, 1000 ms and a hash of -7 give "1000--7". This line needs the User-Agent
                // header to be present.
                cookie = System.currentTimeMillis() + "-" + ua.hashCode();
            }
            LOGGER.info(ua);
            _wechatLogic.getMp(componnetWeixin.getWeixinId(), weixinId);
            OauthToken token = _wechatLogic.getComponentProxy().component(componnetWeixin.getWeixinId()).getAuthorizationToken(weixinId, code);
            String openId = token.getOpenId();
            this._weixinUserService.getUser(weixinId, openId);
            // Cookie lifetime in seconds: 2 * 60 * 60 = 7200, two hours.
            int expireCookie = 2 * 60 * 60;
            NewCookie tokenCookie = new NewCookie("silastoken2343412", cookie, null, null, 1, null, expireCookie, null, false, false);
            return Response.ok("ok").cookie(new NewCookie[] { tokenCookie }).build();
        } catch (Exception e) {
            // Any failure, including a failed token exchange, is only logged. The method then
            // falls through to the plain "test" reply with no cookie.
            LOGGER.error(e.getMessage(), e);
        }
        return Response.ok("test").build();
    }

}
