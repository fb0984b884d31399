/*
 * Flat view of a courier order built by the static copy2View factory from a CourierOrderEntity.
 * The factory copies identifiers, payment, courier, customer, audit, comment and status fields,
 * and converts stored integers to display units: coordinates are divided by 1,000,000 and money by
 * 100. It fills customerFormatAddress from province, city and district when the entity has none.
 * products and messageId are never set by copy2View, so callers must set them through their
 * setters.
 */
package com.obbedex.business.eshop.module.APP.vo;

import com.obbedex.business.eshop.common.vo.BaseVO;
import com.obbedex.business.eshop.module.order.view.OrderProductView;
import com.obbedex.walnut.eshopservice.module.order.entity.CourierOrderEntity;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 没商品内容
 */
public class CourierOrderView2 extends BaseVO {

	private Long id;
	/**
	 * Left null by copy2View; only a caller's setter call fills it.
	 */
	private Long messageId;
	private Long courierId;
	private String courierName;
	private String code;
	private String orderCode;
	private Long orgId;
	private Integer orgType;
	private Integer payStatus;
	private String payType;
	private String desc1;
	/**
	 * Set by copy2View from the entity's stored integer divided by 100, and 0 when the stored
	 * value is null.
	 */
	private Double payment;//应付款金额，商品运费合计，单位：元
	private Double postFee;//快递费，单位：元
	private Double courierPayment;//快递费，单位：元
	/**
	 * Unlike payment, copy2View leaves this null when the entity value is null, so null stays
	 * distinct from zero.
	 */
	private Double actualPayment;//单位：元
	private String courierTelephone;
	private Long courierTime;
	private Integer orderType;
	private String expressName;
	private String expressTrade;
	private Long customerAddressid;
	private String customerName;
	private String customerSurname;
	private String customerCode;
	private String customerTelephone;
	private String customerProvince;
	private String customerCity;
	private String customerDistrict;
	private String customerAddress;
	private String customerFormatAddress;
	/**
	 * Decimal degrees after copy2View divides the stored integer by 1,000,000; 0 when the source
	 * is null.
	 */
	private Double customerLat;
	private Double customerLng;
	private Integer isComment;
	private Long commentTime;
	private Integer receiptAudit;//2=向财务转单
    private String auditReson;
    private Long auditTime;
    private Long auditUser;
    private String auditUserName;
    private String auditUserImge;
    
	private Long createTime;
	private Integer nstatus;
	/**
	 * Not filled by copy2View; null until a caller sets it.
	 */
	private List<OrderProductView> products;

	/**
	 * Builds a view from the entity in one pass. Scaled numbers are converted and a fallback
	 * address is built, and the entity itself is not modified. Passing a null entity fails on the
	 * first getter call.
	 */
	public static CourierOrderView2 copy2View(CourierOrderEntity entity) {

		CourierOrderView2 view = new CourierOrderView2();
		view.setId(entity.getId());
		view.setCode(entity.getCode());
		view.setOrgId(entity.getOrgId());
		view.setOrgType(entity.getOrgType());
		view.setOrderCode(entity.getOrderCode());
		
		view.setPayType(entity.getPayType());
		view.setPayStatus(entity.getPayStatus());
		view.setDesc1(entity.getDesc1());
		view.setCourierId(entity.getCourierId());
		view.setCourierName(entity.getCourierName());
		view.setCourierTelephone(entity.getCourierTelephone());
		view.setCourierTime(entity.getCourierTime());
		// orderType is not copied directly; it is derived from the entity's express way type by
		// CourierOrderEntity.getOrderType.
		view.setOrderType(CourierOrderEntity.getOrderType(entity.getExpressWayType()));
		view.setExpressName(entity.getExpressName());
		view.setExpressTrade(entity.getExpressTrade());
		
		view.setCustomerAddressid(entity.getCustomerAddressid());
		view.setCustomerAddress(entity.getCustomerAddress());
		view.setCustomerFormatAddress(entity.getCustomerFormatAddress());
		view.setCustomerName(entity.getCustomerName());
		view.setCustomerCode(entity.getCustomerCode());
		view.setCustomerTelephone(entity.getCustomerTelephone());
		view.setCustomerProvince(entity.getCustomerProvince());
		view.setCustomerCity(entity.getCustomerCity());
		view.setCustomerSurname(entity.getCustomerSurame());
		view.setCustomerDistrict(entity.getCustomerDistrict());
		
		// Worked example: a stored latitude of 31230416 becomes 31.230416. For a null value, the
		// int 0 is promoted to 0.0 by the ternary, so the field holds 0.0 rather than null.
		view.setCustomerLat(entity.getCustomerLat() == null ? 0 : entity.getCustomerLat()/1000000.0d);
		view.setCustomerLng(entity.getCustomerLng() == null ? 0 : entity.getCustomerLng()/1000000.0d);
		// Money is stored as an integer in the smallest unit; a stored 1250 becomes 12.5 yuan. The
		// same rule applies to courierPayment and payment on the next lines.
		view.setPostFee(entity.getPostFee() == null ? 0 : entity.getPostFee()/100.0d);
		view.setCourierPayment(entity.getCourierPayment() == null ? 0 : entity.getCourierPayment()/100.0d);
		view.setPayment(entity.getPayment() == null ? 0 : entity.getPayment()/100.0d);
		// Here the null branch yields a null Double, with no unboxing, so a missing actual payment
		// stays null rather than becoming 0.
		view.setActualPayment(entity.getActualPayment() == null ? null : entity.getActualPayment()/100.0d);
		
		view.setReceiptAudit(entity.getReceiptAudit());
		view.setAuditReson(entity.getAuditReson());
		view.setAuditTime(entity.getAuditTime());
		view.setAuditUser(entity.getAuditUser());
		view.setAuditUserName(entity.getAuditUserName());
		view.setAuditUserImge(entity.getAuditUserImge());
		
		view.setIsComment(entity.getIsComment());
		view.setCommentTime(entity.getCommentTime());
		
		view.setCreateTime(entity.getCreateTime());
		view.setNstatus(entity.getNstatus());
		
		// This runs after the direct copy, so it replaces only a null or empty formatted address.
		// defaultString turns each null part into "", so province "P", city null and district "D"
		// give "PD", and three null parts give "".
		if(StringUtils.isEmpty(entity.getCustomerFormatAddress())){
			view.setCustomerFormatAddress(StringUtils.defaultString(entity.getCustomerProvince()) + StringUtils.defaultString(entity.getCustomerCity())
					+ StringUtils.defaultString(entity.getCustomerDistrict()));
		}
		return view;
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

	/**
	 * Overrides the BaseVO accessor so it reads this class's own orgId field; getOrgType and the
	 * setters below do the same.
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

	/**
	 * In yuan when filled by copy2View, never null in that case.
	 */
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

	/**
	 * Decimal degrees, or 0.0 when the entity had no latitude.
	 */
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
	 * Null unless a caller set it, because copy2View never fills products.
	 */
	public List<OrderProductView> getProducts() {
		return products;
	}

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

	/**
	 * May be null, unlike getPayment and getPostFee after copy2View.
	 */
	public Double getActualPayment() {
		return actualPayment;
	}

	public void setActualPayment(Double actualPayment) {
		this.actualPayment = actualPayment;
	}

	/**
	 * Null unless a caller called setMessageId.
	 */
	public Long getMessageId() {
		return messageId;
	}

	public void setMessageId(Long messageId) {
		this.messageId = messageId;
	}
}
