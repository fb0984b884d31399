/*
 * Backs the corp service with the DAO and a Redis cache through the base class hooks. It adds a
 * warm-up that writes every corp the DAO returns into the cache. It also picks a suggested shop by
 * asking the shop service for the corp's shops and, when both coordinates are given, passing them
 * through getNearShops2 first.
 */
package com.obbedex.walnut.basicservice.module.org.corp.service.impl;

import com.google.inject.Inject;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.service.core.dataservice.base.BaseEntityDataService;
import com.my.comservice.utils.CacheUtils;
import com.my.dal.db.IDao;
import com.my.mycommon.utils.JSONUtil;
import com.my.mycommon.utils.TimeUtils;
import com.obbedex.walnut.basicservice.module.org.corp.dao.ICorpInfoDao;
import com.obbedex.walnut.basicservice.module.org.corp.entity.CorpInfoEntity;
import com.obbedex.walnut.basicservice.module.org.corp.service.ICorpInfoService;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.service.IShopService;

import java.util.List;

public class CorpInfoServiceImpl extends BaseEntityDataService<CorpInfoEntity> implements ICorpInfoService {
    /**
     * Pattern handed to the base class for this entity's cache keys.
     */
    private static final String CACHE_KEY = "rel.v1.0_corp_cache_%s";

    @Inject
    private ICorpInfoDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    @Inject
    private IShopService _shopService;

    public CorpInfoServiceImpl() {
        super(CACHE_KEY, TimeUtils.DAY_SECONDS, CorpInfoEntity.class);
    }

    @Override
    protected IDao<CorpInfoEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(CorpInfoEntity entity) {
        return new String[0];
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    @Override
    public void init() {
        for (CorpInfoEntity corp : _dao.find(new CorpInfoEntity(), null, null)) {
            // Writes each corp as JSON under the key from getCacheKey, with the same one-day
            // expiry given to the base class. Corps added after this call are not written by it.
            getCacheClient().setex(getCacheKey(corp.getId()), TimeUtils.DAY_SECONDS, JSONUtil.obj2Json(corp));
        }
    }

    @Override
    public ShopInfoEntity getSuggestShop(Long corpId, Long lat, Long lng) {
        List<ShopInfoEntity> shops = _shopService.getCorpShops(corpId);
        if (lat != null && lng != null) {
            // Double.MAX_VALUE is the largest distance bound possible. If either coordinate is
            // null, this step is skipped and the shops keep the order getCorpShops gave.
            shops = _shopService.getNearShops2(shops, lat, lng, Double.MAX_VALUE);
        }
        // An empty list, such as for a corp with no shops, yields null rather than an exception.
        return shops.isEmpty() ? null : shops.get(0);
    }
}
