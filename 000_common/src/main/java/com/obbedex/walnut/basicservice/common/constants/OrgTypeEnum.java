/*
 * Organisation kinds whose getIndex codes are 1 for shop and 2 for corp, one above their ordinals.
 */
package com.obbedex.walnut.basicservice.common.constants;

import com.my.mycommon.enums.IndexedEnum;

/** Kinds of organisation; 0 is none. */
public enum OrgTypeEnum implements IndexedEnum {
    shop(1, "门店"),
    corp(2, "公司");

    private final int index;
    private final String name;

    OrgTypeEnum(int index, String name) {
        this.index = index;
        this.name = name;
    }

    @Override
    public int getIndex() {
        return index;
    }
}
