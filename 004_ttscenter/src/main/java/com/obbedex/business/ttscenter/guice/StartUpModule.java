/*
 * Hooks the TTS center server into the application's init stage. configure() requests static
 * injection of StageInit, so Guice calls its static @Inject methods when the injector is built.
 * serviceInit receives the init-stage registry and the server and registers an AssemblyTask, which
 * calls the server's init() when the registry runs that action.
 */
package com.obbedex.business.ttscenter.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.obbedex.business.ttscenter.modules.tts.ITtsCenterServer;
import com.my.mycommon.application.IApplication;
import com.my.mycommon.service.IStageActionRegistry;
import com.my.mycommon.service.annotation.InitStage;

public class StartUpModule extends AbstractModule {
     @Override
     protected void configure() {
         requestStaticInjection(StageInit.class);
     }

     private static final class StageInit {
         /**
          * Optional injection: Guice skips this method when either argument has no binding, and
          * its body is empty in any case.
          */
         @Inject(optional = true)
         public static void addToApplication(
        		 IApplication application,
        		 ITtsCenterServer service) {          
         }
         
         @Inject
         public static void serviceInit(
        		 @InitStage IStageActionRegistry registry,
        		 final ITtsCenterServer service) {
        	 registry.addAction(new AssemblyTask(service));
         }
         
         private static class AssemblyTask implements Runnable {
        	 private final ITtsCenterServer _ttsservice;
        	 
        	 public AssemblyTask(ITtsCenterServer service) {
        		 this._ttsservice = service;
        	 }
        	 
        	 @Override
        	 public void run() {
        		 this._ttsservice.init();
        	 }
         }         
     }
}
