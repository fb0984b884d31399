/*
 * Maps a t_user_address4org row, which links an address id to an org id and type and records when
 * the link was made.
 */
package com.obbedex.walnut.basicservice.module.user.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The org an address is bound to.
 */
@Entity
@Table(name = "t_user_address4org")
public class UserAddress4OrgEntity extends AutoIdEntity {
    /**
     * Held as a plain Long with no JPA relation declared, so nothing in this class loads or checks
     * the row it points to.
     */
    private Long addressId;
    private Long orgId;
    private Integer orgType;
    private Long createTime;

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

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

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
