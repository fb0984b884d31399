/*
 * Builds and settles e-shop orders for shops and corporations: it turns cart items into priced
 * order lines, fills pickup addresses, applies owned tickets and coupons as deductions, and reads
 * Weixin payment and refund states. bookOrder4Shop is the main path. It builds the order with
 * createShopOrderEntity, maps the cart with createOrderProductList, discounts bought lines with
 * deductible tickets and coupons, spends them, and then saves the order and its lines. Order lines
 * are kept in maps keyed by goodsId concatenated with goodsType, the same key that
 * getOrderProductByTicket, getOrderProductByCoupon and checkBookOrder's duplicate test build.
 * checkBookOrder enforces rules that bookOrder4Shop does not check again: one deductible coupon at
 * most, and Weixin pay for bought tickets and coupons. paycallBack later grants bought goods,
 * advances the progress status and fires buy events.
 */
package com.obbedex.business.eshop.module.order.logic.impl;

import com.beust.jcommander.internal.Maps;
import com.foxinmy.weixin4j.payment.mch.Order;
import com.foxinmy.weixin4j.payment.mch.RefundDetail;
import com.foxinmy.weixin4j.payment.mch.RefundRecord;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.obbedex.business.eshop.common.constant.EshopEventKey;
import com.obbedex.business.eshop.common.factory.ExecutorFactory;
import com.obbedex.business.eshop.common.response.MsgResponse;
import com.obbedex.business.eshop.common.response.Response;
import com.obbedex.business.eshop.module.order.bean2.OrderCommentView;
import com.obbedex.business.eshop.module.order.bean2.OrderGoodsBean;
import com.obbedex.business.eshop.module.order.bean2.OrgUserOrderView;
import com.obbedex.business.eshop.module.order.logic.IOrgOrderLogic;
import com.obbedex.business.eshop.module.product.logic.GoodsLogic;
import com.obbedex.business.eshop.module.wealth.coupon.logic.ICouponLogic;
import com.obbedex.business.eshop.module.wealth.ticket.logic.ITicketLogic;
import com.obbedex.business.eshop.module.wechat.logic.WechatPayLogic;
import com.obbedex.business.eshop.service.global.impl.GlobalServiceImpl;
import com.obbedex.walnut.basicservice.common.constants.GoodsTypeEnum;
import com.obbedex.walnut.basicservice.common.constants.OrderProgressEnum;
import com.obbedex.walnut.basicservice.common.constants.OrgTypeEnum;
import com.obbedex.walnut.basicservice.common.constants.PickupWayEnum;
import com.obbedex.walnut.basicservice.common.constants.UserWealthDoTypeEnum;
import com.obbedex.walnut.basicservice.common.event.IEventMgrService;
import com.obbedex.walnut.basicservice.common.support.Param;
import com.obbedex.walnut.basicservice.module.org.base.OrgInfoEntity;
import com.obbedex.walnut.basicservice.module.org.corp.entity.CorpInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.service.IShopService;
import com.obbedex.walnut.basicservice.module.product.entity.GoodsInfoEntity;
import com.obbedex.walnut.basicservice.module.product.entity.OrgProductEntity;
import com.obbedex.walnut.basicservice.module.product.service.impl.OrgProductServiceImpl;
import com.obbedex.walnut.basicservice.module.user.constant.UserTypeEnum;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4WeixinEntity;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUserAddressEntity;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUserAddressService;
import com.obbedex.walnut.basicservice.module.wechat.config.WechatResponse;
import com.obbedex.walnut.eshopservice.common.constants.ExpressWayEnum;
import com.obbedex.walnut.eshopservice.common.constants.OrderPayStatusEnum;
import com.obbedex.walnut.eshopservice.common.constants.OrderPayTypeEnum;
import com.obbedex.walnut.eshopservice.common.constants.OrderStatusEnum;
import com.obbedex.walnut.eshopservice.module.order.entity.CorpOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderBaseEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderCommentEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.ShopOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.service.ICorpOrderService;
import com.obbedex.walnut.eshopservice.module.order.service.IOrderProductService;
import com.obbedex.walnut.eshopservice.module.order.service.IShopOrderService;
import com.obbedex.walnut.eshopservice.module.order.service.impl.OrderProductServiceImpl;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.entity.OrgCouponEntity;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.service.impl.OrgCouponServiceImpl;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.entity.OrgTicketEntity;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.service.impl.OrgTicketServiceImpl;
import com.obbedex.walnut.eshopservice.module.wealth.user.entity.UserCouponEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.entity.UserTicketEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.log.UserCouponLogEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.log.UserTicketLogEntity;
import com.my.mycommon.utils.JSONUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no state of its own apart from the injected services and the logger. Every method works on
 * the entities passed in or on those it looks up through the services.
 */
public class OrgOrderLogicImpl implements IOrgOrderLogic {

	protected final static Logger logger = LoggerFactory
			.getLogger(OrgOrderLogicImpl.class);

	// 商品服务
	@Inject
	GoodsLogic _goodsLogic;
	// 机构商品服务
	@Inject
	OrgProductServiceImpl _orgProductService;
	// 店铺服务
	@Inject
	IShopService _shopService;
	// 订单商品service
	@Inject
	IOrderProductService _orderProductService;
	// 门店订单service
	@Inject
	IShopOrderService _shopOrderService;
	// 企业订单service
	@Inject
	ICorpOrderService _corpOrderService;
	// 用户地址服务
	@Inject
	private IOrgUserAddressService _userAddressService;

	// 购买后触发事件服务
	@Inject
	IEventMgrService _eventService;
	
