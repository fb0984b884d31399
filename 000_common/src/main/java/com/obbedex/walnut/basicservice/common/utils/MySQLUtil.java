package com.obbedex.walnut.basicservice.common.utils;

import com.my.mycommon.utils.JSONUtil;

import java.util.Map;

public final class MySQLUtil {
    private MySQLUtil() {
    }

    /** The entity as a JSON object (a map of its properties). */
    public static Object toJsonObj(Object entity) {
        return entity == null ? null : JSONUtil.getMapper().convertValue(entity, Map.class);
    }
}
