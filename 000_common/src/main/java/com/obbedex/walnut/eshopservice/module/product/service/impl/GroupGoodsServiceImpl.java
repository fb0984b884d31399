/*
 * Serves a group's goods from the injected IGroupGoodsDao: pages come from the base find, sorted
 * by sort then id, and the count comes from the DAO's count query.
 */
package com.obbedex.walnut.eshopservice.module.product.service.impl;

import com.google.inject.Inject;
import com.my.dal.db.IDao;
import com.obbedex.walnut.eshopservice.common.service.EshopDataService;
import com.obbedex.walnut.eshopservice.module.product.dao.IGroupGoodsDao;
import com.obbedex.walnut.eshopservice.module.product.entity.GroupGoodsEntity;
import com.obbedex.walnut.eshopservice.module.product.service.IGroupGoodsService;

import java.util.List;

public class GroupGoodsServiceImpl extends EshopDataService<GroupGoodsEntity> implements IGroupGoodsService {
    @Inject
    private IGroupGoodsDao _dao;

    public GroupGoodsServiceImpl() {
        super("group_goods", GroupGoodsEntity.class);
    }

    @Override
    protected IDao<GroupGoodsEntity> getDao() {
        return _dao;
    }

    @Override
    public List<GroupGoodsEntity> getGroupGoodsFromCache(Long orgId, Integer orgType, Long groupId, Integer pageNum, Integer pageSize) {
        GroupGoodsEntity param = new GroupGoodsEntity();
        param.setOrgId(orgId);
        param.setOrgType(orgType);
        param.setGroupId(groupId);
        // The offset is pageNum times pageSize after unboxing, so a null throws
        // NullPointerException; page 2 of 15 starts at row 30.
        return find(param, "sort,id", pageNum * pageSize, pageSize);
    }

    @Override
    public Long getGroupGoodsCount(Long orgId, Integer orgType, Long groupId) {
        return _dao.count(orgId, orgType, groupId).getId();
    }
}
