/*
 * Persistent coupon record kept in t_org_coupon. It inherits its id, name, org and validity-time
 * getters from GoodsInfoEntity. OrgCouponServiceImpl.toOrderProduct turns it into an order line.
 * UserCouponServiceImpl.createCouponLog copies its id, name, org, bgurl, start time and end time
 * into a coupon log.
 */
package com.obbedex.walnut.eshopservice.module.wealth.coupon.entity;

import com.obbedex.walnut.basicservice.module.product.entity.GoodsInfoEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A coupon an org sells or gives: money (fen) off an order.
 */
@Entity
@Table(name = "t_org_coupon")
public class OrgCouponEntity extends GoodsInfoEntity {
    /**
     * Becomes the goods head image of the order line built from this coupon.
     */
    private String headImg;
    /**
     * toOrderProduct uses it as the unit price of the order line.
     */
    private Long money;
    /**
     * Copied into couponBgurl of each coupon log built from this coupon.
     */
    private String bgurl;
    private String textColor;
    private String desc1;
    private Integer limitCount;
    private Integer nstatus;
    private Long viewsalesCount;
    private Long salesCount;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public Long getMoney() {
        return money;
    }

    public void setMoney(Long money) {
        this.money = money;
    }

    public String getBgurl() {
        return bgurl;
    }

    public void setBgurl(String bgurl) {
        this.bgurl = bgurl;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public Integer getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(Integer limitCount) {
        this.limitCount = limitCount;
    }

    public Integer getNstatus() {
        return nstatus;
    }

    public void setNstatus(Integer nstatus) {
        this.nstatus = nstatus;
    }

    public Long getViewsalesCount() {
        return viewsalesCount;
    }

    public void setViewsalesCount(Long viewsalesCount) {
        this.viewsalesCount = viewsalesCount;
    }

    public Long getSalesCount() {
        return salesCount;
    }

    public void setSalesCount(Long salesCount) {
        this.salesCount = salesCount;
    }
}
