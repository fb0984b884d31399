/*
 * Serves activity settings rows through BaseEntityDataService. It supplies ISilasActivityInfoDao,
 * a Redis client from group core_cache_group_entity_0, the per-entity cache key format, and
 * TimeUtils.DAY_SECONDS to the base class.
 */
package com.obbedex.walnut.basicservice.module.activity.common.service.impl;

import com.google.inject.Inject;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.service.core.dataservice.base.BaseEntityDataService;
import com.my.comservice.utils.CacheUtils;
import com.my.dal.db.IDao;
import com.my.mycommon.utils.TimeUtils;
import com.obbedex.walnut.basicservice.module.activity.common.dao.ISilasActivityInfoDao;
import com.obbedex.walnut.basicservice.module.activity.common.entity.SilasActivityInfoEntity;
import com.obbedex.walnut.basicservice.module.activity.common.service.IActivityService;

public class ActivityServiceImpl extends BaseEntityDataService<SilasActivityInfoEntity> implements IActivityService {
    @Inject
    private ISilasActivityInfoDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public ActivityServiceImpl() {
        super("rel.v1.0_activity_info_cache_%s", TimeUtils.DAY_SECONDS, SilasActivityInfoEntity.class);
    }

    @Override
    protected IDao<SilasActivityInfoEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(SilasActivityInfoEntity e) {
        // No secondary index: activities are fetched by id alone, so saves have no extra key to
        // keep in step.
        return new String[0];
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }
}
