/*
 * Serves a user's daily upload rows through BaseEntityDataService, backed by
 * IActivityUserUploadFilesDao and a Redis client from group core_cache_group_entity_0. Each row
 * gets one index key from activity, user and day start, which getActivityUserFiles uses to fetch
 * that day's row directly.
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
import com.obbedex.walnut.basicservice.module.activity.common.dao.IActivityUserUploadFilesDao;
import com.obbedex.walnut.basicservice.module.activity.common.entity.ActivityUserUploadFilesEntity;
import com.obbedex.walnut.basicservice.module.activity.common.service.IActivityUserUploadFilesService;

public class ActivityUserUploadFilesServiceImpl extends BaseEntityDataService<ActivityUserUploadFilesEntity> implements IActivityUserUploadFilesService {
    /**
     * The three placeholders are filled with activityId, weixinUserId and dayTime, in that order,
     * by getSubKeys.
     */
    private static final String INDEX_KEY = "rel.v1.0_activity_user_files_idx_%s_%s_%s";

    @Inject
    private IActivityUserUploadFilesDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public ActivityUserUploadFilesServiceImpl() {
        super("rel.v1.0_activity_user_files_cache_%s", TimeUtils.DAY_SECONDS, ActivityUserUploadFilesEntity.class);
    }

    @Override
    protected IDao<ActivityUserUploadFilesEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(ActivityUserUploadFilesEntity e) {
        // Returns no index key when any of the three fields is null, so such a row is reachable
        // only by its id.
        return e.getActivityId() == null || e.getWeixinUserId() == null || e.getDayTime() == null ? new String[0]
                : new String[]{CacheUtils.genCacheKey(INDEX_KEY, e.getActivityId(), e.getWeixinUserId(), e.getDayTime())};
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    @Override
    public ActivityUserUploadFilesEntity getActivityUserFiles(Long activityId, Long weixinUserId, long dayTime) {
        ActivityUserUploadFilesEntity param = new ActivityUserUploadFilesEntity();
        param.setActivityId(activityId);
        param.setWeixinUserId(weixinUserId);
        // The primitive is boxed into the entity's Long field, so the dayTime part of the key is
        // always present.
        param.setDayTime(dayTime);
        return getByIndex(param, getSubKeys(param)[0]);
    }
}
