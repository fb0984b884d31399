/*
 * Exposes the TTS center over ZeroC Ice. The module binds the Ice servant interface to
 * TtsByZerocServiceImpl, binds the command-line arguments under a named String[] key, and requests
 * static injection of StageInit. StageInit registers an init-stage action that reads the locator
 * from the global config map and starts the Ice application on its own thread. The action then
 * blocks, polling every 500 ms, until the application reports it is running. Any exception along
 * this path is logged and the process exits with status -1.
 */
package com.obbedex.business.ttscenter.guice;

import com.google.common.collect.ImmutableMap;
import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.google.inject.name.Names;
import com.obbedex.business.ttscenter.app.ZerocIceService;
import com.obbedex.business.ttscenter.modules.tts.TtsByZerocServiceImpl;
import com.obbedex.business.ttscenter.zeroc.ttscenter.ITtsCenterByICEService;
import com.my.mycommon.service.IStageActionRegistry;
import com.my.mycommon.service.annotation.InitStage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZerocIceModule extends AbstractModule {
	private static final Logger logger = LoggerFactory.getLogger(ZerocIceModule.class);
    private String[] args;
	
	public ZerocIceModule(String[] args) {
		this.args = args;
	}
	
	@Override
	protected void configure() {         
        bind(ITtsCenterByICEService.class).to(TtsByZerocServiceImpl.class).asEagerSingleton();
        // The same name, ZEROC:SYSTEM:ARGS, is requested in applyZerocInitHandler, which is how
        // the constructor's arguments reach the Ice thread.
        bind(String[].class).annotatedWith(Names.named("ZEROC:SYSTEM:ARGS")).toInstance(args);   
        requestStaticInjection(StageInit.class);
    }
	
	public static final class StageInit {
		private StageInit() {
		}
		
		@Inject
		public static void applyZerocInitHandler(
				@InitStage IStageActionRegistry startupRegistry,
				final ITtsCenterByICEService zerocService,
				@Named("ZEROC:SYSTEM:ARGS") final String[] args,
				@Named("APP.GLOBAL.CONF") final ImmutableMap<String, String> conf) {
			startupRegistry.addAction(new Runnable() {
				@Override
				public void run() {
					try {
						// ImmutableMap.get returns null for a missing Locator key, and that null
						// is passed to ZerocIceService unchanged.
						String locator = conf.get("Locator");
						ZerocIceService iceApp = new ZerocIceService(zerocService, locator);
						// iceApp.main runs on a separate thread, so this action only waits for
						// isZerocRun() to turn true and does not run the Ice application itself.
						Thread th = new Thread(new ZerocExecuteThread(iceApp, args));
						th.start();
						// There is no timeout: if isZerocRun() never becomes true, the init stage
						// keeps waiting in this loop.
						while (!iceApp.isZerocRun()) {
							Thread.sleep(500);
						}
					} catch (Exception e) {
						logger.warn("Zeroc ice Starting error", e);
						System.exit(-1);
					}
				}
			});
		}
		
		private final static class ZerocExecuteThread implements Runnable {
			private ZerocIceService iceApp;
			private String[] args;
			
			public ZerocExecuteThread(ZerocIceService iceApp, String[] args) {
				this.iceApp = iceApp;
				this.args = args;
			}
			
			@Override
			public void run() {
				iceApp.main("iceservice", args);
			}
		}
	}
}
