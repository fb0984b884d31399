/*
 * Provides the entity service for brands over BaseEntityDataService: the overrides supply the DAO
 * and a Redis client from the entity cache group, and each brand is cached by id for a day.
 */
package com.obbedex.walnut.basicservice.module.product.service.impl;

import com.google.inject.Inject;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.service.core.dataservice.base.BaseEntityDataService;
import com.my.comservice.utils.CacheUtils;
import com.my.dal.db.IDao;
import com.my.mycommon.utils.TimeUtils;
import com.obbedex.walnut.basicservice.module.product.dao.IBrandDao;
import com.obbedex.walnut.basicservice.module.product.entity.BrandEntity;
import com.obbedex.walnut.basicservice.module.product.service.IBrandService;

public class BrandServiceImpl extends BaseEntityDataService<BrandEntity> implements IBrandService {
    /**
     * Per-id key format handed to the base class together with the one-day TTL.
     */
    private static final String CACHE_KEY = "rel.v1.0_brand_cache_%s";

    @Inject
    private IBrandDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public BrandServiceImpl() {
        super(CACHE_KEY, TimeUtils.DAY_SECONDS, BrandEntity.class);
    }

    @Override
    protected IDao<BrandEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(BrandEntity entity) {
        // Brands have no secondary lookups, so no sub-keys are produced.
        return new String[0];
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    @Override
    public BrandEntity getBrand(Long id) {
        // A null id returns null before any cache or DAO call; otherwise the base get resolves it.
        return id == null ? null : get(id);
    }
}
