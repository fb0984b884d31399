/*
 * Holds one Jackson 1 ObjectMapper, configured in the static block before any use, and wraps its
 * checked failures in IllegalArgumentException with the cause kept. Reading ignores JSON
 * properties the target class lacks, and writing a bean with no properties gives {} instead of an
 * error.
 */
package com.my.mycommon.utils;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

/**
 * JSON through Jackson 1 (so org.codehaus.jackson annotations such as @JsonIgnore hold).
 */
public final class JSONUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        MAPPER.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        MAPPER.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
    }

    private JSONUtil() {
    }

    /**
     * The shared instance: changing its configuration changes obj2Json and json2Obj for every
     * caller.
     */
    public static ObjectMapper getMapper() {
        return MAPPER;
    }

    public static String obj2Json(Object obj) {
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (Exception e) {
            throw new IllegalArgumentException("to json failed: " + e.getMessage(), e);
        }
    }

    public static <T> T json2Obj(String json, Class<T> cls) {
        // A null string gives null rather than a parse error.
        if (json == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, cls);
        } catch (Exception e) {
            throw new IllegalArgumentException("from json failed: " + e.getMessage(), e);
        }
    }
}
