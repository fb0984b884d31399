/*
 * Shared string constants for the WeChat module: menu command values, key names for the token, app
 * id and promotion code, three further key names, and an error-page address. The class holds no
 * behavior.
 */
package com.obbedex.business.wechat.modules.wechat.constant;

public class WechatConstant {

    public static final String MENU_QR_CMD = "promotion_qr";
    public static final String MENU_KF_CMD = "kf";

    public static final String WECHAT_TOKEN = "wechat-token";

    public static final String WECHAT_APPID = "wechat-appid";

    public static final String PROMOTION_CODE = "promotion-code";

    public static final String ERROR = "http://page.example/blue-activty/common/error.html";

    public static final String lucky_key = "lucky_key";

    public static final String weixin_key = "weixin_key";

    public static final String promotion_key = "promotion_key";

}
