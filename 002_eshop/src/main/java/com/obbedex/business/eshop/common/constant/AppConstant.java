/*
 * Shared constants: a module package name, the User-Agent header name, two OAuth scope strings, a
 * page size cap, two negative error codes, and the corp_bluesword and COOKIE_TOKEN_PUTON values.
 */
package com.obbedex.business.eshop.common.constant;

/**
 * 应用常量
 */
public class AppConstant {

    public static final long corp_bluesword = 6L;

    public static final String MODULE_PACKAGES = "com.obbedex.business.eshop.module";

    public static final String COOKIE_TOKEN_PUTON = "web360323static22921";

    public static final String USER_AGENT = "User-Agent";

    /**
     * 授权作用域
     */
    //用于获取个人信息
    public static final String AUTH_SCOP_USERINFO = "snsapi_userinfo";
    // 用于获取进入页面的用户的openid
    public static final String AUTH_SCOP_BASE = "snsapi_base";


    //最大分页
    public static final Integer PAGE_MAX_SIZE = 50;

    /**
     * These negative codes differ from the -1 that the response FAIL factories fall back to when
     * no code is given.
     */
    public static final Long SYS_ERROR = -11111L;

    public static final Long TOKEN_ERROR = -100000L;




}
