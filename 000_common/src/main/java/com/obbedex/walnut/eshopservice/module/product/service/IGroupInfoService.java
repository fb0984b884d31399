package com.obbedex.walnut.eshopservice.module.product.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.eshopservice.module.product.entity.GroupInfoEntity;

import java.util.List;

public interface IGroupInfoService extends IEntityDataService<GroupInfoEntity> {
    /** The org's groups in the state nstatus, by sort. */
    List<GroupInfoEntity> findOrgGroup(Long orgId, Integer orgType, int nstatus);
}
