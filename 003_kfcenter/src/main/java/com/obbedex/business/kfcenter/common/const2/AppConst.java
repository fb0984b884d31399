/*
 * Holds application-wide constants: the system-error response code in Long and int forms, HTTP
 * path prefixes, header and parameter names, authorization scope strings, a cookie name, package
 * names used for scanning, and a cache group name.
 */
package com.obbedex.business.kfcenter.common.const2;

/**
 * 应用级别的常量
 */
public class AppConst {

    /** 系统异常返回 **/
    public static final Long 	RESPONSE_CODE_SYS_ERROR = -1111111L;
    /**
     * Same value as RESPONSE_CODE_SYS_ERROR, for callers that need a primitive int; the two must
     * stay equal.
     */
    public static final int     RESPONSE_CODE_SYS_ERROR2 = -1111111;
  
    /** 第三方电话回复ID **/
    public static final Long THIRDPARTY_TEL_ID = 9L;
    
    /**  微信服务代理  **/
    public static final String WEIXIN_BASE_URL = "/weixinproxy";    
    /** base url **/
    public static final String HTTP_BASE_URL = "/weixinbase";
    /**
     * The same string serves as both a request parameter name and a header name.
     */
    public static final String HTTP_PARAM_WEIXINID = "weixin_id";
    public static final String HTTP_HEADER_WEIXINID = "weixin_id";
    public static final String HTTP_HEADER_USER_TOKEN = "wechattoken";
    public static final String AUTH_SCOP_USERINFO = "snsapi_userinfo";
    public static final String AUTH_SCOP_BASE = "snsapi_base";
    public static final String USER_AGENT = "User-Agent";

    /** 用户进行授权的cookie token **/
    public static final String COOKIE_TOKEN_USER="kfcenterxila";
    /** RestEasy扫描获取rest 的路径 **/
    public static final String REST_EASY_REST_PACKAGES="com.silas.business.wechat.modules";
    /**
     * A subpackage of REST_EASY_REST_PACKAGES.
     */
    public static final String WECHAT_SCAN_PACKAGE = "com.silas.business.wechat.modules.wechat.handler";
    

    /**
     * Holds the same value as CacheConst.CACHE_ENTITY_GROUP.
     */
    public static final String CACHE_GROUP_ENTITY_0 = "cache_group_entity_0";
    
    
}
