/*
 * Send channels whose getIndex codes are 1 and 2; wechat, for example, has ordinal 1 but index 2.
 */
package com.obbedex.walnut.basicservice.common.constants;

import com.my.mycommon.enums.IndexedEnum;

/** Channels a message is sent through. */
public enum MessageTypeEnum implements IndexedEnum {
    sms(1, "短信"),
    wechat(2, "微信");

    private final int index;
    private final String name;

    MessageTypeEnum(int index, String name) {
        this.index = index;
        this.name = name;
    }

    @Override
    public int getIndex() {
        return index;
    }
}
