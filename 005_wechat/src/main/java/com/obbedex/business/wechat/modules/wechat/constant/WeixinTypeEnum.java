/*
 * Lists the kinds of WeChat official account. Each constant pairs a fixed integer index with a
 * display label, and valueOf(int) maps an index back to its constant.
 */
package com.obbedex.business.wechat.modules.wechat.constant;

import com.my.mycommon.enums.IndexedEnum;

import java.util.List;

public enum WeixinTypeEnum implements IndexedEnum {

    test(0, "测试"),
    shop(1, "门店公众号"),
    wuliu(2, "物流公众号");

    private Integer index;

    private String name;

    WeixinTypeEnum(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public static WeixinTypeEnum valueOf(int index) {
        return IndexedEnumUtil.valueOf(_values, index);
    }

    /**
     * Built once at class initialization from every constant. valueOf(int) reads it for reverse
     * lookup.
     */
    private static final List<WeixinTypeEnum> _values = IndexedEnumUtil.toIndexes(values());
}
