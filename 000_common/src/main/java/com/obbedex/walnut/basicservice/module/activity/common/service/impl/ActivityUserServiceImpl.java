/*
 * Serves activity-participant rows through BaseEntityDataService, backed by IActivityUserDao and a
 * Redis client from group core_cache_group_entity_0. Besides the per-id cache key, each row gets
 * one index key built from activity and user, which getActivityUser uses to find a single
 * membership row.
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
import com.obbedex.walnut.basicservice.module.activity.common.dao.IActivityUserDao;
import com.obbedex.walnut.basicservice.module.activity.common.entity.ActivityUserEntity;
import com.obbedex.walnut.basicservice.module.activity.common.service.IActivityUserService;

public class ActivityUserServiceImpl extends BaseEntityDataService<ActivityUserEntity> implements IActivityUserService {
    /**
     * The two placeholders are filled with activityId and then weixinUserId by getSubKeys.
     */
    private static final String INDEX_KEY = "rel.v1.0_activity_user_idx_%s_%s";

    @Inject
    private IActivityUserDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public ActivityUserServiceImpl() {
        super("rel.v1.0_activity_user_cache_%s", TimeUtils.DAY_SECONDS, ActivityUserEntity.class);
    }

    @Override
    protected IDao<ActivityUserEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(ActivityUserEntity e) {
        // Returns no index key when either id is null, so such a row is reachable only by its id.
        return e.getActivityId() == null || e.getWeixinUserId() == null ? new String[0]
                : new String[]{CacheUtils.genCacheKey(INDEX_KEY, e.getActivityId(), e.getWeixinUserId())};
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    @Override
    public ActivityUserEntity getActivityUser(Long activityId, Long weixinUserId) {
        ActivityUserEntity param = new ActivityUserEntity();
        param.setActivityId(activityId);
        param.setWeixinUserId(weixinUserId);
        // Both arguments must be non-null. Otherwise getSubKeys returns an empty array and the [0]
        // access throws ArrayIndexOutOfBoundsException.
        return getByIndex(param, getSubKeys(param)[0]);
    }
}
