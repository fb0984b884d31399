/*
 * Guice module that wires the WeChat message server. It eagerly creates the bean factory and the
 * server, and installs two shared basic-service modules. It binds each concrete
 * WeixinMessageHandler class found in the handler package so the injector can build them. It also
 * registers a startup action that starts the server and then initializes the WeChat logic, exiting
 * the process if either step fails.
 */
package com.obbedex.business.wechat.modules.wechat.guice;

import com.foxinmy.weixin4j.handler.WeixinMessageHandler;
import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.obbedex.business.wechat.modules.wechat.WechatServer;
import com.obbedex.walnut.basicservice.common.utils.PackageUtil;
import com.obbedex.walnut.basicservice.guice.BasicModuleFactory;
import com.obbedex.walnut.basicservice.module.wechat.logic.IWechatLogic;
import com.my.mycommon.service.IStageActionRegistry;
import com.my.mycommon.service.annotation.InitStage;

import java.lang.reflect.Modifier;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WechatModule extends AbstractModule {

	private static final Logger LOGGER = LoggerFactory.getLogger(WechatModule.class);

	@Override
	protected void configure() {
		bind(GuiceBeanFactory.class).asEagerSingleton();

        bind(WechatServer.class).asEagerSingleton();

        install(BasicModuleFactory.BASIC_MODULE_WEIXIN_SERVICE);
        install(BasicModuleFactory.BASIC_MODULE_WEIXIN_DB);

        // Only this package is scanned, so a handler class placed anywhere else is never bound
        // here.
        Set<Class<?>> classSet =
                PackageUtil.getPackageClasses("com.obbedex.business.wechat.modules.wechat.handler", null);
        for(Class<?> clazz : classSet){
            if(Modifier.isAbstract(clazz.getModifiers()) || clazz.isInterface() || Modifier.isAbstract(clazz.getModifiers())){
                continue;
            }
            // Classes in the package that do not implement WeixinMessageHandler, such as helpers,
            // are skipped and not bound.
            if(!WeixinMessageHandler.class.isAssignableFrom(clazz)){
                continue;
            }
            bind(clazz);
        }

        // Static injection makes Guice call StageInit's injected method while the injector is
        // created, supplying its three arguments.
        requestStaticInjection(StageInit.class);
    }

    public static final class StageInit {

        private StageInit() {}

        @Inject
        public static void applyZerocInitHandler(@InitStage IStageActionRegistry startupRegistry,
                                                 final WechatServer server, final IWechatLogic wechatLogic) {
            startupRegistry.addAction(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The server starts before the logic is initialized; an exception from
                        // either is logged and then ends the JVM with status -1.
                        server.start();
                        wechatLogic.init();
                    } catch (Exception e) {
                        LOGGER.error("WechatServer Starting error", e);
                        LOGGER.error("system stopping!!!!");
                        System.exit(-1);
                    }
                }
            });
        }
    }
}
