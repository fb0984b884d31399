package com.obbedex.walnut.basicservice.module.org.corp.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.org.corp.entity.CorpInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;

public interface ICorpInfoService extends IEntityDataService<CorpInfoEntity> {
    /** Puts every corp in the cache. */
    void init();

    /** The shop of the corp a new customer is bound to: the nearest to lat/lng when given, else the corp's first shop. */
    ShopInfoEntity getSuggestShop(Long corpId, Long lat, Long lng);
}
