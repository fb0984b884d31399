/*
 * Builds unsaved CourierOrderReceiptEntity records from a courier order, one ordered product and
 * the courier's reported counts. Both static overloads copy the courier's identity and the product
 * details, and set the bought count equal to the delivered count. They also derive the owed amount
 * as delivered minus received, stamp the current time and set status 0. They differ in where
 * coordinates come from and how they are converted. The first reads them from the detail view and
 * truncates them. The second takes them as separate arguments, rounds them, and also copies the
 * station id and type.
 */
package com.obbedex.business.eshop.module.courier.logic;

import com.google.inject.Singleton;
import com.obbedex.business.eshop.module.APP.vo.CourierReceiptGoodsView;
import com.obbedex.business.eshop.module.courier.vo.CourierOrderReceiptDetailView;
import com.obbedex.walnut.basicservice.common.utils.GeoUtils;
import com.obbedex.walnut.eshopservice.module.courier.entity.CourierOrderReceiptEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.CourierOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;

@Singleton
public class CourierOrderReceiptLogic {

	/**
	 * All three arguments must be non-null, as their getters are called directly; this overload
	 * does not set the station id or type.
	 */
	public static CourierOrderReceiptEntity createCourierReceipt(CourierOrderEntity courierOrder  ,OrderProductEntity order,CourierOrderReceiptDetailView receipt){
		CourierOrderReceiptEntity couOrderReceipt = new CourierOrderReceiptEntity();
		couOrderReceipt.setCourierCode(courierOrder.getCode());
		couOrderReceipt.setCourierId(courierOrder.getCourierId());
		couOrderReceipt.setCourierName(courierOrder.getCourierName());
		couOrderReceipt.setCourierTelephone(courierOrder.getCourierTelephone());
		couOrderReceipt.setOrderProductId(order.getId());
		couOrderReceipt.setPrice(order.getPrice());//商品单价   
		couOrderReceipt.setGoodsId(order.getGoodsId());
		couOrderReceipt.setGoodsType(order.getGoodsType());
		
		couOrderReceipt.setProductName(order.getGoodsName());
		couOrderReceipt.setProductHeadimg(order.getGoodsHeadImg());
		couOrderReceipt.setBrandId(order.getBrandId());
		couOrderReceipt.setBrandName(order.getBrandName());
		couOrderReceipt.setBrandHeadimg(order.getBrandHeadimg());
		couOrderReceipt.setPerunit(order.getPerunit());
		couOrderReceipt.setSpecs(order.getSpecs());
		
		couOrderReceipt.setBuyCount(receipt.getRealCount());//购买商品数量，按照公斤算,先把购买数量设置为等于实际 配送数量
		couOrderReceipt.setRealCount(receipt.getRealCount());//实际配送数量，按照公斤算
		couOrderReceipt.setReceiptCount(receipt.getReceiptCount());//实际收款
		couOrderReceipt.setReceiptTicketcount(receipt.getReceiptTicketcount());//收据打印份数
		// For example, a delivered count of 5 with 3 received gives an owed count of 2; a received
		// count above the delivered count gives a negative result, as nothing clamps it.
		couOrderReceipt.setOweCount(receipt.getRealCount() - receipt.getReceiptCount());//欠款
		couOrderReceipt.setDesc1(receipt.getDesc1());//配送员备注
		
		if(receipt.getReceiptLat() != null) {
			// The long cast truncates toward zero, so a scaled product of 12.6 is stored as 12 and
			// -12.6 as -12, unlike the rounding in the other overload.
			couOrderReceipt.setReceiptLat((long)(receipt.getReceiptLat() * GeoUtils.SCALE));		//收货坐标GPS纬度
		}
		if(receipt.getReceiptLng() != null) {
			couOrderReceipt.setReceiptLng((long)(receipt.getReceiptLng() * GeoUtils.SCALE));		//收货坐标GPS经度
		}
		
		couOrderReceipt.setCreateTime(System.currentTimeMillis());
		// Status 0 is set unconditionally, so callers needing another state must change it after
		// this returns.
		couOrderReceipt.setNstatus(0);
		return couOrderReceipt;
	}
	
	/**
	 * Either coordinate may be null and is then left unset on the entity; the three object
	 * arguments must be non-null.
	 */
	public static CourierOrderReceiptEntity createCourierReceipt(CourierOrderEntity courierOrder  ,OrderProductEntity order,CourierReceiptGoodsView receipt, Double receiptLat, Double receiptLng){
		CourierOrderReceiptEntity couOrderReceipt = new CourierOrderReceiptEntity();
		
		couOrderReceipt.setOrgId(courierOrder.getOrgId());			//电商站Id
		couOrderReceipt.setOrgType(courierOrder.getOrgType());		//电商站类型
		
		couOrderReceipt.setGoodsId(order.getGoodsId());
		couOrderReceipt.setGoodsType(order.getGoodsType());
		
		couOrderReceipt.setProductName(order.getGoodsName());
		couOrderReceipt.setProductHeadimg(order.getGoodsHeadImg());
		
		couOrderReceipt.setCourierCode(courierOrder.getCode());
		couOrderReceipt.setCourierId(courierOrder.getCourierId());
		couOrderReceipt.setCourierName(courierOrder.getCourierName());
		couOrderReceipt.setCourierTelephone(courierOrder.getCourierTelephone());
		couOrderReceipt.setOrderProductId(order.getId());
		couOrderReceipt.setPrice(order.getPrice());//商品单价   
		couOrderReceipt.setBrandId(order.getBrandId());
		couOrderReceipt.setBrandName(order.getBrandName());
		couOrderReceipt.setBrandHeadimg(order.getBrandHeadimg());
		couOrderReceipt.setPerunit(order.getPerunit());
		couOrderReceipt.setSpecs(order.getSpecs());
		
		couOrderReceipt.setBuyCount(receipt.getRealCount());//购买商品数量，按照公斤算,先把购买数量设置为等于实际 配送数量
		couOrderReceipt.setRealCount(receipt.getRealCount());//实际配送数量，按照公斤算
		couOrderReceipt.setReceiptCount(receipt.getReceiptCount());//实际收款
		couOrderReceipt.setReceiptTicketcount(receipt.getReceiptTicketcount());//收据打印份数
		couOrderReceipt.setOweCount(receipt.getRealCount() - receipt.getReceiptCount());//欠款
		couOrderReceipt.setDesc1(receipt.getDesc1());//配送员备注
		
		//GPS坐标按 GeoUtils.SCALE 换算为整数保存
		if(receiptLat != null) {
			// Math.round goes to the nearest long, so 12.6 becomes 13 and -12.6 becomes -13,
			// matching how AppCourierLogic.addCourierTrack stores track points.
			couOrderReceipt.setReceiptLat(Math.round(receiptLat * GeoUtils.SCALE));		//收货坐标GPS纬度
		}
		if(receiptLng != null) {
			couOrderReceipt.setReceiptLng(Math.round(receiptLng * GeoUtils.SCALE));		//收货坐标GPS经度
		}
		
		couOrderReceipt.setCreateTime(System.currentTimeMillis());
		couOrderReceipt.setNstatus(0);
		return couOrderReceipt;
	}

}
