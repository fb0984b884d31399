/*
 * Row of t_group_info holding a group's name, sort key and status under an org named by id and
 * type.
 */
package com.obbedex.walnut.eshopservice.module.product.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A group (category) of an org's goods.
 */
@Entity
@Table(name = "t_group_info")
public class GroupInfoEntity extends AutoIdEntity {
    private Long orgId;
    private Integer orgType;
    private String name;
    /**
     * IGroupInfoService.findOrgGroup orders groups by this.
     */
    private Integer sort;
    /**
     * IGroupInfoService.findOrgGroup selects only the groups in the state it is given.
     */
    private Integer nstatus;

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

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getNstatus() {
        return nstatus;
    }

    public void setNstatus(Integer nstatus) {
        this.nstatus = nstatus;
    }
}
