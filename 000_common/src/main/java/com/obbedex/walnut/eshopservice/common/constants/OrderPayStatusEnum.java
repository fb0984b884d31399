package com.obbedex.walnut.eshopservice.common.constants;

/**
 * The pay states of an order; the status is WeChat's trade_state and is what orders store.
 */
public enum OrderPayStatusEnum {
    PAY_NOTPAY(0, "NOTPAY"), PAY_SUCCESS(1, "SUCCESS"), PAY_FAIL(2, "PAYERROR"),
    REFUND_SUCCESS(3, "REFUND"), REFUND_FAIL(4, "REFUNDFAIL");

    private final int index;
    private final String status;

    OrderPayStatusEnum(int index, String status) {
        this.index = index;
        this.status = status;
    }

    public int getIndex() {
        return index;
    }

    public String getStatus() {
        return status;
    }

    /** The state of a WeChat trade_state, null for one without its own state. */
    public static OrderPayStatusEnum valueOfName(String tradeState) {
        for (OrderPayStatusEnum e : values()) {
            if (e.status.equalsIgnoreCase(tradeState)) {
                return e;
            }
        }
        return null;
    }
}
