package com.obbedex.walnut.eshopservice.module.wealth.user.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.entity.OrgCouponEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.entity.UserCouponEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.log.UserCouponLogEntity;

import java.util.List;

/**
 * The coupons users hold and the log of their movements; pages count from 0.
 */
public interface IUserCouponService extends IEntityDataService<UserCouponEntity> {
    List<UserCouponEntity> getUserCouponList(WeixinUserInfoEntity user, long orgId, int orgType, Integer pageNo, Integer pageSize);

    /** Coupons given to the user that wait to be picked up. */
    List<UserCouponLogEntity> getCanPickupCoupons(WeixinUserInfoEntity user, long orgId, int orgType, Integer pageNo, Integer pageSize);

    UserCouponEntity pickupCoupon(long logId, WeixinUserInfoEntity user, long orgId, int orgType) throws Exception;

    UserCouponEntity buyCoupon(long orgId, int orgType, String orderCode, WeixinUserInfoEntity user, OrgCouponEntity coupon, Integer count);


    UserCouponLogEntity createCouponLog(OrgCouponEntity coupon);

    UserCouponLogEntity savelog(UserCouponLogEntity log);

    /** Takes back the coupons the order bought. */
    UserCouponEntity CancelBuyCoupon(long orgId, int orgType, String orderCode, long userId, int userType, OrgCouponEntity coupon) throws Exception;

    /** Gives back the coupons the order used. */
    UserCouponEntity CancelDeductibeCoupon(long orgId, int orgType, String orderCode, long userId, int userType, OrgCouponEntity coupon) throws Exception;
}