	/**
	 * Coupon operations used here: granting bought coupons after payment, listing a user's owned
	 * coupons, and spending or returning deductible coupons while booking.
	 */
	@Inject
	ICouponLogic _couponLogic;
	
	/**
	 * Ticket operations used here: granting bought tickets after payment, reading a user's ticket
	 * balance, and spending tickets while booking.
	 */
	@Inject
	ITicketLogic _ticketLogic;
	
	/**
	 * Queries Weixin for an order's payment state and refund records.
	 */
	@Inject
	WechatPayLogic _wechatPay;
	

	/**
	 * Builds an unsaved shop order. The shop's own id becomes the order org id, and the shop's
	 * parent org id becomes the corp id. Every pay type starts as not paid. Only Weixin pay starts
	 * in the awaiting-payment progress state; cash, ticket and any unknown pay type start as not
	 * shipped.
	 */
	@Override
	public ShopOrderEntity createShopOrderEntity(String orderCode,
			String payType, Long deliverDay, String timeType, String desc,
			ShopInfoEntity shop, WeixinUserInfoEntity user,
			OrgUserAddressEntity address, String clientIp) {
		ShopOrderEntity entity = new ShopOrderEntity();
		entity.setOrgId(shop.getId());
		entity.setCorpId(shop.getOrgId());// corpId
		entity.setCode(orderCode);
		entity.setClientIp(clientIp);
		// The promotion user is always 0 for orders created here.
		entity.setPromotionUser(0L);

		// 顾客信息
		entity.setCustomerId(user.getId());
		entity.setCustomerType(UserTypeEnum.weixin.getIndex());
		entity.setWeixinAppid(user.getWeixinId());
		entity.setOpenid(user.getOpenid());
		if (OrderPayTypeEnum.PAY_WEIXIN.getType().equals(payType)) {
			entity.setPayStatus(OrderPayStatusEnum.PAY_NOTPAY.getStatus());// 订单支付状态
			entity.setProgressStatus(OrderProgressEnum.NONE_PAY.getCode());
		} else if (OrderPayTypeEnum.PAY_CASH.getType().equals(payType)) {
			entity.setPayStatus(OrderPayStatusEnum.PAY_NOTPAY.getStatus());// 订单支付状态
			entity.setProgressStatus(OrderProgressEnum.NONE_SHIPPED.getCode());
		} else if (OrderPayTypeEnum.PAY_TICKET.getType().equals(payType)) {
			entity.setPayStatus(OrderPayStatusEnum.PAY_NOTPAY.getStatus());// 订单支付状态
			entity.setProgressStatus(OrderProgressEnum.NONE_SHIPPED.getCode());// 订单运送状态
		} else {
			entity.setPayStatus(OrderPayStatusEnum.PAY_NOTPAY.getStatus());// 订单支付状态
			entity.setProgressStatus(OrderProgressEnum.NONE_SHIPPED.getCode());// 订单运送状态
		}

		// A null delivery day falls back to the current time in milliseconds.
		if (deliverDay == null) {
			entity.setDeliveryDay(System.currentTimeMillis());
		} else {
			entity.setDeliveryDay(deliverDay);
		}
		entity.setDeliverHour(timeType);
		entity.setPayType(payType);

		// With a null address, every customer name, phone and location field stays unset.
		if (address != null) {
			entity.setCustomerAddressid(address.getId());

			entity.setCustomerName(address.getName());
			entity.setCustomerCode(address.getUserCode());
			entity.setCustomerSurName(address.getSurname());
			entity.setCustomerTelephone(address.getTelephone());

			entity.setCustomerProvince(address.getProvince());
			entity.setCustomerCity(address.getCity());
			entity.setCustomerDistrict(address.getDistrict());
			entity.setCustomerLat(address.getLat());
			entity.setCustomerLng(address.getLng());
			entity.setCustomerAddress(address.getAddress());
			entity.setCustomerFormatAddress(address.getFormatAddress());
		}
		entity.setNstatus(OrderStatusEnum.nomal.getCode());
		entity.setDesc1(desc);
		Long now = System.currentTimeMillis();

		entity.setCreateTime(now);
		entity.setUpdateTime(now);
		// New orders start with the comment flag at 0.
		entity.setIsComment(0);
		return entity;
	}

	/**
	 * Looks up each cart item and turns it into a priced order line. A missing product or a count
	 * below 1 throws a RuntimeException, which aborts the whole list. Lines are keyed by goodsId
	 * followed by goodsType as text; for example, id 12 with type 3 gives the key "123".
	 */
	@Override
	public Map<String, OrderProductEntity> createOrderProductList(
			String orderCode, List<OrderGoodsBean> goodsList,
			OrgUser4WeixinEntity orgUser) {
		Map<String, OrderProductEntity> orderProductMap = Maps.newHashMap();
		for (OrderGoodsBean bean : goodsList) {
			GoodsInfoEntity product = _goodsLogic.getProduct(
					bean.getGoodsType(), bean.getGoodsId());
			if (product == null) {
				logger.error(" id: {} - type: {} 不存在", bean.getGoodsId(),
						bean.getGoodsType());
				throw new RuntimeException("商品" + bean.getGoodsId() + "不存在");
			}
			if (bean.getCount() < 1) {
				logger.error(" id: {} - type: {} 数量错误: {}", bean.getGoodsId(),
						bean.getGoodsType(), bean.getCount());
				throw new RuntimeException("商品" + bean.getGoodsId() + "数量错误");
			}

			OrderProductEntity sp = createOrderProduct(product, orderCode,
					bean.getCount(), orgUser);

			// A null line means the product was none of the three handled subclasses. That item is
			// logged and dropped instead of failing the list.
			if (sp == null) {
				logger.error("createOrderProduct {}  {}", JSONUtil.obj2Json(product),
						JSONUtil.obj2Json(bean));
				continue;
			}
			sp.setOrgId(orgUser.getOrgId());
			sp.setOrgType(orgUser.getOrgType());
			sp.setCreateTime(System.currentTimeMillis());
			// A buy type of 0 is treated as unset and replaced by the plain buy index.
			Integer userDoType = bean.getBuyType();
			if(userDoType == 0){
				userDoType = UserWealthDoTypeEnum.buy.getIndex();
			}
			sp.setUserDoType(userDoType);
			// A later item with the same id and type overwrites the earlier entry, so the map
			// holds at most one line per goods key.
			orderProductMap.put(sp.getGoodsId()+""+sp.getGoodsType(), sp);
		}
		return orderProductMap;
	}

