/*
 * Goods kinds of an order line; getIndex returns codes 1 to 3, one above each ordinal, so ticket
 * has ordinal 1 but index 2.
 */
package com.obbedex.walnut.basicservice.common.constants;

import com.my.mycommon.enums.IndexedEnum;

/** Kinds of goods an order line holds. */
public enum GoodsTypeEnum implements IndexedEnum {
    orgProduct(1, "商品"),
    ticket(2, "水票"),
    coupon(3, "优惠券");

    private final int index;
    private final String name;

    GoodsTypeEnum(int index, String name) {
        this.index = index;
        this.name = name;
    }

    @Override
    public int getIndex() {
        return index;
    }
}
