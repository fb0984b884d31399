/*
 * Shared constants for a response code, the HTTP base path, WeChat OAuth scopes, header and cookie
 * names, package-scan roots and a cache group name.
 */
package com.obbedex.business.wechat.common.const2;

public class AppConst {
	/***  超时或者系统错误 */
    public static final Long RESPONSE_CODE_SYS_ERROR = -1111111L;
    public static final String WECHAT_VIRTUAL_APPID = "1234567890123456789";
    public static final String HTTP_BASE_URL = "/weixinbase";
    /**
     * The query parameter and the header use the same name, weixin_id.
     */
    public static final String HTTP_PARAM_WEIXINID = "weixin_id";
    public static final String HTTP_HEADER_WEIXINID = "weixin_id";
    public static final String AUTH_SCOP_USERINFO = "snsapi_userinfo";
    public static final String AUTH_SCOP_BASE = "snsapi_base";
    public static final String USER_AGENT = "User-Agent";
    /**
     * The two literals are joined at compile time into a single constant.
     */
    public static final String COOKIE_TOKEN_USER = "silastoken" + "2343412";
    public static final String REST_EASY_REST_PACKAGES = "com.obbedex.business.wechat.modules" ;
    public static final String WECHAT_SCAN_PACKAGE = "com.obbedex.business.wechat.modules.wechat.handler" ;
    public static final String CACHE_GROUP_ENTITY_0 = "cache_group_entity_0";
}
