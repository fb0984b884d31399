/*
 * String names for one cache group and one cache region.
 */
package com.obbedex.business.wechat.common.const2;

public class CacheConst {
    public static final String CACHE_GROUP_OBJ_LOG = "cache_group_obj_log";
    public static final String CACHE_REGION_ENTITY_IPS = "cache_region_entity_ips";
}
