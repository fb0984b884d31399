/*
 * Serves reward rows through BaseEntityDataService, backed by the reward DAO and a Redis client
 * from group core_cache_group_entity_0. This class supplies the DAO, the client and, for each
 * entity, one secondary index key, so that a single reward can be fetched by activity, user and
 * draw log instead of by id.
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
import com.obbedex.walnut.basicservice.module.activity.common.dao.IActivityRewardLogDao;
import com.obbedex.walnut.basicservice.module.activity.common.entity.ActivityRewardLogEntity;
import com.obbedex.walnut.basicservice.module.activity.common.service.IActivityRewardLogService;

public class ActivityRewardLogServiceImpl extends BaseEntityDataService<ActivityRewardLogEntity> implements IActivityRewardLogService {
    /**
     * The three placeholders are filled with activityId, weixinUserId and dologId, in that order,
     * by getSubKeys.
     */
    private static final String INDEX_KEY = "rel.v1.0_activity_reward_idx_%s_%s_%s";

    @Inject
    private IActivityRewardLogDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public ActivityRewardLogServiceImpl() {
        super("rel.v1.0_activity_reward_log_cache_%s", TimeUtils.DAY_SECONDS, ActivityRewardLogEntity.class);
    }

    @Override
    protected IDao<ActivityRewardLogEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(ActivityRewardLogEntity e) {
        // Returns no index key when any of the three ids is null, so such a row can be reached
        // only by its id.
        return e.getActivityId() == null || e.getWeixinUserId() == null || e.getDologId() == null ? new String[0]
                : new String[]{CacheUtils.genCacheKey(INDEX_KEY, e.getActivityId(), e.getWeixinUserId(), e.getDologId())};
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    @Override
    public ActivityRewardLogEntity getActivityReward(Long activityId, Long weixinUserId, Long dologId) {
        ActivityRewardLogEntity param = new ActivityRewardLogEntity();
        param.setActivityId(activityId);
        param.setWeixinUserId(weixinUserId);
        param.setDologId(dologId);
        // All three arguments must be non-null. Otherwise getSubKeys returns an empty array and
        // the [0] access throws ArrayIndexOutOfBoundsException before any lookup.
        return getByIndex(param, getSubKeys(param)[0]);
    }
}
