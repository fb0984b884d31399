/*
 * Payment types an order can use, each a lowercase key such as cash or weixin paired with a
 * display label.
 */
package com.obbedex.walnut.eshopservice.common.constants;

public enum OrderPayTypeEnum {
    PAY_CASH("cash", "货到付款"), PAY_WEIXIN("weixin", "微信支付"), PAY_TICKET("ticket", "电子票支付");

    private final String type;
    private final String message;

    OrderPayTypeEnum(String type, String message) {
        this.type = type;
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Case-sensitive match on the key; returns null for an unknown or null type.
     */
    public static OrderPayTypeEnum valueOfType(String type) {
        for (OrderPayTypeEnum e : values()) {
            if (e.type.equals(type)) {
                return e;
            }
        }
        return null;
    }
}
