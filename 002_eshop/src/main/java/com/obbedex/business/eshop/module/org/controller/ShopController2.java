/*
 * Serves two JSON endpoints under /eshop/shop. detail resolves the caller's WeChat user from the
 * Authorization token, loads a single shop and returns it as a ShopView. getNearShop2 reads a JSON
 * body and picks the org to search: the given corpId, or the org bound to the WeChat account found
 * by weixin_id when corpId is missing or below 1. It then asks IShopService for shops near a point
 * in scaled integer units and keeps only those whose distance is within the radius. Any exception
 * in that path becomes a single failure response.
 */
package com.obbedex.business.eshop.module.org.controller;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;
import com.obbedex.business.eshop.common.response.ListMsgResponse;
import com.obbedex.business.eshop.common.response.MsgResponse;
import com.obbedex.business.eshop.common.response.ObjMsgResponse;
import com.obbedex.business.eshop.common.response.Response;
import com.obbedex.business.eshop.module.org.view.ShopView;
import com.obbedex.business.eshop.module.user.logic.UserLogic;
import com.obbedex.walnut.basicservice.common.constants.OrgTypeEnum;
import com.obbedex.walnut.basicservice.common.utils.GeoUtils;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.service.IShopService;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAccountEntity;
import com.obbedex.walnut.basicservice.module.wechat.service.IWeixinAccountService;
import com.my.mycommon.annotation.NettyController;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@NettyController
@Path("/eshop/shop")
@Produces({MediaType.APPLICATION_JSON})
public class ShopController2 {
    protected static final Logger logger = LoggerFactory.getLogger(ShopController2.class);

    @Inject
    private UserLogic _weiXinUserLogic;
    @Inject
    IWeixinAccountService _weixinAccountService;
    @Inject
    IShopService _shopService;

    /**
     * 查询门店
     */
    @Path("/{shopId}/detail")
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public MsgResponse detail(@HeaderParam("Authorization")String token, @PathParam("shopId") Long shopId, @Context HttpRequest request) {
        // The id is checked before the user lookup, so a missing id fails without resolving the
        // token.
        if(shopId==null){
            return ObjMsgResponse.FAIL(null, "请求参数错误");
        }
        //验证用户
        WeixinUserInfoEntity user =  _weiXinUserLogic.getWeixinUser(token);
        // A token that resolves to no user ends the request with the invalid response, and the
        // shop is never loaded.
        if(user==null){
            return Response.INVALID2();
        }
        ShopInfoEntity shopInfo = _shopService.getShop(shopId);
        if(shopInfo==null){
            return ObjMsgResponse.FAIL(null, "门店不存在");
        }
        ShopView shopView = ShopView.copy2View(shopInfo);

        return ObjMsgResponse.OK(shopView);
    }


    @Path("/shop/near")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    public MsgResponse getNearShop2(@HeaderParam("Authorization")String token, String dataJson, @Context HttpRequest request) {
        logger.info("getNearShop:"+dataJson);
        // Created up front with an empty data list that the loop below fills; when no shop lies
        // within range the caller gets OK with an empty list.
        ListMsgResponse resp = ListMsgResponse.OK("");
        try {
            // A body that cannot be parsed, or that yields no object, throws somewhere below and
            // ends in the catch, which returns the failure response.
            JSONObject dataObj = JSONObject.parseObject(dataJson);
            String weixinId = dataObj.getString("weixin_id");
            Long corpId = dataObj.getLong("corpId");
            Double lat = dataObj.getDouble("lat");
            Double lng = dataObj.getDouble("lng");
            Double radius = dataObj.getDouble("radius");

            // Defaults to corp, so an explicit corpId is always searched as a corp's shop list.
            Integer orgType = OrgTypeEnum.corp.getIndex();
            // When the account lookup returns null, corpId keeps its original value, which may be
            // null or below 1, and orgType stays corp.
            if(corpId==null || corpId < 1) {
                WeixinAccountEntity weixinAccount = _weixinAccountService.getAccountByAppid(weixinId);
                if(weixinAccount!=null) {
                    corpId = weixinAccount.getOrgId();
                    orgType = weixinAccount.getOrgType();
                }
            }
            // The default radius is in the same unit that shop.getDistance() is compared against
            // further down.
            if(radius==null){
                //默认半径 5000
                radius = 5000D;
            }

            logger.info("getNearShop: {} -- {} - {}", corpId, orgType, radius);

            List<ShopInfoEntity> shopList;
            // Objects.equals tolerates a null orgType coming from the account; a shop-type account
            // limits the search to the one shop whose id is the account's org id.
            if (Objects.equals(orgType, OrgTypeEnum.shop.getIndex())) {
                // 公众号属于门店时，只有该门店
                ShopInfoEntity ownShop = _shopService.getShop(corpId);
                shopList = ownShop == null ? Collections.emptyList() : Collections.singletonList(ownShop);
            } else {
                shopList = _shopService.getCorpShops(corpId);
            }

            // lat, lng and radius are multiplied by GeoUtils.SCALE and rounded to longs for the
            // service call. A missing lat or lng fails on unboxing here and is turned into the
            // failure response by the catch.
            long centerlat = Math.round(lat*GeoUtils.SCALE);
            long centerlng = Math.round(lng*GeoUtils.SCALE);
            long radiusLong = Math.round(radius*GeoUtils.SCALE);
            List<ShopInfoEntity> nearShopList = _shopService.getNearShops2(shopList, centerlat, centerlng, radiusLong);

            for(ShopInfoEntity shop: nearShopList){
                logger.info("getNearShop: {} -- {} ", shop.getName(), shop.getDistance());
                // This filter compares the distance with the unscaled radius, so a shop exactly at
                // the radius is kept and only strictly farther ones are skipped.
                if(shop.getDistance() > radius){
                    //过滤 超过距离的
                    continue;
                }
                ShopView view = ShopView.copy2View(shop);
                resp.getData().add(view);
            }
        } catch (Exception e){
            logger.error(e.getMessage(), e);
            return ListMsgResponse.FAIL(null, "获取附近门店失败");
        }
        return resp;
    }
}
