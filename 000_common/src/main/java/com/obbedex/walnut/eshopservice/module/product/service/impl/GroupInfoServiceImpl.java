/*
 * Lists the group records of one org. findOrgGroup fills a GroupInfoEntity with the org id, org
 * type and status and passes it as the filter to the inherited find, with "sort,id" as the order
 * argument and null for the last two arguments.
 */
package com.obbedex.walnut.eshopservice.module.product.service.impl;

import com.google.inject.Inject;
import com.my.dal.db.IDao;
import com.obbedex.walnut.eshopservice.common.service.EshopDataService;
import com.obbedex.walnut.eshopservice.module.product.dao.IGroupInfoDao;
import com.obbedex.walnut.eshopservice.module.product.entity.GroupInfoEntity;
import com.obbedex.walnut.eshopservice.module.product.service.IGroupInfoService;

import java.util.List;

public class GroupInfoServiceImpl extends EshopDataService<GroupInfoEntity> implements IGroupInfoService {
    @Inject
    private IGroupInfoDao _dao;

    public GroupInfoServiceImpl() {
        super("group_info", GroupInfoEntity.class);
    }

    @Override
    protected IDao<GroupInfoEntity> getDao() {
        return _dao;
    }

    @Override
    public List<GroupInfoEntity> findOrgGroup(Long orgId, Integer orgType, int nstatus) {
        GroupInfoEntity param = new GroupInfoEntity();
        param.setOrgId(orgId);
        param.setOrgType(orgType);
        // nstatus is a primitive int, so the status filter is always filled in, while a null orgId
        // or orgType passes straight through.
        param.setNstatus(nstatus);
        return find(param, "sort,id", null, null);
    }
}
