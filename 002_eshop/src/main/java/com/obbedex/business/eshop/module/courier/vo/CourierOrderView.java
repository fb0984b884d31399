/*
 * Presents a courier delivery order with its identifiers, payment state, courier and express
 * details, customer address and position, receipt-audit and comment status, and product list.
 * copy2View builds it from a CourierOrderEntity. It copies most fields directly and converts
 * stored money amounts from hundredths to units. It converts stored coordinates from millionths to
 * plain values, and it derives orderType from the entity's express-way type. messageId and
 * products are never touched by copy2View, so code that needs them must set them afterwards. The
 * rest is accessors, and the org ones override BaseVO.
 */
package com.obbedex.business.eshop.module.courier.vo;

import com.obbedex.business.eshop.common.vo.BaseVO;
import com.obbedex.business.eshop.module.order.view.OrderProductView;
import com.obbedex.walnut.eshopservice.module.order.entity.CourierOrderEntity;

import java.util.List;

/**
 * 配送订单
 */
public class CourierOrderView extends BaseVO {

    private Long id;
    /**
     * Left null by copy2View; it only gets a value when a caller uses setMessageId.
     */
    private Long messageId;
    /**
     * code is the courier order's own code, kept apart from orderCode below; copy2View copies both
     * from the entity.
     */
    private String code;

    /**
     * copy2View fills this from the entity's orgId, so it equals orgId in any view built there.
     */
    private Long shopId;
    private Long orgId;
    private Integer orgType;
    private String orderCode;//订单编号

    private Integer payStatus;//付款状态
    private String payType;//支付方式

    private String desc1;//配送备注

    private Long courierId;//配送员Id
    /**
     * After copy2View, payment, postFee, courierPayment and actualPayment hold amounts in units,
     * because each stored value is divided by 100.
     */
    private Double payment;   //应付金额
    private Double postFee;   //运费
    private Double courierPayment;//商品总额
    private Double actualPayment;   //实付金额
    private String courierName;  //配送员姓名
    private String courierTelephone;//配送员电话
    /**
     * courierTime, commentTime, auditTime and createTime are copied from the entity as the same
     * Long values, with no conversion.
     */
    private Long courierTime;//配送时间


    /**
     * The entity has no orderType of its own; copy2View computes this value from expressWayType
     * through CourierOrderEntity.getOrderType.
     */
    private Integer orderType;//订单类型
    private String expressName;  //快递公司名称
    private String expressTrade;  //快递单号

    private Long customerAddressid;
    private String customerName;//买家姓名
    private String customerSurname;
    private String customerCode;//买家账号
    private String customerTelephone; //买家联系方式

    private String customerProvince;
    private String customerCity;
    private String customerDistrict;
    private String customerAddress;
    private String customerFormatAddress;

    /**
     * Holds the converted position: the stored value divided by 1000000, or 0 when the entity has
     * none.
     */
    private Double customerLat;
    private Double customerLng;


    private Integer isComment;
    private Long commentTime;

    /**
     * receiptAudit and the audit fields below are copied one to one from the entity, and they keep
     * its spellings auditReson and auditUserImge in their property names.
     */
    private Integer receiptAudit;
    private String auditReson;
    private Long auditTime;
    private Long auditUser;
    private String auditUserName;
    private String auditUserImge;


    private Long createTime;
    private Integer nstatus;

    /**
     * copy2View does not set this list; it stays null until a caller attaches the order's product
     * views.
     */
    private List<OrderProductView> products;

