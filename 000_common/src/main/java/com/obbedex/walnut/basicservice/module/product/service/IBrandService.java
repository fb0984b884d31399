/*
 * Entity data service for BrandEntity, adding a by-id getter that BrandServiceImpl backs with its
 * id cache.
 */
package com.obbedex.walnut.basicservice.module.product.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.product.entity.BrandEntity;

public interface IBrandService extends IEntityDataService<BrandEntity> {
    BrandEntity getBrand(Long id);
}
