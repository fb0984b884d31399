/*
 * Tip message kinds, each carrying a fixed integer index, 1 or 2, returned by getIndex.
 */
package com.obbedex.walnut.basicservice.module.msg.constant;

import com.my.mycommon.enums.IndexedEnum;

/**
 * The kinds of tip messages.
 */
public enum MsgTypeEnum implements IndexedEnum {
    newOrder(1),
    hastenOrder(2);

    private final int index;

    MsgTypeEnum(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }
}
