package com.obbedex.walnut.eshopservice.common.constants;

/**
 * The record state of an order and of its lines.
 */
public enum OrderStatusEnum {
    nomal(0), cancle(1);

    private final int code;

    OrderStatusEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
