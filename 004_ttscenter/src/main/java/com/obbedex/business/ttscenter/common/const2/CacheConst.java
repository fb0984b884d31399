/*
 * Holds one cache key, whose value equals AppConst.CACHE_GROUP_ENTITY_0.
 */
package com.obbedex.business.ttscenter.common.const2;

public class CacheConst {

    /**
     * 地域\客户\应用缓存分组对象的KEY
     */
    public static final String CACHE_ENTITY_GROUP = "cache_group_entity_0";

}
