package com.obbedex.walnut.eshopservice.common.constants;

/**
 * When in the delivery day an order is delivered; the code is what orders store as deliverHour.
 */
public enum OrderTimeTypeEnum {
    twoHour("twoHour");

    private final String code;

    OrderTimeTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
