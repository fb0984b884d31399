/*
 * Plain data holder for one goods line recorded when a courier receipt is entered, with only
 * getters and setters. Fields start null and the setters store values unchanged, so the defaults
 * named in the field comments, such as 1 for isReceipt and 0 for the ticket count, are not applied
 * here.
 */
package com.obbedex.business.eshop.module.APP.vo;

import com.obbedex.business.eshop.common.vo.BaseVO;

/**
 * 收货单，收货录入的商品记录
 */
public class CourierReceiptGoodsView extends BaseVO {

	private Long receiptId;//收货单id
	private Long orderProductId;//订单商品id
	private Long goodsId;//商品id
	private Integer goodsType;//商品类型
	private Integer isReceipt;//是否已收货，1=否(默认)，2=是，用户实际收货为准
	private Integer realCount;//实际送货数量
	private Integer receiptCount;//收货数量
	private Integer receiptTicketcount;//收货小票数量，默认0
	private String desc1;//描述

	public Long getReceiptId() {
		return receiptId;
	}

	public void setReceiptId(Long receiptId) {
		this.receiptId = receiptId;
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

	public Integer getIsReceipt() {
		return isReceipt;
	}

	/**
	 * Stores the value as given; nothing checks that it is 1 or 2.
	 */
	public void setIsReceipt(Integer isReceipt) {
		this.isReceipt = isReceipt;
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

	/**
	 * Returns null, not 0, until a value is set.
	 */
	public Integer getReceiptTicketcount() {
		return receiptTicketcount;
	}

	public void setReceiptTicketcount(Integer receiptTicketcount) {
		this.receiptTicketcount = receiptTicketcount;
	}

	public String getDesc1() {
		return desc1;
	}

	public void setDesc1(String desc1) {
		this.desc1 = desc1;
	}

}
