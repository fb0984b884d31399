package com.obbedex.walnut.eshopservice.common.constants;

/**
 * Who delivers a product: the org's own couriers, a third-party express, or nobody (virtual goods).
 */
public enum ExpressWayEnum {
    MYSELF_EXPRESS(1), THIRDPART_EXPRESS(2), NO_EXPRESS(3);

    private final int code;

    ExpressWayEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
