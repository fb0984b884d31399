/*
 * Abstract base of goods entities that carries no table mapping itself; subclasses such as
 * OrgProductEntity add @Entity and @Table and inherit the org, name, start and end time columns.
 */
package com.obbedex.walnut.basicservice.module.product.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Transient;

/**
 * What every kind of goods has; sort is its place in a group (not stored).
 */
public abstract class GoodsInfoEntity extends AutoIdEntity {
    /**
     * orgId and orgType are also what OrgProductServiceImpl uses to build its per-org product list
     * key.
     */
    private Long orgId;
    private Integer orgType;
    private String name;
    private Long startTime;
    private Long endTime;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    @Transient
    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }
}
