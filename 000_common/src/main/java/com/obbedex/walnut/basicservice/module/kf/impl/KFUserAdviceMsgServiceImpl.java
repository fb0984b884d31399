/*
 * Backs the user advice message service with the DAO and a Redis cache. The base class gets a key
 * pattern and a one-day expiry, and reaches storage and cache through the getDao and
 * getCacheClient hooks below.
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
import com.obbedex.walnut.basicservice.module.kf.IKFUserAdviceMsgService;
import com.obbedex.walnut.basicservice.module.kf.dao.IKFUserAdviceMsgDao;
import com.obbedex.walnut.basicservice.module.kf.entity.KFUserAdviceMsgEntity;

public class KFUserAdviceMsgServiceImpl extends BaseEntityDataService<KFUserAdviceMsgEntity> implements IKFUserAdviceMsgService {
    /**
     * Pattern handed to the base class for this entity's cache keys.
     */
    private static final String CACHE_KEY = "rel.v1.0_kf_user_advice_msg_cache_%s";

    @Inject
    private IKFUserAdviceMsgDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public KFUserAdviceMsgServiceImpl() {
        super(CACHE_KEY, TimeUtils.DAY_SECONDS, KFUserAdviceMsgEntity.class);
    }

    @Override
    protected IDao<KFUserAdviceMsgEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(KFUserAdviceMsgEntity entity) {
        // An empty array, so no extra cache keys are derived from a message's fields.
        return new String[0];
    }

    @Override
    protected IRedis getCacheClient() {
        // Resolves the Redis client on each call from the injected name service, using the shared
        // entity cache group.
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }
}
