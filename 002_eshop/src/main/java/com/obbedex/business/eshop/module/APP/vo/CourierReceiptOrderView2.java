/*
 * Carries one courier receipt submission: the goods lines received, the change the courier
 * actually gave, a free-text remark and the latitude and longitude where the goods were handed
 * over. Each value is a plain get/set property on top of BaseVO.
 */
package com.obbedex.business.eshop.module.APP.vo;

import com.obbedex.business.eshop.common.vo.BaseVO;

import java.util.List;

public class CourierReceiptOrderView2 extends BaseVO {
	
	/** 收货的商品信息 */
	private List<CourierReceiptGoodsView> receipts;
	/** 送货员实际找零 */
	private Double actualPayment;
	/** 备注 */
	private String desc1;
	/** 收货坐标GPS纬度 */
	private Double receiptLat;
	/** 收货坐标GPS经度 */
	private Double receiptLng;
	
	public List<CourierReceiptGoodsView> getReceipts() {
		return receipts;
	}
	public void setReceipts(List<CourierReceiptGoodsView> receipts) {
		this.receipts = receipts;
	}
	public Double getActualPayment() {
		return actualPayment;
	}
	public void setActualPayment(Double actualPayment) {
		this.actualPayment = actualPayment;
	}
	public String getDesc1() {
		return desc1;
	}
	public void setDesc1(String desc1) {
		this.desc1 = desc1;
	}
	/**
	 * Coordinates are boxed Doubles and stay null until set, so readers must allow for a missing
	 * GPS fix.
	 */
	public Double getReceiptLat() {
		return receiptLat;
	}
	public void setReceiptLat(Double receiptLat) {
		this.receiptLat = receiptLat;
	}
	public Double getReceiptLng() {
		return receiptLng;
	}
	public void setReceiptLng(Double receiptLng) {
		this.receiptLng = receiptLng;
	}
	
	
}
