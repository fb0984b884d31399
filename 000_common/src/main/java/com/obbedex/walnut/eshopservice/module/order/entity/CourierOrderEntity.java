/*
 * Holds one row of t_courier_order as a plain bean. The row carries its own code and the code of
 * an order, org keys, payment amounts and status, express and courier details, the customer's
 * contact and address fields, comment and receipt-audit fields, a status, and timestamps. Every
 * field is a boxed type, so null can stand for a value never set. The only logic is the static
 * getOrderType, which substitutes a default express way when none is given.
 */
package com.obbedex.walnut.eshopservice.module.order.entity;

import com.my.mycommon.orm.AutoIdEntity;
import com.obbedex.walnut.eshopservice.common.constants.ExpressWayEnum;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A delivery order of a courier for (part of) an order; nstatus is an Order4LogisticsProgressEnum index, payStatus 1 = paid.
 */
@Entity
@Table(name = "t_courier_order")
public class CourierOrderEntity extends AutoIdEntity {
    private String code;
    /**
     * Together with orgType and courierId, this is one of the three keys that
     * ICourierOrderDao.getLast filters on. A null value here never matches that query, because SQL
     * "=" is false against NULL.
     */
    private Long orgId;
    /**
     * A boxed Integer paired with orgId; CourierOrderReceiptServiceImpl's receipt search takes the
     * same org id and org type pair.
     */
    private Integer orgType;
    /**
     * A String code kept apart from this row's own code field; it has the same String type as
     * OrderBaseEntity's code.
     */
    private String orderCode;
    /**
     * payment, postFee, courierPayment and actualPayment are all Long, so only whole amounts fit.
     * Nothing in this class adds them up or checks one against another.
     */
    private Long payment;
    private Long postFee;
    private Long courierPayment;
    private Long actualPayment;
    /**
     * A free String, as in OrderBaseEntity, with no check on its value in this class.
     */
    private String payType;
    /**
     * An Integer here, while OrderBaseEntity keeps payStatus as a String, so copying between the
     * two needs an explicit conversion.
     */
    private Integer payStatus;
    /**
     * A Long like every other time field here. It is separate from OrderProductEntity's
     * courierTime, which the IOrderProductDao queries compare against begin and end bounds.
     */
    private Long courierTime;
    /**
     * May stay null; getOrderType turns null into the MYSELF_EXPRESS code wherever a concrete type
     * is needed.
     */
    private Integer expressWayType;
    private String expressName;
    private String expressTrade;
    /**
     * The third key of getLast. The courier name and telephone beside it are separate fields, and
     * this class does not keep them in step with the id.
     */
    private Long courierId;
    private String courierName;
    private String courierTelephone;
    /**
     * customerId through customerLng share name and type with the matching fields of
     * OrderBaseEntity, so they line up one to one.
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
    /**
     * customerLat and customerLng are Long, so only whole numbers are stored; no scaling happens
     * in this class.
     */
    private Long customerLat;
    private Long customerLng;
    private String customerSurame;
    /**
     * An Integer flag rather than a boolean, with commentTime as a Long beside it; this class does
     * not tie the two together.
     */
    private Integer isComment;
    private Long commentTime;
    /**
     * An Integer audit state. The audit reason, audit time and the auditing user's id, name, image
     * and telephone that follow are set independently of it.
     */
    private Integer receiptAudit;
    private String auditReson;
    private Long auditTime;
    private Long auditUser;
    private String auditUserName;
    private String auditUserImge;
    private String auditUserTelephone;
    /**
     * ICourierOrderDao.getLast puts no condition on this field, so it returns the highest-id row
     * for the org and courier whatever that row's status is.
     */
    private Integer nstatus;
    private Long createUserid;
    /**
     * createTime and completeTime are Long and start null; nothing in this class fills them.
     */
    private Long createTime;
    private Long completeTime;
    /**
     * desc1 and desc2 are free String columns with no format enforced here.
     */
    private String desc1;
    private String desc2;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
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

    public Long getCourierPayment() {
        return courierPayment;
    }

    public void setCourierPayment(Long courierPayment) {
        this.courierPayment = courierPayment;
    }

    public Long getActualPayment() {
        return actualPayment;
    }

    public void setActualPayment(Long actualPayment) {
        this.actualPayment = actualPayment;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public Long getCourierTime() {
        return courierTime;
    }

    public void setCourierTime(Long courierTime) {
        this.courierTime = courierTime;
    }

    public Integer getExpressWayType() {
        return expressWayType;
    }

    public void setExpressWayType(Integer expressWayType) {
        this.expressWayType = expressWayType;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getExpressTrade() {
        return expressTrade;
    }

    public void setExpressTrade(String expressTrade) {
        this.expressTrade = expressTrade;
    }

    public Long getCourierId() {
        return courierId;
    }

    public void setCourierId(Long courierId) {
        this.courierId = courierId;
    }

    public String getCourierName() {
        return courierName;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public String getCourierTelephone() {
        return courierTelephone;
    }

    public void setCourierTelephone(String courierTelephone) {
        this.courierTelephone = courierTelephone;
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

    public String getCustomerSurame() {
        return customerSurame;
    }

    public void setCustomerSurame(String customerSurame) {
        this.customerSurame = customerSurame;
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

    public Integer getReceiptAudit() {
        return receiptAudit;
    }

    public void setReceiptAudit(Integer receiptAudit) {
        this.receiptAudit = receiptAudit;
    }

    public String getAuditReson() {
        return auditReson;
    }

    public void setAuditReson(String auditReson) {
        this.auditReson = auditReson;
    }

    public Long getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(Long auditTime) {
        this.auditTime = auditTime;
    }

    public Long getAuditUser() {
        return auditUser;
    }

    public void setAuditUser(Long auditUser) {
        this.auditUser = auditUser;
    }

    public String getAuditUserName() {
        return auditUserName;
    }

    public void setAuditUserName(String auditUserName) {
        this.auditUserName = auditUserName;
    }

    public String getAuditUserImge() {
        return auditUserImge;
    }

    public void setAuditUserImge(String auditUserImge) {
        this.auditUserImge = auditUserImge;
    }

    public String getAuditUserTelephone() {
        return auditUserTelephone;
    }

    public void setAuditUserTelephone(String auditUserTelephone) {
        this.auditUserTelephone = auditUserTelephone;
    }

    public Integer getNstatus() {
        return nstatus;
    }

    public void setNstatus(Integer nstatus) {
        this.nstatus = nstatus;
    }

    public Long getCreateUserid() {
        return createUserid;
    }

    public void setCreateUserid(Long createUserid) {
        this.createUserid = createUserid;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(Long completeTime) {
        this.completeTime = completeTime;
    }

    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public String getDesc2() {
        return desc2;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    /**
     * Returns the MYSELF_EXPRESS code when given null and returns any other value unchanged,
     * without checking that it is a known code. Example: null gives MYSELF_EXPRESS.getCode(), and
     * 2 gives 2. Because the method is static it reads no field, so the caller must pass
     * expressWayType explicitly.
     */
    public static Integer getOrderType(Integer expressWayType) {
        return expressWayType == null ? ExpressWayEnum.MYSELF_EXPRESS.getCode() : expressWayType;
    }
}
