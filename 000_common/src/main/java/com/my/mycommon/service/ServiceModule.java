/*
 * Base for Guice modules whose bindService binds an implementation to its interface, optionally
 * under a Named annotation, as an eager singleton. It also adds a ServiceEnrty for that binding to
 * a multibound set, which ServiceEnrty.getAllServices returns, so a service bound any other way is
 * absent from it.
 */
package com.my.mycommon.service;

import com.google.inject.AbstractModule;
import com.google.inject.Key;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;

/**
 * A module of services: each service is an eager singleton bound to its interface.
 */
public abstract class ServiceModule extends AbstractModule {

    protected <T> void bindService(Class<T> iface, Class<? extends T> impl) {
        bind(iface).to(impl).asEagerSingleton();
        register(Key.get(iface), null, iface);
    }

    protected <T> void bindService(Class<T> iface, Class<? extends T> impl, String name) {
        bind(iface).annotatedWith(Names.named(name)).to(impl).asEagerSingleton();
        // The entry's key carries the Named annotation, so looking it up returns this named
        // binding; the class name stored is the interface's, not the implementation's.
        register(Key.get(iface, Names.named(name)), name, iface);
    }

    private void register(Key<?> key, String name, Class<?> iface) {
        // Every module's set binder for ServiceEnrty adds to one shared set, and permitDuplicates
        // merges equal elements instead of failing injector creation.
        Multibinder.newSetBinder(binder(), ServiceEnrty.class).permitDuplicates()
                .addBinding().toInstance(new ServiceEnrty(key, name, iface.getName()));
    }
}