	/**
	 * Dispatches on the runtime class to the typed overloads below. Goods that are none of the
	 * three types yield null. Pickup validation then runs on the result: it can throw, and it
	 * fills in the pickup fields.
	 */
	@Override
	public OrderProductEntity createOrderProduct(GoodsInfoEntity product,
			String orderCode, int count, OrgUser4WeixinEntity orgUser) {
		if (product == null) {
			return null;
		}
		OrderProductEntity orderProduct = null;
		if (OrgProductEntity.class.isInstance(product)) {
			orderProduct = createOrderProduct((OrgProductEntity) product,
					orderCode, count, orgUser);
		} else if (OrgTicketEntity.class.isInstance(product)) {
			orderProduct = createOrderProduct((OrgTicketEntity) product,
					orderCode, count, orgUser);
		} else if (OrgCouponEntity.class.isInstance(product)) {
			orderProduct = createOrderProduct((OrgCouponEntity) product,
					orderCode, count, orgUser);
		}
		// 验证自提地址，地址不存在时会抛出异常
		validateOrderPickAddress(orderProduct);
		return orderProduct;
	}

	/**
	 * Starts from the line built by toOrderProduct. The price is replaced by the user-specific
	 * price from getUserPice only when that price is non-null.
	 */
	@Override
	public OrderProductEntity createOrderProduct(OrgProductEntity product,
			String orderCode, int count, OrgUser4WeixinEntity orgUser) {
		if (product == null) {
			return null;
		}
		OrderProductEntity orderProduct = OrderProductServiceImpl
				.toOrderProduct(product, orderCode, count);
		Long price = null;
		price = OrgProductEntity.getUserPice(product, orgUser);
		if (price != null) {
			orderProduct.setPrice(price);
		}
		return orderProduct;
	}

	/**
	 * A ticket line is always priced at the ticket's listed price.
	 */
	@Override
	public OrderProductEntity createOrderProduct(OrgTicketEntity orgTicket,
			String orderCode, int count, OrgUser4WeixinEntity orgUser) {
		if (orgTicket == null) {
			return null;
		}
		OrderProductEntity orderProduct = OrgTicketServiceImpl.toOrderProduct(
				orgTicket, orderCode, count);
		orderProduct.setPrice(orgTicket.getPrice());
		return orderProduct;
	}

	/**
	 * A coupon line is priced at the coupon's money value, the same amount bookOrder4Shop
	 * subtracts when the coupon is used as a deduction.
	 */
	@Override
	public OrderProductEntity createOrderProduct(OrgCouponEntity orgCoupon,
			String orderCode, int count, OrgUser4WeixinEntity orgUser) {
		if (orgCoupon == null) {
			return null;
		}
		OrderProductEntity orderProduct = OrgCouponServiceImpl
				.toOrderProduct(orgCoupon, orderCode, count);
		orderProduct.setPrice(orgCoupon.getMoney());
		return orderProduct;
	}

	/**
	 * Copies score, text and labels from the view, and the author's nickname and avatar from the
	 * Weixin user. Create and update times come from two separate clock reads.
	 */
	@Override
	public OrderCommentEntity createComment(WeixinUserInfoEntity user,
			OrderBaseEntity order, OrderCommentView bean) {
		OrderCommentEntity entity = new OrderCommentEntity();
		entity.setOrderCode(order.getCode());
		entity.setScore(bean.getScore());
		entity.setComment(bean.getComment());
		entity.setLabels(bean.getLabels());
		entity.setUserId(user.getId());
		entity.setUserType(UserTypeEnum.weixin.getIndex());
		entity.setUserName(user.getNickName());
		entity.setUserHeadimg(user.getHeadimgurl());
		entity.setCreateTime(System.currentTimeMillis());
		entity.setUpdateTime(System.currentTimeMillis());
		return entity;
	}

