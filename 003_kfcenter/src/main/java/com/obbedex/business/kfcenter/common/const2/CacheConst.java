/*
 * Holds cache group names; CACHE_ENTITY_GROUP matches AppConst.CACHE_GROUP_ENTITY_0.
 */
package com.obbedex.business.kfcenter.common.const2;

public class CacheConst {

    /** MemCache 配置的Group**/
    public static final String CACHE_ENTITY_GROUP = "cache_group_entity_0";//memcache 用

    public static final String CACHE_DB_GROUP_ENTITY_0 = "core_cache_group_entity_0";
    
}
