package com.obbedex.business.eshop.module.order.bean2;

/** A basket line: the goods, how many, and buyType (UserWealthDoTypeEnum: buy, or use a held coupon/ticket). */
public class OrderGoodsBean {
    private Long goodsId;
    private Integer goodsType;
    private Integer count;
    private Integer buyType;

    public Long getGoodsId() {
        return goodsId;
    }

    public Integer getGoodsType() {
        return goodsType;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getBuyType() {
        return buyType;
    }
}
