/*
 * Returns a JS ticket signature for a page URL, choosing the WeChat account either through a shop
 * or directly by account id. Both endpoints delegate to the inherited _wechatLogic.createJSSingn.
 * On success the body is exactly the map that call returns. Errors travel inside the body with
 * HTTP 200: -1 for a missing shop id and -2 for any exception.
 */
package com.obbedex.business.wechat.modules.wechat.controller;

import com.foxinmy.weixin4j.exception.WeixinException;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.obbedex.business.wechat.common.controller.BaseController;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.service.IShopService;
import com.my.mycommon.annotation.NettyController;

import java.net.URISyntaxException;
import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/weixinbase/wechat")
@Produces({ MediaType.APPLICATION_JSON })
@NettyController

public class WechatController extends BaseController {

    protected final static Logger logger = LoggerFactory.getLogger(WechatController.class);

    @Inject
    private IShopService _shopService;

    @GET
    @Path("/{shopId}/jsticket/singn")
    @Produces("application/json")
    public Response websingn(@Context HttpRequest request,
        @PathParam("shopId") Long shopId,
        @QueryParam("url") String url,
        @Context HttpResponse response) throws URISyntaxException {
        Map<String, Object> result = Maps.newHashMap();
        result.put("code", 0L);
        try {
            // A missing shopId gets code -1 and returns before any lookup.
            if (shopId == null) {
                result.put("code", -1L);
                result.put("msg", "appid不存在");
                return Response.ok(result).build();
            }
            ShopInfoEntity shop = _shopService.getShop(shopId);
            // An unknown shop is thrown rather than answered directly. It lands in the catch
            // below, so the caller sees code -2 and no shop-specific code.
            if (shop == null) {
                throw new WeixinException("门店不存在");
            }
            // The shop's eshop WeChat id selects the account whose ticket signs the URL. The first
            // argument to createJSSingn is null in both endpoints.
            String appid = shop.getEshopWeixinId();
            result = _wechatLogic.createJSSingn(null, appid, url);
            return Response.ok(result).build();
        } catch (Exception e) {
            // An exception from createJSSingn leaves result pointing at the map built above, so
            // the error fields are written into that map.
            logger.error(" web oauth error!", e);
            result.put("code", -2L);
            result.put("msg", "token 无法获取");
            return Response.ok(result).build();
        }
    }

    @GET
    @Path("/singn/{weixinId}/jsticket/singn")
    @Produces("application/json")
    public Response weixinsingn(@Context HttpRequest request,
        @PathParam("weixinId") String weixinId,
        @QueryParam("url") String url,
        @Context HttpResponse response) throws URISyntaxException {
        Map<String, Object> result = Maps.newHashMap();
        result.put("code", 0L);
        try {
            logger.info("weixinsingn: {}", url);
            // Unlike websingn, this endpoint does no lookup. The path's weixinId goes straight to
            // the signer, so an unknown id shows up only as an exception and code -2.
            result = _wechatLogic.createJSSingn(null, weixinId, url);
            return Response.ok(result).build();
        } catch (Exception e) {
            logger.error(" web oauth error!", e);
            result.put("code", -2L);
            result.put("msg", "token 无法获取");
            return Response.ok(result).build();
        }
    }

}
