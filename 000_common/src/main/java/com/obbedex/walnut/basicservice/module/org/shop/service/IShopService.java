package com.obbedex.walnut.basicservice.module.org.shop.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;

import java.util.List;

public interface IShopService extends IEntityDataService<ShopInfoEntity> {
    ShopInfoEntity getShop(Long id);

    List<ShopInfoEntity> getCorpShops(Long corpId);

    /** The shops within radius of the center (lat, lng and radius scaled by GeoUtils.SCALE), nearest first, each with its distance in meters. */
    List<ShopInfoEntity> getNearShops2(List<ShopInfoEntity> shopList, long centerlat, long centerlng, double radius);

    /** The shop whose WeChat QR code (scene ticket) of the account weixinId was scanned. */
    ShopInfoEntity getShopByWeixinSceneId(String weixinId, String sceneId);
}
