package com.my.mycommon.guice;

import com.google.inject.Key;
import com.google.inject.util.Types;

import java.lang.reflect.Type;

public final class GuiceKeys {
    private GuiceKeys() {
    }

    /** The key of a parameterized type such as {@code Map<String, X>}. */
    @SuppressWarnings("unchecked")
    public static <T> Key<T> getSimpleKey(Class<?> raw, Type[] typeArguments) {
        return (Key<T>) Key.get(Types.newParameterizedType(raw, typeArguments));
    }
}
