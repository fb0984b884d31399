/*
 * Row of t_user_coupon_log that records one movement of coupons for a user at an org and links it
 * to an order through orderCode. createCouponLog fills the coupon fields from an OrgCouponEntity.
 * savelog stores nstatus as 1 when it is null. pickupCoupon moves a row from 0 to 1, and cancel
 * moves the rows it undoes from 1 to 2.
 */
package com.obbedex.walnut.eshopservice.module.wealth.user.log;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A movement of a user's coupons (doType: UserWealthDoTypeEnum); nstatus 0 = waits to be picked up, 1 = done, 2 = cancelled.
 */
@Entity
@Table(name = "t_user_coupon_log")
public class UserCouponLogEntity extends AutoIdEntity {
    private Long orgId;
    private Integer orgType;
    /**
     * buyCoupon sets it, and cancel filters on it together with user, coupon, doType and nstatus.
     */
    private String orderCode;
    private Long userId;
    private Integer userType;
    private Long couponId;
    /**
     * couponName, couponBgurl and the two times are copied from the coupon when the log is built,
     * so later edits to that coupon object do not change them.
     */
    private String couponName;
    private String couponBgurl;
    private Long couponStartTime;
    private Long couponEndTime;
    /**
     * cancel multiplies this count by the sign of the undo, so a buy of 3 is undone as -3 and a
     * deduction of 3 is given back as +3.
     */
    private Integer count;
    /**
     * In buyCoupon the acting user is the buyer.
     */
    private Long doUserId;
    private Integer doUserType;
    /**
     * cancel selects logs by doType. buyCoupon sets userdoType to the same buy value, but neither
     * service here reads it.
     */
    private Integer doType;
    private Integer userdoType;
    /**
     * Milliseconds from System.currentTimeMillis, written at purchase and overwritten on pickup.
     */
    private Long doTime;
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

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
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

    public Long getCouponId() {
        return couponId;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponBgurl() {
        return couponBgurl;
    }

    public void setCouponBgurl(String couponBgurl) {
        this.couponBgurl = couponBgurl;
    }

    public Long getCouponStartTime() {
        return couponStartTime;
    }

    public void setCouponStartTime(Long couponStartTime) {
        this.couponStartTime = couponStartTime;
    }

    public Long getCouponEndTime() {
        return couponEndTime;
    }

    public void setCouponEndTime(Long couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Long getDoUserId() {
        return doUserId;
    }

    public void setDoUserId(Long doUserId) {
        this.doUserId = doUserId;
    }

    public Integer getDoUserType() {
        return doUserType;
    }

    public void setDoUserType(Integer doUserType) {
        this.doUserType = doUserType;
    }

    public Integer getDoType() {
        return doType;
    }

    public void setDoType(Integer doType) {
        this.doType = doType;
    }

    public Integer getUserdoType() {
        return userdoType;
    }

    public void setUserdoType(Integer userdoType) {
        this.userdoType = userdoType;
    }

    public Long getDoTime() {
        return doTime;
    }

    public void setDoTime(Long doTime) {
        this.doTime = doTime;
    }

    public Integer getNstatus() {
        return nstatus;
    }

    public void setNstatus(Integer nstatus) {
        this.nstatus = nstatus;
    }
}
