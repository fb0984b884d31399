package com.obbedex.walnut.basicservice.common.constants;

import com.my.mycommon.enums.IndexedEnum;

/** Where the goods of an order line are taken: 2 (the shop) is the default. */
public enum PickupWayEnum implements IndexedEnum {
    myself(1, "用户地址"),
    shop(2, "门店"),
    corp(3, "公司"),
    virtual(4, "虚拟商品");

    private final int index;
    private final String name;

    PickupWayEnum(int index, String name) {
        this.index = index;
        this.name = name;
    }

    @Override
    public int getIndex() {
        return index;
    }
}
