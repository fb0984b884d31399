package com.my.mycommon.application;

import com.google.common.util.concurrent.AbstractService;
import com.google.inject.Module;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the applications: collects the Guice modules in its constructor;
 * doStart/doStop are the Guava service hooks.
 */
public abstract class ApplicationSupport extends AbstractService implements IApplication {

    private final List<Module> _modules = new ArrayList<>();

    protected void addModule(Module module) {
        _modules.add(module);
    }

    List<Module> getModules() {
        return _modules;
    }

    @Override
    protected void doStart() {
        notifyStarted();
    }

    @Override
    protected void doStop() {
        notifyStopped();
    }
}
