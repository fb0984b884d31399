/*
 * Registers a startup-stage action through static injection. Guice calls StageInit's injectable
 * static methods when the injector is created. serviceInit adds an AssemblyTask, which holds
 * GlobalServiceImpl, to the init-stage registry.
 */
package com.obbedex.business.kfcenter.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.obbedex.business.kfcenter.service.common.GlobalServiceImpl;
import com.my.mycommon.application.IApplication;
import com.my.mycommon.service.IStageActionRegistry;
import com.my.mycommon.service.annotation.InitStage;

/**
 * App 初始化
 *    
*/
public class StartUpModule extends AbstractModule {
    @Override
    protected void configure() {

        // Makes Guice call StageInit's @Inject static methods once, during injector creation.
        requestStaticInjection(StageInit.class);
    }


    private static final class StageInit {

        /**
         * optional=true tells Guice to skip this method instead of failing when a parameter cannot
         * be resolved.
         */
        @Inject(optional = true)
        public static void addToApplication(IApplication application, GlobalServiceImpl service) {
        
        }

        @Inject
        public static void serviceInit(@InitStage IStageActionRegistry registry, GlobalServiceImpl service) {
        	
            registry.addAction(new AssemblyTask(service));
        }

        /**
         * Carries the service reference into the registered stage action.
         */
        private static class AssemblyTask implements Runnable {
            private final GlobalServiceImpl _service;

            public AssemblyTask(GlobalServiceImpl Service) {
                this._service = Service;
            }

            @Override
            public void run() {
               
            }
        }
    }

}
