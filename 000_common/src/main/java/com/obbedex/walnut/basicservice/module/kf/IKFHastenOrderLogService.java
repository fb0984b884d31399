/*
 * Entity data service for order hasten logs, adding nothing to the inherited IEntityDataService
 * operations.
 */
package com.obbedex.walnut.basicservice.module.kf;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.kf.entity.KFHastenOrderLogEntity;

public interface IKFHastenOrderLogService extends IEntityDataService<KFHastenOrderLogEntity> {}
