/*
 * Row of t_group_goods linking one goods, named by id and type, to a group of an org, named by id
 * and type, with a sort key.
 */
package com.obbedex.walnut.eshopservice.module.product.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A goods in a group.
 */
@Entity
@Table(name = "t_group_goods")
public class GroupGoodsEntity extends AutoIdEntity {
    private Long orgId;
    private Integer orgType;
    /**
     * IGroupGoodsDao.count and the service's page find both filter on this together with orgId and
     * orgType.
     */
    private Long groupId;
    /**
     * Read together with goodsType, as order lines pair goodsId with goodsType.
     */
    private Long goodsId;
    private Integer goodsType;
    /**
     * GroupGoodsServiceImpl pages by sort, then by id.
     */
    private Integer sort;

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Integer getOrgType() {
        return orgType;
    }

    public void setOrgType(Integer orgType) {
        this.orgType = orgType;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(Integer goodsType) {
        this.goodsType = goodsType;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }
}
