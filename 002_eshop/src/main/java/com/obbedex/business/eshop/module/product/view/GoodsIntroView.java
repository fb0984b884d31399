/*
 * Builds one list entry from a product, a coupon or a ticket. copyGoodsInfo copies the common
 * fields, then branches on the runtime class to pick the type index, image, price source and sales
 * count, and finally turns the price from fen into yuan. The no-argument constructor and the
 * setters let callers fill an entry by hand instead.
 */
package com.obbedex.business.eshop.module.product.view;

import com.obbedex.walnut.basicservice.common.constants.GoodsTypeEnum;
import com.obbedex.walnut.basicservice.module.product.entity.GoodsInfoEntity;
import com.obbedex.walnut.basicservice.module.product.entity.OrgProductEntity;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4WeixinEntity;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.entity.OrgCouponEntity;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.entity.OrgTicketEntity;

/** A goods (product, coupon or ticket) in a list: price in yuan (a product's as this user pays it). */
public class GoodsIntroView {
    private Long id;
    private Integer goodsType;
    private String name;
    private String headImg;
    private String headImgJson;
    private Double price;
    private Long salesCount;
    /**
     * Only the ticket branch sets this, so it stays null for products and coupons.
     */
    private Integer count;
    private Integer sort;
    private Long startTime;
    private Long endTime;

    public GoodsIntroView() {
    }

    public GoodsIntroView(GoodsInfoEntity goods, OrgUser4WeixinEntity orgUser) {
        copyGoodsInfo(goods, orgUser);
    }

    /**
     * When goods matches none of the three classes, goodsType, headImg, salesCount and price are
     * left unchanged, which is null on a new instance.
     */
    public void copyGoodsInfo(GoodsInfoEntity goods, OrgUser4WeixinEntity orgUser) {
        id = goods.getId();
        name = goods.getName();
        sort = goods.getSort();
        startTime = goods.getStartTime();
        endTime = goods.getEndTime();
        // Stays null when no branch matches, and that yields a null price.
        Long fen = null;
        if (goods instanceof OrgProductEntity) {
            OrgProductEntity product = (OrgProductEntity) goods;
            goodsType = GoodsTypeEnum.orgProduct.getIndex();
            headImg = product.getHeadImg();
            headImgJson = product.getHeadImgJson();
            // The per-user price wins, and when getUserPice returns null the product's list price
            // is used instead.
            fen = OrgProductEntity.getUserPice(product, orgUser);
            fen = fen == null ? product.getPrice() : fen;
            // Adds the two counts, e.g. 100 and 37 give 137, and a null count is treated as 0.
            salesCount = sum(product.getViewsalesCount(), product.getSalesVolume());
        } else if (goods instanceof OrgCouponEntity) {
            OrgCouponEntity coupon = (OrgCouponEntity) goods;
            goodsType = GoodsTypeEnum.coupon.getIndex();
            headImg = coupon.getHeadImg();
            // A coupon's money amount serves as its price.
            fen = coupon.getMoney();
            salesCount = sum(coupon.getViewsalesCount(), coupon.getSalesCount());
        } else if (goods instanceof OrgTicketEntity) {
            OrgTicketEntity ticket = (OrgTicketEntity) goods;
            goodsType = GoodsTypeEnum.ticket.getIndex();
            headImg = ticket.getGoodsHeadImg();
            fen = ticket.getPrice();
            // A ticket has one sales count, so null is passed as the second term and counts as 0.
            salesCount = sum(ticket.getSalesCount(), null);
            count = ticket.getCount();
        }
        // For example, 2500 fen becomes 25.0.
        price = fen == null ? null : fen / 100.0;
    }

    private static Long sum(Long a, Long b) {
        // Never returns null, since two nulls give 0.
        return (a == null ? 0 : a) + (b == null ? 0 : b);
    }

    public void setGoodsType(Integer goodsType) {
        this.goodsType = goodsType;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setHeadImgJson(String headImgJson) {
        this.headImgJson = headImgJson;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setSalesCount(Long salesCount) {
        this.salesCount = salesCount;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
