/*
 * Holds shared cache key names and the numeric response code used for system errors.
 */
package com.obbedex.business.center.common.constant;

public class CenterConst {
	
	// 存储每天每小时群实体的缓存
	public static final String CACHE_GROUP_OBJ_LOG = "cache_group_obj_log";
	
	// 存储`地区`与`ips`的对应关系
	public static final String CACHE_REGION_ENTITY_IPS = "cache_region_entity_ips";
	
	// 返回码 : system error
	public static final Integer RESPONSE_CODE_SYS_ERROR = -1111;
	
}
