/*
 * Courier work states with getIndex codes 1 for work4in and 2 for work4out, one above their
 * ordinals; no constant carries 0.
 */
package com.obbedex.walnut.basicservice.common.constants;

import com.my.mycommon.enums.IndexedEnum;

/** Work state of a courier; 0 is none. */
public enum workStateTypeEnum implements IndexedEnum {
    work4in(1, "在门店"),
    work4out(2, "外出配送");

    private final int index;
    private final String name;

    workStateTypeEnum(int index, String name) {
        this.index = index;
        this.name = name;
    }

    @Override
    public int getIndex() {
        return index;
    }
}
