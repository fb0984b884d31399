package com.obbedex.walnut.eshopservice.common.constants;

/**
 * Where an order comes from; stored as the order's customer type (the user type of its customer).
 */
public enum OrderFromypeEnum {
    order_from_weixin(1), order_from_tel(2);

    private final int index;

    OrderFromypeEnum(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
