/*
 * Holds the eshop path prefix and four name strings, an authorization, shop id, channel and pay
 * openid name, as shared string constants.
 */
package com.obbedex.business.eshop.common.constant;

public class ControllerConstant {
    public static final String ESHOP_PATH = "/eshop";
    public static final String TOKEN_HEAD = "Authorization";
    public static final String ESHOP_HEAD = "EshopId";
    public static final String CHANNEL_HEAD = "eshopChannel";
    public static final String OPENID_PAY = "openIdPay";

}