	/**
	 * 验证orderProductEntity里的pickup是否合法 如果验证失败则抛一个异常
	 * 
	 * @param entity
	 */
	@Override
	public void validateOrderPickAddress(OrderProductEntity entity) {
		// A null line passes without checks. For shop pickup the stored pickup address is a shop
		// id; for self pickup it is a user address id. In both cases the referenced record's
		// contact and location fields are copied onto the line.
		if (entity == null) {
			return;
		}
		Integer pickupWay = entity.getPickupWay();
		Long address = entity.getPickupAddress();
		// Virtual goods, and any pickup way not listed here, leave the line unchanged.
		if (pickupWay == PickupWayEnum.shop.getIndex()) {
			// 自提到店，验证address是店的id
			ShopInfoEntity shopAddress = _shopService.getShop(address);
			// An unknown shop id throws, which aborts createOrderProduct and the whole cart
			// mapping.
			if (shopAddress == null) {
				throw new RuntimeException("门店地址不存在");
			}
			entity.setPickupUserId(shopAddress.getId());
			entity.setPickupUserName(shopAddress.getName());
			entity.setPickupUserTelephone(shopAddress.getTelephone());
			entity.setPickupAddressProvince(shopAddress.getProvince());
			entity.setPickupAddressCity(shopAddress.getCity());
			entity.setPickupAddressDistrict(shopAddress.getDistrict());
			entity.setPickupAddressTitle(shopAddress.getTitle());
			entity.setPickupAddressStreet(shopAddress.getSniper());
			entity.setPickupAddressDetail(shopAddress.getAddress());
			entity.setPickupAddressLat(shopAddress.getLat());
			entity.setPickupAddressLng(shopAddress.getLng());
		} else if (pickupWay == PickupWayEnum.myself.getIndex()) {
			// 用户地址，验证address是存在的用户地址
			OrgUserAddressEntity pickupAddress = _userAddressService
					.getAddress(address);
			// An unknown user address id throws in the same way as an unknown shop.
			if (pickupAddress == null) {
				throw new RuntimeException("取货地址不存在");
			}
			entity.setPickupUserId(pickupAddress.getId());
			entity.setPickupUserName(pickupAddress.getName());
			entity.setPickupUserTelephone(pickupAddress.getTelephone());
			entity.setPickupAddressProvince(pickupAddress.getProvince());
			entity.setPickupAddressCity(pickupAddress.getCity());
			entity.setPickupAddressDistrict(pickupAddress.getDistrict());
			entity.setPickupAddressTitle(pickupAddress.getTitle());
			entity.setPickupAddressStreet(pickupAddress.getSniper());
			entity.setPickupAddressDetail(pickupAddress.getAddress());
			entity.setPickupAddressLat(pickupAddress.getLat());
			entity.setPickupAddressLng(pickupAddress.getLng());
		} else if (pickupWay == PickupWayEnum.virtual.getIndex()) {
			// 虚拟商品，什么都不用做
		}
	}

	/**
	 * Counts ticket and coupon lines, not their quantities: two ticket lines with count 5 each
	 * give 2. A null or empty list gives 0.
	 */
	@Override
	public int getVirtualProductCount(List<OrderProductEntity> orderProducts) {
		if (orderProducts == null || orderProducts.size() < 1) {
			return 0;
		}
		int count = 0;
		for (OrderProductEntity product : orderProducts) {
			if (product.getGoodsType() == GoodsTypeEnum.ticket.getIndex()) {
				count += 1;
			} else if (product.getGoodsType() == GoodsTypeEnum.coupon
					.getIndex()) {
				count += 1;
			}
		}

		return count;
	}

