/*
 * Records one service binding made by ServiceModule: its Guice key, the Named value or null when
 * unnamed, and the interface's class name. getAllServices reads back the set of every entry the
 * modules added, and the event manager looks each key up in the injector.
 */
package com.my.mycommon.service;

import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;

import java.util.Collections;
import java.util.Set;

/**
 * One service bound through {@link ServiceModule#bindService}.
 */
public class ServiceEnrty {
    private final Key<?> _guiceKey;
    private final String _annotatedName;
    private final String _className;

    /**
     * Package-private, so entries are created only by code in this package, such as
     * ServiceModule.register.
     */
    ServiceEnrty(Key<?> guiceKey, String annotatedName, String className) {
        _guiceKey = guiceKey;
        _annotatedName = annotatedName;
        _className = className;
    }

    public static Set<ServiceEnrty> getAllServices(Injector injector) {
        Key<Set<ServiceEnrty>> key = Key.get(new TypeLiteral<Set<ServiceEnrty>>() {
        });
        // When no module called bindService, the set binding does not exist and getInstance would
        // fail, so an empty set is returned instead.
        return injector.getExistingBinding(key) == null ? Collections.emptySet() : injector.getInstance(key);
    }

    public Key<?> getGuiceKey() {
        return _guiceKey;
    }

    public String getAnnotatedName() {
        return _annotatedName;
    }

    public String getClassName() {
        return _className;
    }
}
