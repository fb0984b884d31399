/*
 * Data service for activity participants. It adds a lookup of one user's row in one activity.
 */
package com.obbedex.walnut.basicservice.module.activity.common.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.activity.common.entity.ActivityUserEntity;

public interface IActivityUserService extends IEntityDataService<ActivityUserEntity> {
    ActivityUserEntity getActivityUser(Long activityId, Long weixinUserId);
}