	/**
	 * Only a success trade state changes the order. Tickets are granted first, then coupons, then
	 * the pay status and pay time are stamped and the progress is set. Only ShopOrderEntity orders
	 * are written back here. Any exception is logged and rethrown as IllegalStateException with
	 * the same message.
	 */
	@Override
	public void paycallBack(OrderBaseEntity order,
			List<OrderProductEntity> orderProducts, String tradeState,
			WeixinUserInfoEntity user, OrgInfoEntity orgInfo) {
		try {
			// Org type defaults to shop; only a CorpInfoEntity switches it to corp.
			int orgType = OrgTypeEnum.shop.getIndex();
			if (CorpInfoEntity.class.isInstance(orgInfo)) {
				orgType = OrgTypeEnum.corp.getIndex();
			}
			if (OrderPayStatusEnum.PAY_SUCCESS.getStatus().equals(tradeState)) {
				_ticketLogic.buyTicket(orgInfo.getId(), orgType,
						order.getCode(), user, orderProducts);

				_couponLogic.buyCoupon(orgInfo.getId(), orgType,
						order.getCode(), user, orderProducts);

				order.setPayStatus(tradeState);
				order.setPayTime(System.currentTimeMillis());
				// 设置送货状态
				order.setProgressStatus(OrderProgressEnum.NONE_SHIPPED
						.getCode());
				// When every line is a ticket or coupon, nothing needs shipping, so the order goes
				// straight to finished. Example: 2 lines, both virtual, gives 2 >= 2, so finished;
				// with one physical line it is 1 < 2, so it stays not shipped. An empty list gives
				// 0 >= 0, which also counts as finished.
				int virtualCount = getVirtualProductCount(orderProducts);
				if (orderProducts != null && virtualCount >= orderProducts.size()) {
					order.setProgressStatus(OrderProgressEnum.FINISHED
							.getCode());
				}
				if (order instanceof ShopOrderEntity) {
					_shopOrderService.updateEshopOrder((ShopOrderEntity) order);
				}
			}

			// 购买事件
			if (OrderPayStatusEnum.PAY_SUCCESS.getStatus().equals(tradeState) && orderProducts != null && orderProducts.size() > 0) {
				// One buy event fires per order line whose do type is buy, not per unit.
				// Deductible lines and lines with no do type fire nothing.
				for (OrderProductEntity orderPorudct : orderProducts) {
					if (orderPorudct.getUserDoType() == null
							|| orderPorudct.getUserDoType() != UserWealthDoTypeEnum.buy
									.getIndex()) {
						continue;
					}
					Param param = new Param();
					param.put("orgId", orgInfo.getId());
					param.put("orgType", orgType);
					param.put("GoodsId", orderPorudct.getGoodsId());
					param.put("GoodsType", orderPorudct.getGoodsType());
					_eventService.fire(EshopEventKey.buyGoods, param);
				}
			}
		} catch (Exception e) {
			// The exception is logged to the shared error logger before it is wrapped, so the
			// cause stays visible even if callers swallow the rethrow.
			GlobalServiceImpl.ErrorLogger.info(e.getMessage(), e);
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * Returns null for any org type other than shop or corp.
	 */
	@Override
	public OrderBaseEntity getOrderByCode(String code, int orgType) {
		if (orgType == OrgTypeEnum.shop.getIndex()) {
			return _shopOrderService.getOrderByCode(code);
		} else if (orgType == OrgTypeEnum.corp.getIndex()) {
			return _corpOrderService.getOrderByCode(code);
		}
		return null;
	}

	/**
	 * Order types other than shop and corp are ignored.
	 */
	@Override
	public void updateOrder(OrderBaseEntity order) {
		if (order instanceof ShopOrderEntity) {
			_shopOrderService.updateEshopOrder((ShopOrderEntity) order);
		} else if (order instanceof CorpOrderEntity) {
			_corpOrderService.update((CorpOrderEntity) order);
		}
	}

	/**
	 * Returns null for orders not paid by Weixin. An order that is not in the success pay state,
	 * or whose payment is 0 or less, counts as refunded without querying Weixin. Only the first
	 * refund detail is read. Any exception, any non-record result, or any other refund status
	 * gives REFUND_FAIL.
	 */
	@Override
	public OrderPayStatusEnum checkWeixinRefoundState(OrderBaseEntity order) {
		try {
			if (!OrderPayTypeEnum.PAY_WEIXIN.getType()
					.equals(order.getPayType())) {
				return null;
			}
			// A null pay status throws here, and the catch turns it into REFUND_FAIL.
			if (!order.getPayStatus().equalsIgnoreCase(
					OrderPayStatusEnum.PAY_SUCCESS.getStatus())) {
				return OrderPayStatusEnum.REFUND_SUCCESS;
			}
			if (order.getPayment() <= 0) {
				return OrderPayStatusEnum.REFUND_SUCCESS;
			}
			Response response = _wechatPay.queryRefoundOrder(order);
			if(!RefundRecord.class.isInstance(response.getResult())){
				logger.info("RefundRecord: {}",JSONUtil.obj2Json(response.getResult()));
				return OrderPayStatusEnum.REFUND_FAIL;
			}
			RefundRecord result = (RefundRecord)response.getResult();
			List<RefundDetail> refundList = result.getRefundList();
			// A record with no refund details is reported as refunded.
			if(refundList == null || refundList.size() < 1){
				return OrderPayStatusEnum.REFUND_SUCCESS;
			}
			RefundDetail refoundDetail = refundList.get(0);
			
			// A "SUCCESS" status maps to refunded. "FAIL", "CHANGE" and any other status fall
			// through to REFUND_FAIL.
			if("SUCCESS".equals(refoundDetail.getRefundStatus())){
				return OrderPayStatusEnum.REFUND_SUCCESS;
			}else if("FAIL".equals(refoundDetail.getRefundStatus()) || "CHANGE".equals(refoundDetail.getRefundStatus())){
				return OrderPayStatusEnum.REFUND_FAIL;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return OrderPayStatusEnum.REFUND_FAIL;
	}

	/**
	 * Returns null for orders not paid by Weixin. A payment of 0 or less, which bookOrder4Shop
	 * produces when deductions cover the whole total, counts as paid without a query. Unlike the
	 * refund check, exceptions from the query are not caught here.
	 */
	@Override
	public OrderPayStatusEnum checkWeixinPayState(OrderBaseEntity order) {
		if (!OrderPayTypeEnum.PAY_WEIXIN.getType().equals(order.getPayType())) {
			return null;
		}
		if(order.getPayment() <= 0){
			return OrderPayStatusEnum.PAY_SUCCESS;
		}
		OrderPayStatusEnum payStatus = null;
		WechatResponse response = _wechatPay.queryWeixinOrder(order);
		Order orderResult = response.getWechatOrder();
		// The response must be OK and its return code "SUCCESS" before the trade state is mapped
		// with valueOfName; anything else gives PAY_FAIL.
		if (response.isOK() && "SUCCESS".equals(orderResult.getReturnCode())) {
			String tradeState = orderResult.getTradeState();
			payStatus = OrderPayStatusEnum.valueOfName(tradeState);
		} else {
			payStatus = OrderPayStatusEnum.PAY_FAIL;
		}
		return payStatus;
	}
	
	/**
	 * Collects the ticket entities behind the ticket lines, optionally only those with the given
	 * do type; a null buy type keeps every ticket line. The count on each looked-up ticket is
	 * overwritten with the line's quantity, and bookOrder4Shop reads that count as the number of
	 * tickets to spend. Goods that do not resolve to an OrgTicketEntity are skipped.
	 */
	@Override
	public List<OrgTicketEntity> getOrgTicketsFromOrder(Integer buyTpye,
			Collection<OrderProductEntity> productList) {
		List<OrgTicketEntity> ticketList = Lists.newArrayList();
		if (productList == null || productList.size() < 1) {
			return ticketList;
		}

		for (OrderProductEntity product : productList) {
			if (product.getGoodsType() == GoodsTypeEnum.ticket.getIndex()) {
				if(buyTpye != null && buyTpye.intValue() != product.getUserDoType().intValue()){
					continue;
				}
				GoodsInfoEntity goodsInfo = _goodsLogic.getProduct(
						product.getGoodsType(), product.getGoodsId());
				if(!OrgTicketEntity.class.isInstance(goodsInfo)){
					continue;
				}
				OrgTicketEntity ticket = (OrgTicketEntity) goodsInfo;
				ticket.setCount(product.getCount());
				ticketList.add(ticket);
			}
		}

		return ticketList;
	}

	/**
	 * Works like the ticket version, but the coupon's count is not touched; each coupon returned
	 * is spent one unit at a time while booking.
	 */
	@Override
	public List<OrgCouponEntity> getOrgCouponsFromOrder(Integer buyTpye,
			Collection<OrderProductEntity> productList) {
		List<OrgCouponEntity> couponList = Lists.newArrayList();
		if (productList == null || productList.size() < 1) {
			return couponList;
		}

		for (OrderProductEntity product : productList) {
			if (product.getGoodsType() == GoodsTypeEnum.coupon.getIndex()) {
				if(buyTpye != null && buyTpye.intValue() != product.getUserDoType().intValue()){
					continue;
				}
				GoodsInfoEntity goodsInfo = _goodsLogic.getProduct(
						product.getGoodsType(), product.getGoodsId());
				if(!OrgCouponEntity.class.isInstance(goodsInfo)){
					continue;
				}
				OrgCouponEntity coupon = (OrgCouponEntity) goodsInfo;
				couponList.add(coupon);
			}
		}

		return couponList;
	}

	/**
	 * Rebuilds the map key from the ticket's own id and the ticket type index, matching the key
	 * createOrderProductList used for the ticket line. A null or empty map, or a null ticket,
	 * gives null.
	 */
	@Override
	public OrderProductEntity getOrderProductByTicket(
			Map<String, OrderProductEntity> orderProductList,
			OrgTicketEntity ticket) {
		if (orderProductList == null || orderProductList.size() < 1) {
			return null;
		}
		if (ticket == null) {
			return null;
		}
		return orderProductList.get(ticket.getId() + ""
				+ GoodsTypeEnum.ticket.getIndex());
	}

	/**
	 * Uses the same key scheme as the ticket lookup, but with the coupon type index.
	 */
	@Override
	public OrderProductEntity getOrderProductByCoupon(
			Map<String, OrderProductEntity> orderProductList,
			OrgCouponEntity coupon) {
		if (orderProductList == null || orderProductList.size() < 1) {
			return null;
		}
		if (coupon == null) {
			return null;
		}
		return orderProductList.get(coupon.getId() + ""
				+ GoodsTypeEnum.coupon.getIndex());
	}

	/**
	 * Validates a cart before booking. The first failure writes code -1 and a message into msg and
	 * returns false. Deductible items must be inside their validity window. Quantities are tallied
	 * per category so the limits can be checked after the loop.
	 */
	@Override
	public boolean checkBookOrder(OrgUserOrderView userOrderView,
			MsgResponse msg) {
		List<OrderGoodsBean> goodsBeanList = userOrderView.getProduts();
		if (goodsBeanList == null || goodsBeanList.size() < 1) {
			msg.setCode(-1L);
			msg.setMsg("请选择商品后再提交订单");
			return false;
		}
		Map<String, OrderGoodsBean> goodsMap = Maps.newHashMap();
		long timeNow = System.currentTimeMillis();
		int deductibleCoupon = 0;
		int buyTicket = 0;
		int buyCoupon = 0;
		for (OrderGoodsBean goods : goodsBeanList) {
			goodsMap.put(goods.getGoodsId()+""+goods.getGoodsType(), goods);
			// The goods key is stored before the count check, so the duplicate test below still
			// sees every line that passes.
			if (goods.getCount() < 1) {
				msg.setCode(-1L);
				msg.setMsg("商品数量错误");
				return false;
			}
			
			GoodsInfoEntity goodsInfo = _goodsLogic.getProduct(goods.getGoodsType(), goods.getGoodsId());
			if (goodsInfo == null) {
				msg.setCode(-1L);
				msg.setMsg("商品不存在");
				return false;
			}
			// Only items used as deductions are checked against their window, and only when both
			// bounds are set and the start is positive. Example: start 1000, end 2000 and now 2500
			// fails as expired.
			if(goods.getBuyType() == UserWealthDoTypeEnum.deductible.getIndex()){
				Long startTime = goodsInfo.getStartTime();
				Long endTime = goodsInfo.getEndTime();
				if(startTime != null && endTime != null && startTime > 0){
					if(timeNow < startTime){
						msg.setCode(-1L);
						msg.setMsg(goodsInfo.getName()+"没在有效期内，无法使用");
						return false;
					}
					if(timeNow > endTime){
						msg.setCode(-1L);
						msg.setMsg(goodsInfo.getName()+"已经过期，无法使用");
						return false;
					}
				}
			}

			if (goods.getGoodsType() == GoodsTypeEnum.coupon.getIndex()
					&& goods.getBuyType() == UserWealthDoTypeEnum.deductible
							.getIndex()) {
				deductibleCoupon += goods.getCount();
			}
			if (goods.getGoodsType() == GoodsTypeEnum.ticket.getIndex()
					&& goods.getBuyType() == UserWealthDoTypeEnum.buy
							.getIndex()) {
				buyTicket += goods.getCount();
			}
			if (goods.getGoodsType() == GoodsTypeEnum.coupon.getIndex()
					&& goods.getBuyType() == UserWealthDoTypeEnum.buy
							.getIndex()) {
				buyCoupon += goods.getCount();
			}
		}
		// Two lines with the same id and type collapse into one map entry. Three lines with one
		// repeated key give a map size of 2, which differs from the list size of 3 and fails.
		if (goodsMap.size() != goodsBeanList.size()) {
			msg.setCode(-1L);
			msg.setMsg("订单产品数据错误，请检查后重新加入购物车");
			return false;
		}
		// Counts quantities, so a single deductible coupon line with count 2 also fails.
		if (deductibleCoupon > 1) {
			msg.setCode(-1L);
			msg.setMsg("每次只能使用一张优惠券");
			return false;
		}
		// Buying tickets or coupons requires Weixin pay; cash or any other pay type fails.
		if (buyTicket > 0
				&& !OrderPayTypeEnum.PAY_WEIXIN.getType().equals(
						userOrderView.getPayType())) {
			msg.setCode(-1L);
			msg.setMsg("请使用线上支付方式购买电子票");
			return false;
		}
		if (buyCoupon > 0
				&& !OrderPayTypeEnum.PAY_WEIXIN.getType().equals(
						userOrderView.getPayType())) {
			msg.setCode(-1L);
			msg.setMsg("请使用线上支付方式购买优惠券");
			return false;
		}
		return true;
	}

	/**
	 * Books a shop order and returns it, or returns null after setting msg. orderProductList is an
	 * output list: it ends up holding the saved lines, with unneeded coupon lines removed. Tickets
	 * and coupons are spent before anything is saved; if spending a ticket fails, the coupons
	 * already used are cancelled. Missing goods or pickup addresses throw instead of returning
	 * null.
	 */
	@Override
	public ShopOrderEntity bookOrder4Shop(OrgUserOrderView  userOrderView, 
			String orderCode, WeixinUserInfoEntity user, String clientIp, 
			OrgUser4WeixinEntity orgUser, 
			OrgUserAddressEntity userAddress, 
			List<OrderProductEntity> orderProductList, MsgResponse msg) throws Exception {
		
		if(userOrderView.getOrgType() != OrgTypeEnum.shop.getIndex()){
			msg.setCode(-1L);
			msg.setMsg("请在门店购买");
			return null;
		}
		
		// The order belongs to the shop the org user is registered under.
		ShopInfoEntity shopInfo = _shopService.getShop(orgUser.getOrgId());
		ShopOrderEntity shopOrder = createShopOrderEntity(
				orderCode, userOrderView.getPayType(), 
				userOrderView.getDeliveryDay(), 
				userOrderView.getTimeType(), 
				userOrderView.getDesc1(), shopInfo, user, userAddress, clientIp);
		
		// Address linking runs on a shared executor and is not waited for, so it can finish before
		// or after the order is saved. The anonymous class captures userAddress and shopInfo,
		// which therefore must stay effectively final.
		ExecutorFactory.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				userAddress.setLinkOrgId(shopInfo.getId());
				userAddress.setLinkOrgType(OrgTypeEnum.shop.getIndex());

				_userAddressService.updateAddress(userAddress);
			}
		});
		
		Map<String, OrderProductEntity> producMap = createOrderProductList(
				orderCode, userOrderView.getProduts(),
				orgUser);
		if (producMap == null || producMap.size() < 1) {
			msg.setCode(-1L);
			msg.setMsg("请选择商品后再提交订单");
			logger.info("请选择商品后再提交订单 {}",producMap.size());
			return null;
		}
		// The output list first holds every line; it is rebuilt after coupon lines are pruned.
		orderProductList.addAll(producMap.values());
		
		long totalPay = 0;
		long totalExpressFee = 0;
		long ticketFee = 0;
		
		
		
		// Deductible ticket lines, each ticket carrying the quantity to spend. A ticket discounts
		// a bought line whose goods id and type equal the ticket's goodsId and goodsType.
		List<OrgTicketEntity> ticketList = getOrgTicketsFromOrder(UserWealthDoTypeEnum.deductible.getIndex(), 
				producMap.values());
		for (OrderProductEntity orderProduct : orderProductList) {
			if(orderProduct.getUserDoType() != UserWealthDoTypeEnum.buy.getIndex()){
				continue;
			}
			// productCount tracks how many units of this line are still paid in money.
			int productCount = orderProduct.getCount();
			for (OrgTicketEntity ticket : ticketList) {
				if (orderProduct.getGoodsId().longValue() == ticket
						.getGoodsId().longValue()
						&& orderProduct.getGoodsType().intValue() == ticket
								.getGoodsType().intValue()) {
					UserTicketEntity userTicket = _ticketLogic.getUserTicket(user, ticket);
					if(userTicket == null){
						msg.setCode(-1L);
						msg.setMsg("没有该电子票");
						return null;
					}
					// The user's ticket balance must cover the requested quantity.
					if(userTicket.getCount() < ticket.getCount()){
						msg.setCode(-1L);
						msg.setMsg("没有足够的水票");
						return null;
					}
					// Example: a bought line of 5 with a ticket count of 3 gives productCount 2. A
					// ticket count of 7 gives -2, which is clamped to 0, and the ticket line's
					// count drops to 5 so only 5 tickets are later spent.
					productCount = orderProduct.getCount()
							- ticket.getCount();
					if (productCount < 1) {
						productCount = 0;
						
						OrderProductEntity ticketOrderProduct = getOrderProductByTicket(producMap, ticket);
						ticketOrderProduct.setCount(orderProduct.getCount());
					}
				}
			}
			// totalPay counts every unit of a bought line, including units covered by tickets; the
			// covered part is tracked separately in ticketFee.
			totalPay += orderProduct.getPrice()
					* orderProduct.getCount();
			// Example: 5 units at price 200 with productCount 2 add 3 * 200 = 600 to ticketFee.
			ticketFee += (orderProduct.getCount() - productCount)
					* orderProduct.getPrice();
			// The courier price is added once per line, not per unit.
			if (orderProduct.getExpressWay() == ExpressWayEnum.MYSELF_EXPRESS
					.getCode()) {
				// 有自送费用
				totalExpressFee += orderProduct.getCourierPrice();
			}
		}
		List<OrgCouponEntity>  couponList = getOrgCouponsFromOrder(UserWealthDoTypeEnum.deductible.getIndex(), producMap.values()); 
		
		long couponRefundedfee = 0;
		for (OrgCouponEntity coupon : couponList) {
			
			// The user must own at least one of each deductible coupon in the cart.
			List<UserCouponEntity> userCouponList = _couponLogic.getUserHaveCoupons(orgUser, user, coupon);
			if(userCouponList != null && userCouponList.size() >= 1){
				// A coupon is dropped from the order, and never spent, once earlier coupons plus
				// tickets already cover the total. Example: total 1000 with ticketFee 1000 removes
				// the coupon line. Coupons are handled in list order.
				if((couponRefundedfee + ticketFee) >= totalPay){
					producMap.remove(coupon.getId()+""+GoodsTypeEnum.coupon.getIndex());
					continue;
				}
				// The full coupon value is added even when it exceeds what remains, so refundedFee
				// can be larger than totalPay.
				couponRefundedfee += coupon.getMoney();
			}else{
				msg.setCode(-1L);
				msg.setMsg("没有优惠券");
				return null;
			}
		}
		
		// Rebuilding from the map drops the coupon lines removed above.
		orderProductList.clear();
		orderProductList.addAll(producMap.values());
		long refundedFee = 0;
		refundedFee = couponRefundedfee + ticketFee;
		
		logger.info("优惠券折扣:{}",couponRefundedfee);
		logger.info("电子票折扣:{}",ticketFee);
		logger.info("订单总费用:{}",totalPay);
		// The order's own code doubles as the third-party order number, with third-party id 0.
		shopOrder.setThirdpartyOrder(shopOrder.getCode());
		shopOrder.setThirdpartyId(0L);
		// Example: total 1000 with refunded 1200 gives -200, clamped to 0, while refundedFee stays
		// 1200.
		long pay = totalPay - refundedFee;
		if (pay < 1) {
			pay = 0;
		}
		shopOrder.setPayment(pay);
		// The express fee is recorded separately and is not part of the payment.
		shopOrder.setPostFee(totalExpressFee);
		shopOrder.setTotalFee(totalPay);
		shopOrder.setRefundedFee(refundedFee);
		
		// 使用抵扣优惠券
		List<OrgCouponEntity>  useCouponList = getOrgCouponsFromOrder(UserWealthDoTypeEnum.deductible.getIndex(), producMap.values());
		for (OrgCouponEntity coupon : useCouponList) {
			UserCouponLogEntity userCouponLog = _couponLogic.useCoupon(
					UserWealthDoTypeEnum.deductible.getIndex(), orgUser, 
					shopOrder.getCode(), user, coupon, 1, msg);
			if(userCouponLog == null){
				return null;
			}
		}
		
		// Recomputed after the ticket-line counts were capped, so each ticket's count is at most
		// the bought quantity.
		List<OrgTicketEntity> useTicketList = getOrgTicketsFromOrder(UserWealthDoTypeEnum.deductible.getIndex(), producMap.values());
		for (OrderProductEntity orderProduct : orderProductList) {
			if(orderProduct.getUserDoType() != UserWealthDoTypeEnum.buy.getIndex()){
				continue;
			}
			for (OrgTicketEntity ticket : useTicketList) {
				if (orderProduct.getGoodsId().longValue() == ticket.getGoodsId().longValue()
						&& orderProduct.getGoodsType().intValue() == ticket.getGoodsType().intValue()) {
					int productCount = orderProduct.getCount()
							- ticket.getCount();
					if (productCount < 1) {
						productCount = 0;
					}
					UserTicketLogEntity userTicketLog = _ticketLogic.useTicket(	
							UserWealthDoTypeEnum.deductible.getIndex(), orgUser, 
							shopOrder.getCode(), user, ticket, 
							orderProduct.getCount() - productCount, msg);
					// Every coupon spent above is cancelled, each with a throwaway MsgResponse so
					// msg keeps the ticket failure message.
					if(userTicketLog == null){
						// 已抵扣的优惠券退回
						for (OrgCouponEntity coupon : useCouponList) {
							_couponLogic.CancelDeductibeCoupon(orgUser.getOrgId(), orgUser.getOrgType(), shopOrder.getCode(), user.getId(), UserTypeEnum.weixin.getIndex(), coupon, new MsgResponse());
						}
						return null;
					}
				}
			}
			
		}
		// The order and its lines are saved only after every deduction has succeeded: the order
		// first, then its lines.
		_shopOrderService.addEshopOrder(shopOrder);
		_orderProductService.addEshopProduct(orderProductList);
		return shopOrder;
	}

	/**
	 * A null order is ignored. Shop orders are cancelled through the shop order service. The lines
	 * of any order type are cancelled by order code.
	 */
	@Override
	public void cancleOrder(OrderBaseEntity order) {
		if(order == null){
			return;
		}
		if(order instanceof ShopOrderEntity){
			_shopOrderService.cancleOrder((ShopOrderEntity)order);
		}
		_orderProductService.cancleOrder(order.getCode());
	}

}
