/*
 * Plain record of a courier notice for one order. It holds the shop, the courier, the customer's
 * name and mobile, the order code, the payment type and amount, a status with a reason, and a
 * creation time. Unlike CourierOrderReceiptEntity, it has no @Entity or @Table annotation and is
 * not among the entity classes EshopModuleFactory registers.
 */
package com.obbedex.walnut.eshopservice.module.courier.entity;

import com.my.mycommon.orm.AutoIdEntity;

/**
 * A message telling a courier of a delivery order; nstatus -1 = failed.
 */
public class CourierMessageEntity extends AutoIdEntity {
    private Long shopId;
    /**
     * courierId and courierCode are stored side by side, and this class derives neither from the
     * other.
     */
    private Long courierId;
    private String userName;
    private String mobile;
    private String courierCode;
    private String orderCode;
    /**
     * Payment type is a free string and payment amount a Long; this class ties neither to
     * OrderPayTypeEnum nor sets a unit.
     */
    private String payType;
    private Long payment;
    /**
     * Boxed, so null means unset, which is distinct from any status value including -1.
     */
    private Integer nstatus;
    /**
     * Free-text reason stored next to nstatus.
     */
    private String reson;
    private Long createTime;

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public Long getCourierId() {
        return courierId;
    }

    public void setCourierId(Long courierId) {
        this.courierId = courierId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCourierCode() {
        return courierCode;
    }

    public void setCourierCode(String courierCode) {
        this.courierCode = courierCode;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public Long getPayment() {
        return payment;
    }

    public void setPayment(Long payment) {
        this.payment = payment;
    }

    public Integer getNstatus() {
        return nstatus;
    }

    public void setNstatus(Integer nstatus) {
        this.nstatus = nstatus;
    }

    public String getReson() {
        return reson;
    }

    public void setReson(String reson) {
        this.reson = reson;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
