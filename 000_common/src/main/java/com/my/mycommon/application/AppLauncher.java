/*
 * The constructor parses the command line into the launcher's own fields. run then loads the
 * config, creates the application by reflection, and builds a Guice injector from the
 * application's modules plus one binding the global config, the init-stage registry and the
 * application itself. The registered stage actions run in registration order on the calling thread
 * before the application starts. A listener added before start turns termination or failure into a
 * process exit on a separate thread.
 */
package com.my.mycommon.application;

import com.beust.jcommander.JCommander;
import com.beust.jcommander.Parameter;
import com.beust.jcommander.Parameters;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Service;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.name.Names;
import com.my.mycommon.service.IStageActionRegistry;
import com.my.mycommon.service.annotation.InitStage;
import com.my.mycommon.MapConfig;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts an application: --app_class names the {@link ApplicationSupport} subclass,
 * --app_conf the comma list of classpath config files loaded into
 * {@code @Named("APP.GLOBAL.CONF") ImmutableMap<String,String>}.
 * It builds the injector from the application's modules, runs the init-stage actions
 * and starts the application; when the application has stopped the process exits.
 */
@Parameters(separators = "=")
public class AppLauncher {
    private static final Logger logger = LoggerFactory.getLogger(AppLauncher.class);

    public static final String GLOBAL_CONF = "APP.GLOBAL.CONF";

    @Parameter(names = "--app_class", required = true)
    private String _appClass;

    @Parameter(names = "--app_conf")
    private String _appConf = "";

    private ApplicationSupport _application;
    private Injector _injector;

    public AppLauncher(String[] args) {
        // Unknown options are ignored, so other flags can share the command line.
        JCommander.newBuilder().addObject(this).acceptUnknownOptions(true).build().parse(args);
    }

    public void run() {
        // An empty --app_conf splits to a single empty string, which load skips as blank.
        final ImmutableMap<String, String> conf = MapConfig.load(_appConf.split(","));
        try {
            // The class needs an accessible no-argument constructor and must extend
            // ApplicationSupport, or the cast throws ClassCastException.
            _application = (ApplicationSupport) Class.forName(_appClass).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("can't create " + _appClass, e);
        }
        final StageActions stageActions = new StageActions();
        // The list is copied so that adding the launcher's module leaves the application's own
        // list untouched.
        List<Module> modules = new ArrayList<>(_application.getModules());
        modules.add(new AbstractModule() {
            @Override
            protected void configure() {
                bind(new com.google.inject.TypeLiteral<ImmutableMap<String, String>>() {
                }).annotatedWith(Names.named(GLOBAL_CONF)).toInstance(conf);
                bind(IStageActionRegistry.class).annotatedWith(InitStage.class).toInstance(stageActions);
                bind(IApplication.class).toInstance(_application);
            }
        });
        _injector = Guice.createInjector(modules);
        // The application is created outside Guice, so its @Inject members are filled here, once
        // the injector exists.
        _injector.injectMembers(_application);
        // Actions registered during injector creation and member injection run here, before start.
        // Actions added after this loop are never run.
        for (Runnable action : stageActions.actions) {
            action.run();
        }
        _application.addListener(new Service.Listener() {
            @Override
            public void terminated(Service.State from) {
                // exitLater calls System.exit on its own daemon thread, so the listener returns
                // instead of blocking inside exit.
                exitLater(0);
            }

            @Override
            public void failed(Service.State from, Throwable failure) {
                logger.error("application failed", failure);
                exitLater(-1);
            }
        }, MoreExecutors.directExecutor());
        // Blocks until the application is running. If startup fails, it throws
        // IllegalStateException here.
        _application.startAsync().awaitRunning();
        logger.info("{} started", _appClass);
    }

    private static void exitLater(final int code) {
        Thread exit = new Thread(() -> System.exit(code), "app-exit");
        exit.setDaemon(true);
        exit.start();
    }

    public IApplication getApplication() {
        return _application;
    }

    public Injector getInjector() {
        return _injector;
    }

    private static final class StageActions implements IStageActionRegistry {
        /**
         * Writes are synchronized, and the launcher reads the list only after injection has
         * finished.
         */
        private final List<Runnable> actions = new ArrayList<>();

        @Override
        public synchronized void addAction(Runnable action) {
            actions.add(action);
        }
    }
}
