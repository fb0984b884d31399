/*
 * View of one received product line on a courier receipt, filled from a CourierOrderReceiptEntity
 * by the second constructor. That constructor copies the ids, goods and product display fields,
 * and the counts. It converts the stored receipt coordinates to decimal degrees by dividing by
 * GeoUtils.SCALE, but only when they are present. The no-argument constructor leaves every field
 * null, so values then come only through the setters.
 */
package com.obbedex.business.eshop.module.APP.vo;

import com.obbedex.business.eshop.common.vo.BaseVO;
import com.obbedex.walnut.basicservice.common.utils.GeoUtils;
import com.obbedex.walnut.eshopservice.module.courier.entity.CourierOrderReceiptEntity;

public class CourierReceiptInfoView extends BaseVO {

	private Long receiptId;
	private Long orgId;
	private Integer orgType;
	private String courierCode;
	private Long orderProductId;
	private Long goodsId;
	private Integer goodsType;
	private Integer buyCount;//买货数量

	private String productName;
	private String productHeadimg;//商品logo
	private String brandName;//商品品牌名称
	private String brandHeadimg;//商品品牌logo
	private String perunitName;//商品每1单位属性名称
	private String specsName;//商品规格name

	private Integer realCount;//实际送货数量
	private Integer receiptCount;//收货数量
	private Integer receiptTicketcount;//小票数量
	/**
	 * Copied as is from the entity; this class does not force it to 0.
	 */
	private Integer oweCount;//剩余代欠货数量（待收货)    收货之后，处理完流向强制等于0
	private String desc1;//备注

	private Double receiptLat;//收货地址lat（ 营业网点）
	private Double receiptLng;//收货地址lng（ 营业网点）

	/**
	 * Leaves every field null, including the coordinates.
	 */
	public CourierReceiptInfoView() {
	}

	/**
	 * A null receipt fails on the first getter call. Fields are set in one pass, and the entity is
	 * not modified.
	 */
	public CourierReceiptInfoView(CourierOrderReceiptEntity receipt) {
		//收货商品信息
		this.setReceiptId(receipt.getId());
		this.setOrgId(receipt.getOrgId());
		this.setOrgType(receipt.getOrgType());
		this.setCourierCode(receipt.getCourierCode());
		this.setOrderProductId(receipt.getOrderProductId());
		this.setBuyCount(receipt.getBuyCount());
		this.setGoodsId(receipt.getGoodsId());
		this.setGoodsType(receipt.getGoodsType());

		this.setProductName(receipt.getProductName());
		this.setProductHeadimg(receipt.getProductHeadimg());
		this.setBrandHeadimg(receipt.getBrandHeadimg());
		this.setBrandName(receipt.getBrandName());
		// The entity names perunit and specs map to perunitName and specsName here.
		this.setPerunitName(receipt.getPerunit());
		this.setSpecsName(receipt.getSpecs());
		this.setRealCount(receipt.getRealCount());
		this.setReceiptCount(receipt.getReceiptCount());
		this.setReceiptTicketcount(receipt.getReceiptTicketcount());
		this.setOweCount(receipt.getOweCount());
		this.setDesc1(receipt.getDesc1());

		// When the entity has no latitude, receiptLat stays null, unlike CourierOrderView2, which
		// substitutes 0.
		if (receipt.getReceiptLat() != null) {
			// Multiplying by 1.0d makes the division floating-point; long division would truncate,
			// so a stored 7 over a scale of 2 would give 3 instead of 3.5.
			double receiptLat = receipt.getReceiptLat().longValue() * 1.0d / GeoUtils.SCALE.longValue();

			this.setReceiptLat(receiptLat);
		}
		if (receipt.getReceiptLng() != null) {
			double receiptLng = receipt.getReceiptLng().longValue() * 1.0d / GeoUtils.SCALE.longValue();

			this.setReceiptLng(receiptLng);
		}
	}

	public Long getReceiptId() {
		return receiptId;
	}

	public void setReceiptId(Long receiptId) {
		this.receiptId = receiptId;
	}

	/**
	 * Overrides the BaseVO accessor to read this class's own orgId field; getOrgType and the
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

	public String getCourierCode() {
		return courierCode;
	}

	public void setCourierCode(String courierCode) {
		this.courierCode = courierCode;
	}

	public Long getOrderProductId() {
		return orderProductId;
	}

	public void setOrderProductId(Long orderProductId) {
		this.orderProductId = orderProductId;
	}

	public Long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Long goodsId) {
		this.goodsId = goodsId;
	}

	public Integer getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(Integer goodsType) {
		this.goodsType = goodsType;
	}

	public Integer getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(Integer buyCount) {
		this.buyCount = buyCount;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductHeadimg() {
		return productHeadimg;
	}

	public void setProductHeadimg(String productHeadimg) {
		this.productHeadimg = productHeadimg;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandHeadimg() {
		return brandHeadimg;
	}

	public void setBrandHeadimg(String brandHeadimg) {
		this.brandHeadimg = brandHeadimg;
	}

	public String getPerunitName() {
		return perunitName;
	}

	public void setPerunitName(String perunitName) {
		this.perunitName = perunitName;
	}

	public String getSpecsName() {
		return specsName;
	}

	public void setSpecsName(String specsName) {
		this.specsName = specsName;
	}

	public Integer getRealCount() {
		return realCount;
	}

	public void setRealCount(Integer realCount) {
		this.realCount = realCount;
	}

	public Integer getReceiptCount() {
		return receiptCount;
	}

	public void setReceiptCount(Integer receiptCount) {
		this.receiptCount = receiptCount;
	}

	public Integer getReceiptTicketcount() {
		return receiptTicketcount;
	}

	public void setReceiptTicketcount(Integer receiptTicketcount) {
		this.receiptTicketcount = receiptTicketcount;
	}

	/**
	 * The value as the entity held it at construction, or as last set.
	 */
	public Integer getOweCount() {
		return oweCount;
	}

	public void setOweCount(Integer oweCount) {
		this.oweCount = oweCount;
	}

	public String getDesc1() {
		return desc1;
	}

	public void setDesc1(String desc1) {
		this.desc1 = desc1;
	}

	/**
	 * Null when the entity had no latitude; otherwise decimal degrees.
	 */
	public Double getReceiptLat() {
		return receiptLat;
	}

	public void setReceiptLat(Double receiptLat) {
		this.receiptLat = receiptLat;
	}

	/**
	 * Null when the entity had no longitude; otherwise decimal degrees.
	 */
	public Double getReceiptLng() {
		return receiptLng;
	}

	public void setReceiptLng(Double receiptLng) {
		this.receiptLng = receiptLng;
	}
}
