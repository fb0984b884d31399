package com.obbedex.walnut.basicservice.module.activity.common.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.activity.common.entity.ActivityUserUploadFilesEntity;

public interface IActivityUserUploadFilesService extends IEntityDataService<ActivityUserUploadFilesEntity> {
    /** The files of the user in the activity on the day starting at dayTime. */
    ActivityUserUploadFilesEntity getActivityUserFiles(Long activityId, Long weixinUserId, long dayTime);
}
