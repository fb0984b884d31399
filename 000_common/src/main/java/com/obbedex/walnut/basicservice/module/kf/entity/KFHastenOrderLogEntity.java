/*
 * Maps a row of t_kf_hasten_order_log: the org and order, the user, a level, a free text and a
 * creation time. All fields are wrapper types, so any that are not set stay null. KFServiceImpl
 * relies on that when it fills only some of them to build a query example.
 */
package com.obbedex.walnut.basicservice.module.kf.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A customer's hastening of an order.
 */
@Entity
@Table(name = "t_kf_hasten_order_log")
public class KFHastenOrderLogEntity extends AutoIdEntity {
    private String orderCode;
    /**
     * The org id and type together name the org, and both are set on every hasten log query.
     */
    private Long orgId;
    private Integer orgType;
    private Integer level;
    /**
     * The user id and type are left null in the org-wide lookup and are set only in the
     * user-specific one.
     */
    private Long userId;
    private Integer userType;
    private String userName;
    private String desc1;
    private Long createTime;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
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

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
