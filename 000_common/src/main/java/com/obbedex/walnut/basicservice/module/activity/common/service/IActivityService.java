/*
 * Data service for activity settings rows, offering only the generic operations of
 * IEntityDataService.
 */
package com.obbedex.walnut.basicservice.module.activity.common.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.activity.common.entity.SilasActivityInfoEntity;

public interface IActivityService extends IEntityDataService<SilasActivityInfoEntity> {
}
