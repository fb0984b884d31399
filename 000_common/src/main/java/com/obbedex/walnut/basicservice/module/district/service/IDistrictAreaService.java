/*
 * Entity data service for district areas, adding nothing to the inherited IEntityDataService
 * operations.
 */
package com.obbedex.walnut.basicservice.module.district.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.district.entity.DistrictAreaEntity;

public interface IDistrictAreaService extends IEntityDataService<DistrictAreaEntity> {}
