/*
 * Guice static injection is the hook: when the injector is built it calls StageInit's static
 * method, which only queues an action on the init-stage registry. The server is created, filled
 * with controllers and started later, when that registry runs its actions, so controller instances
 * are made at that point and not while the module is configured.
 */
package com.obbedex.business.wechat.resteasy;

import com.google.common.collect.ImmutableMap;
import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.name.Named;
import com.my.mycommon.MapConfig;
import com.my.mycommon.annotation.NettyController;
import com.my.mycommon.service.IStageActionRegistry;
import com.my.mycommon.service.annotation.InitStage;
import com.obbedex.business.wechat.common.const2.AppConst;
import com.obbedex.walnut.basicservice.common.utils.PackageUtil;

import org.jboss.resteasy.plugins.server.netty.NettyJaxrsServer;

/**
 * The REST pages: at start, RESTEasy's Netty server on conf "ip"/"port" serves the @NettyController classes
 * under AppConst.REST_EASY_REST_PACKAGES (made by Guice); JSON goes through
 * resteasy-jackson2-provider, which RESTEasy registers from the classpath.
 */
public class RestfulModule extends AbstractModule {
    @Override
    protected void configure() {
        // Without this request Guice never calls applyRestfulInitHandler, since the method is
        // static and nothing else invokes it.
        requestStaticInjection(StageInit.class);
    }

    public static final class StageInit {
        private StageInit() {
        }

        @Inject
        public static void applyRestfulInitHandler(@InitStage IStageActionRegistry startupRegistry, final Injector injector,
                @Named("APP.GLOBAL.CONF") final ImmutableMap<String, String> conf) {
            startupRegistry.addAction(() -> {
                NettyJaxrsServer server = new NettyJaxrsServer();
                for (Class<?> cls : PackageUtil.getPackageClasses(AppConst.REST_EASY_REST_PACKAGES,
                        c -> c.isAnnotationPresent(NettyController.class))) {
                    // Each controller is one instance from the injector, shared by all requests; a
                    // class Guice cannot build makes getInstance throw inside the start-up action.
                    server.getDeployment().getResources().add(injector.getInstance(cls));
                }
                // With no "ip" entry the server binds to loopback, so other hosts cannot reach it.
                server.setHostname(conf.getOrDefault("ip", "127.0.0.1"));
                server.setPort(MapConfig.getInt("port", conf, 18051));
                // An empty root path puts resources at the top of the URL space rather than under
                // a prefix.
                server.setRootResourcePath("");
                server.start();
            });
        }
    }
}
