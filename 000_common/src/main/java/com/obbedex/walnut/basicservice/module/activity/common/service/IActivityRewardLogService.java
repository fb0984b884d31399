/*
 * Data service for reward rows. It adds one lookup by activity, user and draw log to the generic
 * entity operations.
 */
package com.obbedex.walnut.basicservice.module.activity.common.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.activity.common.entity.ActivityRewardLogEntity;

public interface IActivityRewardLogService extends IEntityDataService<ActivityRewardLogEntity> {
    /** The reward of the user's draw dologId. */
    ActivityRewardLogEntity getActivityReward(Long activityId, Long weixinUserId, Long dologId);
}
