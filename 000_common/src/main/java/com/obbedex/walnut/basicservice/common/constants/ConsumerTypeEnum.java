/*
 * Customer price classes with explicit indexes 0 to 2 returned by getIndex; these equal the
 * ordinals now, but only getIndex stays fixed if the constants are reordered.
 */
package com.obbedex.walnut.basicservice.common.constants;

import com.my.mycommon.enums.IndexedEnum;

/** Price class of a customer; 0 (normal) is the default. */
public enum ConsumerTypeEnum implements IndexedEnum {
    normal(0, "普通"),
    wholesalers(1, "批发"),
    business(2, "商户");

    private final int index;
    private final String name;

    ConsumerTypeEnum(int index, String name) {
        this.index = index;
        this.name = name;
    }

    @Override
    public int getIndex() {
        return index;
    }
}
