/*
 * Integer event keys: buyGoods is 1 and sendTipMsg is 2.
 */
package com.obbedex.business.eshop.common.constant;

public class EshopEventKey {

    public static final int buyGoods = 1;

    public static final int sendTipMsg = 2;

}
