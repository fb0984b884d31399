/*
 * Declares the coupon operations of the shop: reading a coupon definition, listing a WeChat user's
 * coupons and the ones they may pick up, picking up, buying, looking up holdings, spending, and
 * reversing purchases or deductions. Organisations are addressed by an id plus a type number, and
 * users by an id plus a user type. In the implementation shown, the methods that take a
 * MsgResponse report failure through it as well as through a null result.
 */
package com.obbedex.business.eshop.module.wealth.coupon.logic;

import com.obbedex.business.eshop.common.response.MsgResponse;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4WeixinEntity;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.entity.OrgCouponEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.entity.UserCouponEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.log.UserCouponLogEntity;

import java.util.List;

public interface ICouponLogic {
	/**
	 * 获取优惠券
	 */
	OrgCouponEntity getOrgCoupon(long id);

	/**
	 * 用户优惠券列表
	 */
	List<UserCouponEntity> getUserCouponList(WeixinUserInfoEntity wechatUser, long orgId, int orgType, Integer pageNo, Integer pageSize);

	/**
	 * 获取可以领取的优惠券
	 */
	List<UserCouponLogEntity> getCanPickupCoupons(WeixinUserInfoEntity wechatUser, long orgId, int orgType, Integer pageNo, Integer pageSize);

	/**
	 * 领取优惠券
	 */
	UserCouponEntity pickupCoupon(long logId, WeixinUserInfoEntity wechatUser, long orgId, int orgType) throws Exception;

	/**
	 * 购买优惠券
	 */
	boolean buyCoupon(OrgUser4WeixinEntity orgUser, OrgCouponEntity coupon);
	
	/**
	 * Buys every coupon line of an order; unlike the overload above, it works from order lines and
	 * an order code rather than a single coupon.
	 */
	boolean buyCoupon(long orgId, int orgType, String orderCode, WeixinUserInfoEntity wechatUser,
	                  List<OrderProductEntity> orderProductList) throws Exception;
	
	/**
	 * Returns one WeChat user's holding records for one coupon within one organisation; the list
	 * is empty when any argument is null.
	 */
	List<UserCouponEntity> getUserHaveCoupons(OrgUser4WeixinEntity orgUser, WeixinUserInfoEntity wechatUser, OrgCouponEntity coupon);
	
	// 使用优惠券
	UserCouponLogEntity useCoupon(int doType, OrgUser4WeixinEntity orgUser,
	                       String orderCode, WeixinUserInfoEntity wechatUser,
	                       OrgCouponEntity orgCoupon, int count, MsgResponse msg) throws Exception;
	
	/**
	 * 作废购买记录
	 */
	UserCouponEntity cancelBuyCoupon(long orgId, int orgType, String orderCode, long userId, int userType, OrgCouponEntity coupon, MsgResponse msg) throws Exception;
	/**
	 * 取消下单不扣减优惠券
	 */
	UserCouponEntity CancelDeductibeCoupon(long orgId, int orgType, String orderCode, long userId, int userType, OrgCouponEntity coupon, MsgResponse msg) throws Exception;
}
