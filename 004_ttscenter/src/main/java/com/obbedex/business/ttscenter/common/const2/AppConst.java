/*
 * Shared constants: a default error response code in Long and int forms, and a cache group key.
 */
package com.obbedex.business.ttscenter.common.const2;

public class AppConst {
    /**
     * 默认回传给调用方的response错误码
     */
    public static final Long RESPONSE_CODE_SYS_ERROR = -1111111L;

    /**
     * 默认回传给调用方的response错误码
     */
    public static final int RESPONSE_CODE_SYS_ERROR2 = -1111111;

    /**
     * 地域\客户\应用缓存分组对象的KEY
     */
    public static final String CACHE_GROUP_ENTITY_0 = "cache_group_entity_0";

}
