/*
 * Wires the Ice RPC side of the center. It binds the two RPC service interfaces to their
 * implementations as eager singletons, exposes the command-line arguments under a named binding,
 * and requests static injection of StageInit. StageInit registers a startup-stage action that
 * builds ZerocIceService from both services and the Locator value in the global config, runs its
 * main on a new thread, and polls every 500 ms until the service reports running. Any exception
 * during that start exits the process with -1.
 */
package com.obbedex.business.center.guice;

import com.google.common.collect.ImmutableMap;
import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.google.inject.name.Names;
import com.obbedex.business.center.service.zeroc.ZerocIceService;
import com.obbedex.business.center.service.zeroc.rpc.CoreOrderServiceImpl;
import com.obbedex.business.center.service.zeroc.rpc.UserRPCServiceImpl;
import com.obbedex.data.center.zeroc.core.centerCore.ZerocCenterRPC;
import com.obbedex.data.center.zeroc.user.centerCore.userRPCServic;
import com.my.mycommon.service.IStageActionRegistry;
import com.my.mycommon.service.annotation.InitStage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZerocIceModule extends AbstractModule {

    private static final Logger logger = LoggerFactory.getLogger(ZerocIceModule.class);

    private String[] Args;
    
    public ZerocIceModule(String[] Args){
        this.Args = Args;
    }

    @Override
    protected void configure() {
        //Bind Service
        bind(ZerocCenterRPC.class).to(CoreOrderServiceImpl.class).asEagerSingleton();
        bind(userRPCServic.class).to(UserRPCServiceImpl.class).asEagerSingleton();
        // Guice does not allow binding to a null instance, so Args must be set (main stores them)
        // before this module is configured.
        bind(String[].class).annotatedWith(Names.named("ZEROC:SYSTEM:ARGS")).toInstance(this.Args);
        // Once the injector is created, static injection calls applyZerocInitHandler and supplies
        // its parameters from bindings, including the APP.GLOBAL.CONF map bound outside this
        // module.
        requestStaticInjection(StageInit.class);
    }
    
    public static final class StageInit {

        private StageInit() {
        }
        
        @Inject
        public static void applyZerocInitHandler(final @InitStage IStageActionRegistry startupRegistry, 
                final ZerocCenterRPC sevice, 
                final userRPCServic userService,
                final @Named("ZEROC:SYSTEM:ARGS") String[] Args,
                final @Named("APP.GLOBAL.CONF") ImmutableMap<String, String> conf
                
        ){
            startupRegistry.addAction(new Runnable() {
                @Override
                public void run() {
                    //Zeroc Ice Start
                    try{
                         // If the config has no Locator key, ImmutableMap.get returns null and
                         // that null is passed on.
                         String locator = conf.get("Locator");
                         ZerocIceService iceApp = new ZerocIceService(sevice,userService,locator);
                         Thread th = new Thread(new ZerocExecuteThread(iceApp, Args));
                         th.start();
                         // Blocks the startup action until the Ice thread reports running; there
                         // is no timeout, so a service that never starts keeps startup waiting
                         // here.
                         while(!iceApp.isZerocRun()){
                            Thread.sleep(500);
                         }
                        
                    }catch(Exception e){
                        logger.warn("Zeroc ice Starting error", e);
                        System.exit(-1);
                    }
                }
            });
        }
        
        private static final class ZerocExecuteThread implements Runnable {
            
            private ZerocIceService iceApp ;
            private String []Args;
            public ZerocExecuteThread(ZerocIceService iceApp, String []Args){
                this.iceApp = iceApp;
                this.Args = Args;
            }

            @Override
            public void run() {
                // Runs on its own thread with a fixed service name and the raw arguments, so the
                // startup action can keep polling meanwhile.
                iceApp.main("iceservice", Args);
            }
        }
    }
}
