/*
 * Builds one coupon holding for display in two steps. The constructor takes the holding's id, org,
 * coupon id and count from a UserCouponEntity, and copyCouponInfo then adds the coupon's name,
 * background, text colour, money and start and end times from an OrgCouponEntity. Until that
 * second call, those six fields stay null.
 */
package com.obbedex.business.eshop.module.wealth.coupon.view;

import com.obbedex.walnut.eshopservice.module.wealth.coupon.entity.OrgCouponEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.entity.UserCouponEntity;

/** The coupons of one kind a user holds, with the coupon's face. */
public class UserCouponView {
    private Long id;
    private Long orgId;
    private Integer orgType;
    private Long couponId;
    private Integer count;
    private String couponName;
    private String couponBgurl;
    private String couponTextColor;
    private Long couponMoney;
    private Long couponStartTime;
    private Long couponEndTime;

    public UserCouponView(UserCouponEntity entity) {
        id = entity.getId();
        orgId = entity.getOrgId();
        orgType = entity.getOrgType();
        couponId = entity.getCouponId();
        count = entity.getCount();
    }

    /**
     * Pass the coupon whose id equals couponId; the method does not compare the two ids.
     */
    public void copyCouponInfo(OrgCouponEntity coupon) {
        couponName = coupon.getName();
        couponBgurl = coupon.getBgurl();
        couponTextColor = coupon.getTextColor();
        couponMoney = coupon.getMoney();
        couponStartTime = coupon.getStartTime();
        couponEndTime = coupon.getEndTime();
    }
}
