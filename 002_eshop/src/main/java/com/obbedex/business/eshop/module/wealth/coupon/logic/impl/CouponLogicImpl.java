/*
 * Implements the coupon operations on top of the injected user-coupon service, org-coupon service
 * and goods lookup. Reads and pick-ups pass straight through to the services. Purchase walks an
 * order's lines, keeps only coupon lines of the buy kind, and buys each coupon it can resolve.
 * Spending sums a user's holding records, deducts across them record by record under a per-user
 * lock, and then writes a usage log. The cancellation calls turn service exceptions into a -1 code
 * and a message on the MsgResponse, plus a null result.
 */
package com.obbedex.business.eshop.module.wealth.coupon.logic.impl;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.obbedex.business.eshop.common.response.MsgResponse;
import com.obbedex.business.eshop.module.product.logic.GoodsLogic;
import com.obbedex.business.eshop.module.wealth.coupon.logic.ICouponLogic;
import com.obbedex.business.eshop.service.global.impl.GlobalServiceImpl;
import com.obbedex.walnut.basicservice.common.constants.GoodsTypeEnum;
import com.obbedex.walnut.basicservice.common.constants.UserWealthDoTypeEnum;
import com.obbedex.walnut.basicservice.module.product.entity.GoodsInfoEntity;
import com.obbedex.walnut.basicservice.module.user.constant.UserTypeEnum;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4WeixinEntity;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.entity.OrgCouponEntity;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.service.IOrgCouponService;
import com.obbedex.walnut.eshopservice.module.wealth.user.entity.UserCouponEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.log.UserCouponLogEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.service.IUserCouponService;
import com.my.mycommon.utils.JSONUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CouponLogicImpl implements ICouponLogic{

	protected static final Logger logger = LoggerFactory.getLogger(CouponLogicImpl.class);

	@Inject
	IUserCouponService _userCouponService;

	@Inject
	IOrgCouponService _orgCouponService;

	@Inject
	GoodsLogic _goodsLogic;

	/**
	 * 获取优惠券
	 */
	@Override
	public OrgCouponEntity getOrgCoupon(long id) {
		return _orgCouponService.get(id);
	}

	/**
	 * 用户优惠券列表
	 */
	@Override
	public List<UserCouponEntity> getUserCouponList(WeixinUserInfoEntity wechatUser, long orgId, int orgType, Integer pageNo, Integer pageSize) {
		return _userCouponService.getUserCouponList(wechatUser, orgId, orgType, pageNo, pageSize);
	}

	/**
	 * 获取可以领取的优惠券
	 */
	@Override
	public List<UserCouponLogEntity> getCanPickupCoupons(WeixinUserInfoEntity wechatUser, long orgId, int orgType, Integer pageNo, Integer pageSize) {
		return _userCouponService.getCanPickupCoupons(wechatUser, orgId, orgType, pageNo, pageSize);
	}

	/**
	 * 领取优惠券
	 */
	@Override
	public UserCouponEntity pickupCoupon(long logId, WeixinUserInfoEntity wechatUser, long orgId, int orgType) throws Exception {
		return _userCouponService.pickupCoupon(logId, wechatUser, orgId, orgType);
	}

	/**
	 * Returns true exactly when both arguments are non-null; no service is called and nothing is
	 * stored.
	 */
	@Override
	public boolean buyCoupon(OrgUser4WeixinEntity orgUser, OrgCouponEntity coupon) {
		if (orgUser != null && coupon != null) {
			return true;
		}

		return false;
	}
	
	@Override
	public boolean buyCoupon(long orgId, int orgType, String orderCode, WeixinUserInfoEntity wechatUser,
	                         List<OrderProductEntity> orderProductList) throws Exception {
		// A null or empty line list, or a null or empty order code, returns false before any
		// purchase is attempted.
		if (orderProductList == null || orderProductList.size() < 1 || StringUtils.isEmpty(orderCode)) {
			return false;
		}

		for (OrderProductEntity product : orderProductList) {
			// Lines whose goods type is not coupon, or whose user action is not buy, are skipped
			// and do not affect the result.
			if (product.getGoodsType() != GoodsTypeEnum.coupon.getIndex()) {
				continue;
			}

			if (product.getUserDoType() != UserWealthDoTypeEnum.buy.getIndex()) {
				continue;
			}

			GoodsInfoEntity goodsInfo = _goodsLogic.getProduct(product.getGoodsType(), product.getGoodsId());
			// isInstance also returns false for null, so a goods id that resolves to nothing is
			// skipped instead of failing the cast.
			if (!OrgCouponEntity.class.isInstance(goodsInfo)) {
				continue;
			}

			OrgCouponEntity coupon = (OrgCouponEntity)goodsInfo;
			UserCouponEntity buiedCoupon = _userCouponService.buyCoupon(orgId, orgType, orderCode, wechatUser, coupon, product.getCount());
			// A failed purchase is only logged; the loop goes on with the remaining lines, and the
			// method still returns true.
			if (buiedCoupon == null) {
				GlobalServiceImpl.ErrorLogger.error("购买优惠券失败 {} {} 优惠券:{} 用户:{}", orgId, orgType, JSONUtil.obj2Json(product), JSONUtil.obj2Json(wechatUser));
			}
		}

		return true;
	}

	@Override
	public List<UserCouponEntity> getUserHaveCoupons(OrgUser4WeixinEntity orgUser, WeixinUserInfoEntity wechatUser, OrgCouponEntity coupon) {
		if (orgUser == null || wechatUser == null || coupon == null) {
			return Lists.newArrayList();
		}

		UserCouponEntity param = new UserCouponEntity();
		param.setOrgId(orgUser.getOrgId());
		param.setOrgType(orgUser.getOrgType());
		param.setUserId(wechatUser.getId());
		param.setUserType(UserTypeEnum.weixin.getIndex());
		param.setCouponId(coupon.getId());

		// Holdings are matched on organisation, WeChat user and coupon id, with the user type
		// fixed to weixin; useCoupon builds the same filter.
		return _userCouponService.find(param, 0, 50);
	}

	@Override
	public UserCouponLogEntity useCoupon(int doType, OrgUser4WeixinEntity orgUser,
	                                     String orderCode, WeixinUserInfoEntity wechatUser,
	                                     OrgCouponEntity orgCoupon, int count, MsgResponse msg) throws Exception {
		// These early exits leave msg untouched, unlike the failures inside the lock, which set
		// code -1.
		if (count < 1 || orgUser == null || wechatUser == null || orgCoupon == null) {
			return null;
		}

		UserCouponEntity param = new UserCouponEntity();
		param.setOrgId(orgUser.getOrgId());
		param.setOrgType(orgUser.getOrgType());
		param.setUserId(wechatUser.getId());
		param.setUserType(UserTypeEnum.weixin.getIndex());
		param.setCouponId(orgCoupon.getId());

		// 同一用户的优惠券，查余额和扣减在同一把锁内
		synchronized (("user_coupon_" + wechatUser.getId()).intern()) {
			// Interning gives every call for the same user id the same string object as a lock, so
			// concurrent spends by one user within this JVM run one at a time.
			List<UserCouponEntity> userCouponList = _userCouponService.find(param, 0, 50);
			if (userCouponList != null && userCouponList.size() >= 1) {
				int haveCount = 0;

				for (UserCouponEntity userCoupon : userCouponList) {
					haveCount += userCoupon.getCount();
				}

				// The total held is the sum over all returned records; when it falls short, msg
				// gets code -1 and nothing is deducted.
				if (haveCount < count) {
					msg.setCode(-1L);
					msg.setMsg("优惠券不够");
					return null;
				}

				// Deduction example: with records holding 3, 2 and 4 and a count of 4, the first
				// record (3, not above 4) is deleted, leaving 1 to take. The second record (2,
				// above 1) is updated to 1 and the loop stops. A record equal to the remainder is
				// deleted and the remainder becomes 0, which ends the loop on the next pass.
				int leftCount = count;
				for (UserCouponEntity userCoupon : userCouponList) {
					if (leftCount < 1) {
						break;
					}

					if (userCoupon.getCount() > leftCount) {
						userCoupon.setCount(userCoupon.getCount() - leftCount);
						_userCouponService.update(userCoupon);
                        break;
					}

					leftCount -= userCoupon.getCount();

					_userCouponService.delete(userCoupon.getId());
				}

				// The log starts from the coupon definition; doType is written to both the
				// operation field and the user-action field, and the spending user is both actor
				// and owner.
				UserCouponLogEntity log = _userCouponService.createCouponLog(orgCoupon);
				log.setId(null);
				log.setOrgId(orgUser.getOrgId());
				log.setOrgType(orgUser.getOrgType());
				log.setOrderCode(orderCode);
				log.setDoUserId(wechatUser.getId());
				log.setDoUserType(UserTypeEnum.weixin.getIndex());
				log.setDoType(doType);
				log.setUserdoType(doType);
				log.setUserId(wechatUser.getId());
				log.setUserType(UserTypeEnum.weixin.getIndex());
				log.setCount(count);
				log.setDoTime(System.currentTimeMillis());
				// A failed log save is only logged; the deductions above stand, and the unsaved
				// log is still returned.
				try {
					_userCouponService.savelog(log);
				} catch (Exception ex) {
					GlobalServiceImpl.ErrorLogger.error("添加日志错误 {}", JSONUtil.obj2Json(log));
				}

				return log;
			} else {
				msg.setCode(-1L);
				msg.setMsg("用户没有优惠券");
				return null;
			}
		}
	}

	@Override
	public UserCouponEntity cancelBuyCoupon(long orgId, int orgType, String orderCode, long userId, int userType, OrgCouponEntity coupon, MsgResponse msg) throws Exception {

		// Any exception from the service is logged, its message is copied into msg with code -1,
		// and null is returned, so this method does not rethrow it.
		try{
			return _userCouponService.CancelBuyCoupon(orgId,orgType,orderCode,userId,userType,coupon);
		}catch(Exception e){
			logger.error(e.getMessage(), e);
			msg.setMsg(e.getMessage());
			msg.setCode(-1L);
			return null;
		}

	}
	@Override
	public UserCouponEntity CancelDeductibeCoupon(long orgId, int orgType, String orderCode, long userId, int userType, OrgCouponEntity coupon, MsgResponse msg) throws Exception{
		// Handles errors the same way as cancelBuyCoupon.
		try{
			return _userCouponService.CancelDeductibeCoupon(orgId,orgType,orderCode,userId,userType,coupon);
		}catch(Exception e){
			logger.error(e.getMessage(), e);
			msg.setMsg(e.getMessage());
			msg.setCode(-1L);
			return null;
		}
	}
	
}
