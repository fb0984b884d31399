/*
 * Backs the hasten log service with the DAO and a Redis cache. The base class gets a key pattern
 * and a one-day expiry, and reaches storage and cache through the getDao and getCacheClient hooks
 * below.
 */
package com.obbedex.walnut.basicservice.module.kf.impl;

import com.google.inject.Inject;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.service.core.dataservice.base.BaseEntityDataService;
import com.my.comservice.utils.CacheUtils;
import com.my.dal.db.IDao;
import com.my.mycommon.utils.TimeUtils;
import com.obbedex.walnut.basicservice.module.kf.IKFHastenOrderLogService;
import com.obbedex.walnut.basicservice.module.kf.dao.IKFHastenOrderLogDao;
import com.obbedex.walnut.basicservice.module.kf.entity.KFHastenOrderLogEntity;

public class KFHastenOrderLogServiceImpl extends BaseEntityDataService<KFHastenOrderLogEntity> implements IKFHastenOrderLogService {
    /**
     * Pattern handed to the base class for this entity's cache keys.
     */
    private static final String CACHE_KEY = "rel.v1.0_kf_hasten_order_log_cache_%s";

    @Inject
    private IKFHastenOrderLogDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public KFHastenOrderLogServiceImpl() {
        super(CACHE_KEY, TimeUtils.DAY_SECONDS, KFHastenOrderLogEntity.class);
    }

    @Override
    protected IDao<KFHastenOrderLogEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(KFHastenOrderLogEntity entity) {
        // An empty array, so no extra cache keys are derived from a log's fields.
        return new String[0];
    }

    @Override
    protected IRedis getCacheClient() {
        // Resolves the Redis client on each call from the injected name service, using the shared
        // entity cache group.
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }
}
