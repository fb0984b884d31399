/*
 * Contract for group goods: a paged list of one group's goods and the count of that group's goods.
 */
package com.obbedex.walnut.eshopservice.module.product.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.eshopservice.module.product.entity.GroupGoodsEntity;

import java.util.List;

public interface IGroupGoodsService extends IEntityDataService<GroupGoodsEntity> {
    /** A page (from 0) of the group's goods, by sort. */
    List<GroupGoodsEntity> getGroupGoodsFromCache(Long orgId, Integer orgType, Long groupId, Integer pageNum, Integer pageSize);

    /**
     * Count of the rows for that org and group.
     */
    Long getGroupGoodsCount(Long orgId, Integer orgType, Long groupId);
}
