package com.obbedex.walnut.basicservice.module.product.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.product.entity.OrgProductEntity;

import java.util.List;

public interface IOrgProductService extends IEntityDataService<OrgProductEntity> {
    OrgProductEntity getOrgProduct(long id);

    /** The org's products on sale whose name contains name. */
    List<OrgProductEntity> searchProductByName(Long orgId, Integer orgType, String name);

    /** The org's products on sale; the list of ids is cached until one of them changes. */
    List<OrgProductEntity> getOrgProductFromCache(Long orgId, Integer orgType);
}
