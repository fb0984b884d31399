/*
 * Runs as a background task that reverses the ticket and coupon side effects of a cancelled order.
 * It loads the order by code, lists its products, and derives from them the tickets and coupons
 * that were bought or used as deductions. It then calls the matching cancel method on each of
 * these. Services come from IGlobalService when the task runs rather than being injected. The
 * result is always 0, and failures are only logged.
 */
package com.obbedex.business.eshop.module.order.async;

import com.obbedex.business.eshop.module.order.logic.IOrgOrderLogic;
import com.obbedex.business.eshop.module.wealth.coupon.logic.ICouponLogic;
import com.obbedex.business.eshop.module.wealth.ticket.logic.ITicketLogic;
import com.obbedex.business.eshop.service.global.IGlobalService;
import com.obbedex.walnut.basicservice.common.constants.OrgTypeEnum;
import com.obbedex.walnut.basicservice.common.constants.UserWealthDoTypeEnum;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderBaseEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;
import com.obbedex.walnut.eshopservice.module.order.service.IOrderProductService;
import com.obbedex.walnut.eshopservice.module.order.service.IShopOrderService;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.entity.OrgCouponEntity;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.entity.OrgTicketEntity;
import com.my.mycommon.async.AbstractBindTaskOper;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  订单取消
 */
public class CancelOrderAsyncImpl  extends AbstractBindTaskOper{  protected static final Logger logger =LoggerFactory.getLogger(CancelOrderAsyncImpl.class); 
	
	/**
	 * The order code both selects the order to undo and serves as the task's binding ID.
	 */
	private final String _orderCode;
	private final Integer _orgType;
	
	private IGlobalService _globalService;
	
	/**
	 * The int parameter is boxed into _orgType, so it is never null and the later intValue call
	 * cannot fail.
	 */
	public CancelOrderAsyncImpl(int orgType, String code, IGlobalService globalService) {
		_orgType=orgType;
		this._orderCode = code;
		this._globalService = globalService;
	}

	@Override
	public String getBindTaskID() {
		// Tasks for the same order code share one binding ID.
		return _orderCode;
	}

	@Override
	public int doIo() {
		// A null or empty code leaves nothing to cancel, so the task returns before touching any
		// service.
		if (StringUtils.isEmpty(_orderCode)) {
			return 0;
		}
		try {
			ITicketLogic ticketLogic = (ITicketLogic) _globalService.getService(ITicketLogic.class);
			ICouponLogic couponLoigic = (ICouponLogic) _globalService.getService(ICouponLogic.class);
			IOrgOrderLogic orgOrderLogic = (IOrgOrderLogic) _globalService.getService(IOrgOrderLogic.class);
			IShopOrderService shopOrderService = (IShopOrderService) _globalService
					.getService(IShopOrderService.class);
			IOrderProductService orderProductService = (IOrderProductService) _globalService
					.getService(IOrderProductService.class);
			OrderBaseEntity orderBase=null;
			
			// Only the shop org type has an order lookup; any other type leaves orderBase null and
			// the task returns 0.
			if (_orgType.intValue() ==OrgTypeEnum.shop.getIndex()) {
				 orderBase = shopOrderService.getOrderByCode(_orderCode);
			}
			if(orderBase==null)
			{
				return 0;
			}
			// The product list is fetched once by the stored order's code and reused for all four
			// derivations below.
			List<OrderProductEntity> orderProducts = orderProductService.findOrderProducts(orderBase.getCode());

			// The buy index selects items bought in this order, while the deductible index further
			// down selects those used to reduce its price. Each cancel call receives the order
			// code and customer ID and type so the change can be tied to this order.
			List<OrgTicketEntity> ticketList = orgOrderLogic
					.getOrgTicketsFromOrder(UserWealthDoTypeEnum.buy.getIndex(), orderProducts);
			// --取消购买的云票
			for (OrgTicketEntity orgTicket : ticketList) {
				ticketLogic.cancelBuyCoupon(orgTicket.getOrgId(), orgTicket.getOrgType(), orderBase.getCode(),
						orderBase.getCustomerId(), orderBase.getCustomerType(), orgTicket, null);
			}
			List<OrgCouponEntity> couponList = orgOrderLogic
					.getOrgCouponsFromOrder(UserWealthDoTypeEnum.buy.getIndex(), orderProducts);
			// --取消购买的优惠券
			for (OrgCouponEntity orgCoupon : couponList) {
				couponLoigic.cancelBuyCoupon(orgCoupon.getOrgId(), orgCoupon.getOrgType(), orderBase.getCode(),
						orderBase.getCustomerId(), orderBase.getCustomerType(), orgCoupon, null);
			}

			List<OrgTicketEntity> deductibleTicketList = orgOrderLogic
					.getOrgTicketsFromOrder(UserWealthDoTypeEnum.deductible.getIndex(), orderProducts);
			// --取消抵扣的云票
			for (OrgTicketEntity orgTicket : deductibleTicketList) {
				ticketLogic.cancelDeductibleTicket(orgTicket.getOrgId(), orgTicket.getOrgType(), orderBase.getCode(),
						orderBase.getCustomerId(), orderBase.getCustomerType(), orgTicket, null);
			}
			List<OrgCouponEntity> deductibleCouponList = orgOrderLogic
					.getOrgCouponsFromOrder(UserWealthDoTypeEnum.deductible.getIndex(), orderProducts);
			// --取消抵扣的优惠券
			for (OrgCouponEntity orgCoupon : deductibleCouponList) {
				couponLoigic.CancelDeductibeCoupon(orgCoupon.getOrgId(), orgCoupon.getOrgType(), orderBase.getCode(),
						orderBase.getCustomerId(), orderBase.getCustomerType(), orgCoupon, null);
			}

			logger.info("CancelOrderAsyncImpl done");
		} catch (Exception e) {
			// An exception at any step stops the remaining steps, but cancellations already made
			// stay in place. It is logged at info level and the task still returns 0.
			logger.info(e.getMessage(), e);
		}
		return 0;
	}

}
