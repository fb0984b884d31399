/*
 * Enumerates user kinds with fixed indexes, weixin 1 and tel 2, which getIndex returns.
 */
package com.obbedex.walnut.basicservice.module.user.constant;

import com.my.mycommon.enums.IndexedEnum;

/**
 * The kinds of users.
 */
public enum UserTypeEnum implements IndexedEnum {
    weixin(1),
    tel(2);

    private final int index;

    UserTypeEnum(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }
}
