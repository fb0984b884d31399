package com.obbedex.walnut.basicservice.common.support;

import java.util.LinkedHashMap;
import java.util.Map;

/** The payload of an event: named values; the first value put is its main object. */
public class Param {
    private final Map<String, Object> _values = new LinkedHashMap<>();

    public void put(String key, Object value) {
        _values.put(key, value);
    }

    public Object get(String key) {
        return _values.get(key);
    }

    public Object get() {
        return _values.isEmpty() ? null : _values.values().iterator().next();
    }
}
