package com.obbedex.walnut.basicservice.common.constants;

import com.my.mycommon.enums.IndexedEnum;

/** What a user does with goods; a request's 0 stands for buy. */
public enum UserWealthDoTypeEnum implements IndexedEnum {
    buy(1, "购买"),
    deductible(2, "抵扣");

    private final int index;
    private final String name;

    UserWealthDoTypeEnum(int index, String name) {
        this.index = index;
        this.name = name;
    }

    @Override
    public int getIndex() {
        return index;
    }
}
