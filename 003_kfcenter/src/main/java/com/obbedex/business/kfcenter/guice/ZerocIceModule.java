/*
 * Binds the Ice service implementations and clients, and starts the Ice runtime during the init
 * stage. The constructor keeps the command-line args, which configure binds as a named String[].
 * StageInit then receives those args together with both service implementations and the global
 * config map. Its registered action builds a ZerocIceService from the services and locator
 * strings, runs it on a new thread, and polls every 500 ms until it reports running. Any failure
 * exits the process.
 */
package com.obbedex.business.kfcenter.guice;

import com.google.common.collect.ImmutableMap;
import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.google.inject.name.Names;
import com.obbedex.business.kfcenter.modules.telkf.KFByZerocServiceImpl;
import com.obbedex.business.kfcenter.modules.telkf.KFEshopByZerocServiceImpl;
import com.obbedex.business.kfcenter.service.center.ZerocCenterRPCClient;
import com.obbedex.business.kfcenter.service.eshop.IEshopICEClient;
import com.obbedex.business.kfcenter.zeroc.service.ZerocIceService;
import com.obbedex.data.kfcenter.zeroc.kfcenter.IKfCenterByICEService;
import com.obbedex.data.kfcenter.zeroc.kfeshop.IKfeshopByICEService;
import com.my.mycommon.service.IStageActionRegistry;
import com.my.mycommon.service.annotation.InitStage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZerocIceModule extends AbstractModule {
	
	private static final Logger logger = LoggerFactory.getLogger(ZerocIceModule.class);
	private String[] Args ;

	public ZerocIceModule(String[] Args){
		this.Args=Args;
	}
	@Override
	protected void configure() {
		
		// Eager singletons, so StageInit receives these same instances.
		bind(IKfCenterByICEService.class).to(KFByZerocServiceImpl.class).asEagerSingleton();
		
		bind(IKfeshopByICEService.class).to(KFEshopByZerocServiceImpl.class).asEagerSingleton();
		
		
		// Guice rejects binding to a null instance, so Args must be non-null when configure runs.
		bind(String[].class).annotatedWith(Names.named("ZEROC:SYSTEM:ARGS")).toInstance(Args);
		
		requestStaticInjection(StageInit.class);
		
		// Links the name-qualified key to the unqualified IEshopICEClient key, eagerly, so both
		// resolve through that type's own binding.
		bind(IEshopICEClient.class)
		.annotatedWith(Names.named("IEshopICEClient")).
		to(IEshopICEClient.class).asEagerSingleton();
		
		// A constructor binding for the concrete class, made eager so it is built at injector
		// creation.
		bind(ZerocCenterRPCClient.class).asEagerSingleton();
		
	}

	/**
	 * Zeroc 服务初始化
	 *
	 */
	public final static class StageInit {

		private StageInit() {
		}

		/**
		 * Called once at injector creation; APP.GLOBAL.CONF comes from a binding outside this
		 * module.
		 */
		@SuppressWarnings("unused")
		@Inject
		public static void applyZerocInitHandler(
				@InitStage IStageActionRegistry startupRegistry, 
				final IKfCenterByICEService zerocService,
				final IKfeshopByICEService zerocEshopService,
				@Named("ZEROC:SYSTEM:ARGS") final  String[] Args,
				@Named("APP.GLOBAL.CONF")final ImmutableMap<String, String> conf
			) {
	
			// The config keys are read only when the action runs; a missing key yields null.
			startupRegistry.addAction(new Runnable() {
				@Override
				public void run() {
					try {
						String locator = conf.get("locator");
						String locator_eshop=conf.get("locator.eshop");
						ZerocIceService iceApp = new ZerocIceService(zerocService,zerocEshopService,locator,locator_eshop);
						// iceApp.main runs on its own thread; this action only waits for the
						// running flag.
						Thread th = new Thread(new ZerocExecuteThread(iceApp, Args));
						th.start();
						// wait until the ICE service reports it is running
						while (!iceApp.isZerocRun()) {
							Thread.sleep(500);
						}
					} catch (Exception e) {
						logger.warn("Zeroc ice Starting error", e);
						// Any exception, including an interrupted sleep, ends the process with -1.
						System.exit(-1);
					}
				}
			});
		}
		
		
		/**
		 * Zeroc执行线程
		 */
		private final static class ZerocExecuteThread implements Runnable {
			private ZerocIceService iceApp;
			private String[] Args;
			
			public ZerocExecuteThread(ZerocIceService iceApp, String[] Args) {
				this.iceApp = iceApp;
				this.Args = Args;
			}

			@Override
			public void run() {
				// Passes "iceservice" as the name, together with the command-line args.
				iceApp.main("iceservice", Args);
			}
		}
		
	}
}
