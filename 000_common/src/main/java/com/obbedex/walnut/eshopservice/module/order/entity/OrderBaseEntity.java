/*
 * Gathers order columns for subclasses such as CorpOrderEntity into an abstract bean that carries
 * no @Entity or @Table annotation, so each subclass names its own table. The fields cover the
 * order code, third-party references, org and promotion-user ids, customer contact and address,
 * Weixin app and open ids, the client IP, payment and delivery data, fee amounts, progress and
 * status values, comment data and timestamps. Every field is boxed, so null can stand for a value
 * never set. No method does more than get or set one field.
 */
package com.obbedex.walnut.eshopservice.module.order.entity;

import com.my.mycommon.orm.AutoIdEntity;

/**
 * The columns shared by the orders of shops and of corps; payStatus holds an OrderPayStatusEnum status.
 */
public abstract class OrderBaseEntity extends AutoIdEntity {
    /**
     * The order code as a String; CourierOrderEntity, OrderProductEntity and OrderCommentEntity
     * each carry an orderCode String of the same type.
     */
    private String code;
    /**
     * thirdpartyOrder is a String and thirdpartyId a Long; nothing here requires both or neither
     * of them to be set.
     */
    private String thirdpartyOrder;
    private Long thirdpartyId;
    /**
     * A Long like CourierOrderEntity's orgId. This class has no orgType, though, so on its own it
     * does not supply the org id and org type pair that getLast and the receipt search take.
     */
    private Long orgId;
    private Long promotionUser;
    /**
     * customerId through customerLng match CourierOrderEntity's customer fields in name and type,
     * and latitude and longitude are held as Long whole numbers.
     */
    private Long customerId;
    private Integer customerType;
    private Long customerAddressid;
    private String customerName;
    private String customerTelephone;
    private String customerProvince;
    private String customerCity;
    private String customerDistrict;
    private String customerAddress;
    private String customerFormatAddress;
    private String customerCode;
    private Long customerLat;
    private Long customerLng;
    private String customerSurName;
    /**
     * weixinAppid, openid and clientIp are plain Strings with no format check in this class.
     */
    private String weixinAppid;
    private String openid;
    private String clientIp;
    private String payType;
    /**
     * A String here, while CourierOrderEntity keeps payStatus as an Integer, so moving a value
     * between them needs a conversion in one direction or the other.
     */
    private String payStatus;
    private String outTrade;
    /**
     * A Long time value, left null until a caller sets it.
     */
    private Long payTime;
    /**
     * deliveryDay is a Long while deliverHour is a String; the two are stored in different forms,
     * and this class never combines them.
     */
    private Long deliveryDay;
    private String deliverHour;
    /**
     * payment, postFee, totalFee and refundedFee are Long whole amounts. No method here derives
     * totalFee from the others or bounds refundedFee, so this bean enforces no relation among
     * them.
     */
    private Long payment;
    private Long postFee;
    private Long totalFee;
    private Long refundedFee;
    /**
     * progressStatus and nstatus are separate Integers; changing one leaves the other untouched.
     */
    private Integer progressStatus;
    private Integer nstatus;
    /**
     * An Integer flag with commentTime as a Long next to it, each set on its own.
     */
    private Integer isComment;
    private Long commentTime;
    /**
     * A free String with no format enforced.
     */
    private String desc1;
    /**
     * createTime and updateTime are Long. No setter stamps updateTime automatically, so each
     * change must set it explicitly if the value is to move.
     */
    private Long createTime;
    private Long updateTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getThirdpartyOrder() {
        return thirdpartyOrder;
    }

    public void setThirdpartyOrder(String thirdpartyOrder) {
        this.thirdpartyOrder = thirdpartyOrder;
    }

    public Long getThirdpartyId() {
        return thirdpartyId;
    }

    public void setThirdpartyId(Long thirdpartyId) {
        this.thirdpartyId = thirdpartyId;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Long getPromotionUser() {
        return promotionUser;
    }

    public void setPromotionUser(Long promotionUser) {
        this.promotionUser = promotionUser;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public Integer getCustomerType() {
        return customerType;
    }

    public void setCustomerType(Integer customerType) {
        this.customerType = customerType;
    }

    public Long getCustomerAddressid() {
        return customerAddressid;
    }

    public void setCustomerAddressid(Long customerAddressid) {
        this.customerAddressid = customerAddressid;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerTelephone() {
        return customerTelephone;
    }

    public void setCustomerTelephone(String customerTelephone) {
        this.customerTelephone = customerTelephone;
    }

    public String getCustomerProvince() {
        return customerProvince;
    }

    public void setCustomerProvince(String customerProvince) {
        this.customerProvince = customerProvince;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public String getCustomerDistrict() {
        return customerDistrict;
    }

    public void setCustomerDistrict(String customerDistrict) {
        this.customerDistrict = customerDistrict;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getCustomerFormatAddress() {
        return customerFormatAddress;
    }

    public void setCustomerFormatAddress(String customerFormatAddress) {
        this.customerFormatAddress = customerFormatAddress;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public Long getCustomerLat() {
        return customerLat;
    }

    public void setCustomerLat(Long customerLat) {
        this.customerLat = customerLat;
    }

    public Long getCustomerLng() {
        return customerLng;
    }

    public void setCustomerLng(Long customerLng) {
        this.customerLng = customerLng;
    }

    public String getCustomerSurName() {
        return customerSurName;
    }

    public void setCustomerSurName(String customerSurName) {
        this.customerSurName = customerSurName;
    }

    public String getWeixinAppid() {
        return weixinAppid;
    }

    public void setWeixinAppid(String weixinAppid) {
        this.weixinAppid = weixinAppid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Returns the String exactly as stored; no parsing into a number happens here.
     */
    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getOutTrade() {
        return outTrade;
    }

    public void setOutTrade(String outTrade) {
        this.outTrade = outTrade;
    }

    public Long getPayTime() {
        return payTime;
    }

    public void setPayTime(Long payTime) {
        this.payTime = payTime;
    }

    public Long getDeliveryDay() {
        return deliveryDay;
    }

    public void setDeliveryDay(Long deliveryDay) {
        this.deliveryDay = deliveryDay;
    }

    public String getDeliverHour() {
        return deliverHour;
    }

    public void setDeliverHour(String deliverHour) {
        this.deliverHour = deliverHour;
    }

    public Long getPayment() {
        return payment;
    }

    public void setPayment(Long payment) {
        this.payment = payment;
    }

    public Long getPostFee() {
        return postFee;
    }

    public void setPostFee(Long postFee) {
        this.postFee = postFee;
    }

    public Long getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(Long totalFee) {
        this.totalFee = totalFee;
    }

    public Long getRefundedFee() {
        return refundedFee;
    }

    public void setRefundedFee(Long refundedFee) {
        this.refundedFee = refundedFee;
    }

    public Integer getProgressStatus() {
        return progressStatus;
    }

    public void setProgressStatus(Integer progressStatus) {
        this.progressStatus = progressStatus;
    }

    public Integer getNstatus() {
        return nstatus;
    }

    public void setNstatus(Integer nstatus) {
        this.nstatus = nstatus;
    }

    public Integer getIsComment() {
        return isComment;
    }

    public void setIsComment(Integer isComment) {
        this.isComment = isComment;
    }

    public Long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(Long commentTime) {
        this.commentTime = commentTime;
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

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
