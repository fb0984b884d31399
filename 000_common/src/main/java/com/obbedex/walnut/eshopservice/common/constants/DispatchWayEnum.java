package com.obbedex.walnut.eshopservice.common.constants;

/**
 * How a shop dispatches its orders to couriers (the shop's distribution setting).
 */
public enum DispatchWayEnum {
    Turns(1), Regional(2), AI(3);

    private final int index;

    DispatchWayEnum(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
