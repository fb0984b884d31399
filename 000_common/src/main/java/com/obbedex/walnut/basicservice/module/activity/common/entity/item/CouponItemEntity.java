/*
 * Prize item that adds a coupon link to the fields of ActivityGoodsItemEntity.
 */
package com.obbedex.walnut.basicservice.module.activity.common.entity.item;

public class CouponItemEntity extends ActivityGoodsItemEntity {
    private String couponURL;

    public String getCouponURL() {
        return couponURL;
    }

    public void setCouponURL(String couponURL) {
        this.couponURL = couponURL;
    }
}