    /**
     * Needs a non-null entity, because o is dereferenced on the first copy. Each call returns a
     * new view. messageId and products have no counterpart here and stay null in the result.
     */
    public static CourierOrderView copy2View(CourierOrderEntity o) {
        CourierOrderView v = new CourierOrderView();

        v.setId(o.getId());
        v.setCode(o.getCode());

        // shopId and orgId both come from the entity's orgId.
        v.setShopId(o.getOrgId());
        v.setOrgId(o.getOrgId());
        v.setOrgType(o.getOrgType());
        v.setOrderCode(o.getOrderCode());

          v.setPayType(o.getPayType());
          v.setPayStatus(o.getPayStatus());


        v.setDesc1(o.getDesc1());

        v.setCourierId(o.getCourierId());
        v.setCourierName(o.getCourierName());
        v.setCourierTelephone(o.getCourierTelephone());
        v.setCourierTime(o.getCourierTime());

        // orderType comes from a static mapping on CourierOrderEntity applied to the express-way
        // type, so the values it can take are set by that mapping.
        v.setOrderType(CourierOrderEntity.getOrderType(o.getExpressWayType()));
        v.setExpressName(o.getExpressName());
        v.setExpressTrade(o.getExpressTrade());

        v.setCustomerAddressid(o.getCustomerAddressid());
        v.setCustomerAddress(o.getCustomerAddress());
        v.setCustomerFormatAddress(o.getCustomerFormatAddress());
        v.setCustomerName(o.getCustomerName());
        v.setCustomerCode(o.getCustomerCode());
        v.setCustomerTelephone(o.getCustomerTelephone());
        v.setCustomerProvince(o.getCustomerProvince());
        v.setCustomerCity(o.getCustomerCity());
        // The entity getter is spelled getCustomerSurame; its value fills customerSurname.
        v.setCustomerSurname(o.getCustomerSurame());
        v.setCustomerDistrict(o.getCustomerDistrict());
        // Stored coordinates are scaled by 1000000. For example, a stored 31230416 becomes
        // 31.230416. The 1.0d factor forces floating division so the fraction is kept. A null
        // coordinate becomes 0, so an absent position and a position at zero both read as 0.0.
        v.setCustomerLat((o.getCustomerLat() == null ? 0 : o.getCustomerLat() * 1.0d / 1000000));
        v.setCustomerLng((o.getCustomerLng() == null ? 0 : o.getCustomerLng() * 1.0d / 1000000));

        // Money is stored in hundredths. For example, a stored postFee of 1250 becomes 12.5.
        // postFee, courierPayment and payment map null to 0, and because the other branch is a
        // double, the conditional gives 0.0 before it is boxed into the Double field.
        v.setPostFee((o.getPostFee() == null ? 0 : o.getPostFee() * 1.0d / 100));
        v.setCourierPayment((o.getCourierPayment() == null ? 0 : o.getCourierPayment() * 1.0d / 100));
        v.setPayment((o.getPayment() == null ? 0 : o.getPayment() * 1.0d / 100));
        // Unlike the three amounts above, actualPayment keeps a null as null, so an absent actual
        // amount stays distinguishable from a recorded 0. A stored 999 becomes 9.99.
        v.setActualPayment((o.getActualPayment() == null ? null : o.getActualPayment() * 1.0d / 100));

        v.setReceiptAudit(o.getReceiptAudit());
        v.setAuditReson(o.getAuditReson());
        v.setAuditTime(o.getAuditTime());
        v.setAuditUser(o.getAuditUser());
        v.setAuditUserName(o.getAuditUserName());
        v.setAuditUserImge(o.getAuditUserImge());
        v.setIsComment(o.getIsComment());
        v.setCommentTime(o.getCommentTime());

        // createTime and nstatus pass through unchanged, so the status codes mean whatever the
        // entity stores.
        v.setCreateTime(o.getCreateTime());
        v.setNstatus(o.getNstatus());


        return v;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    /**
     * Overrides BaseVO, so code holding this view as a BaseVO reads and writes this class's orgId
     * and orgType.
     */
    @Override
    public Long getOrgId() {
        return orgId;
    }

    @Override
    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    @Override
    public Integer getOrgType() {
        return orgType;
    }

    @Override
    public void setOrgType(Integer orgType) {
        this.orgType = orgType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public Double getPostFee() {
        return postFee;
    }

    public void setPostFee(Double postFee) {
        this.postFee = postFee;
    }




    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getDesc1() {
        return desc1;
    }

    public String getCustomerFormatAddress() {
        return customerFormatAddress;
    }

    public String getCustomerSurname() {
        return customerSurname;
    }

    public void setCustomerSurname(String customerSurname) {
        this.customerSurname = customerSurname;
    }

    public void setCustomerFormatAddress(String customerFormatAddress) {
        this.customerFormatAddress = customerFormatAddress;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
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

    public Double getCourierPayment() {
        return courierPayment;
    }

    public void setCourierPayment(Double courierPayment) {
        this.courierPayment = courierPayment;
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

    public Long getCourierTime() {
        return courierTime;
    }

    public void setCourierTime(Long courierTime) {
        this.courierTime = courierTime;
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

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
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

    public Double getCustomerLat() {
        return customerLat;
    }

    public void setCustomerLat(Double customerLat) {
        this.customerLat = customerLat;
    }

    public Double getCustomerLng() {
        return customerLng;
    }

    public void setCustomerLng(Double customerLng) {
        this.customerLng = customerLng;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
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

    /**
     * Returns the same list reference the view holds, not a copy, so changes made through it
     * affect this view.
     */
    public List<OrderProductView> getProducts() {
        return products;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through this
     * view.
     */
    public void setProducts(List<OrderProductView> products) {
        this.products = products;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getNstatus() {
        return nstatus;
    }

    public void setNstatus(Integer nstatus) {
        this.nstatus = nstatus;
    }

    public Double getPayment() {
        return payment;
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

    public void setPayment(Double payment) {
        this.payment = payment;
    }

    public Double getActualPayment() {
        return actualPayment;
    }

    public void setActualPayment(Double actualPayment) {
        this.actualPayment = actualPayment;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }
}
