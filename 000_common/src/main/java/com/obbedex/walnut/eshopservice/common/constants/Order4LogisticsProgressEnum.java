package com.obbedex.walnut.eshopservice.common.constants;

/**
 * The states of a courier (delivery) order.
 */
public enum Order4LogisticsProgressEnum {
    /** dispatched, waiting for the courier to confirm */
    none(0),
    finished(1),
    /** confirmed by the courier, being delivered */
    sure(2),
    cancel(3);

    private final int index;

    Order4LogisticsProgressEnum(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
