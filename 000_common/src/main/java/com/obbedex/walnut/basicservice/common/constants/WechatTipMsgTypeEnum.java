/*
 * Tip kinds for WeChat template messages; getIndex returns 1 for newOrder, 2 for dispatch and 3
 * for sign, each one above its ordinal.
 */
package com.obbedex.walnut.basicservice.common.constants;

import com.my.mycommon.enums.IndexedEnum;

/** WeChat template tips sent to a customer. */
public enum WechatTipMsgTypeEnum implements IndexedEnum {
    newOrder(1, "新订单"),
    dispatch(2, "配送"),
    sign(3, "签收");

    private final int index;
    private final String name;

    WechatTipMsgTypeEnum(int index, String name) {
        this.index = index;
        this.name = name;
    }

    @Override
    public int getIndex() {
        return index;
    }
}
