/*
 * Binds the Ice service proxy and the command-line arguments, then uses static injection to
 * register an init-stage action. That action builds a ZerocIceService with the configured Locator,
 * runs its main on a new thread and waits until it reports running. Any failure ends the JVM.
 */
package com.obbedex.business.wechat.guice;

import com.google.common.collect.ImmutableMap;
import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.google.inject.name.Names;
import com.obbedex.business.wechat.zeroc.service.WechatIceServiceImpl;
import com.obbedex.business.wechat.zeroc.service.ZerocIceService;
import com.obbedex.data.wechat.zeroc.wechat.Wechat4ServiceProxy;
import com.my.mycommon.service.IStageActionRegistry;
import com.my.mycommon.service.annotation.InitStage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZerocIceModule extends AbstractModule{
	
	private static final Logger logger = LoggerFactory.getLogger(ZerocIceModule.class);
	
	private String[] Args;
	
	public ZerocIceModule(String[] Args) {
		this.Args = Args;  
	}
	
	@Override
	protected void configure() {
		bind(Wechat4ServiceProxy.class).to(WechatIceServiceImpl.class).asEagerSingleton();
		// Guice rejects a null instance, so the constructor must receive a non-null array.
		bind(String[].class).annotatedWith(Names.named("ZEROC:SYSTEM:ARGS")).toInstance(Args);
		// Makes Guice call the static @Inject method below when the injector is created.
		requestStaticInjection(StageInit.class);
	}
	
	public static final class StageInit {
		private StageInit() {
		}
		
		@Inject
		public static void applyZerocInitHandler(@InitStage IStageActionRegistry startupRegistry, Wechat4ServiceProxy sevice, @Named("ZEROC:SYSTEM:ARGS") String[] Args,@Named("APP.GLOBAL.CONF") final ImmutableMap<String, String> conf) { 
			startupRegistry.addAction(new Runnable() { 
				public void run() { 
					try { ZerocIceService iceApp;
							// A missing Locator key yields null here.
							String locator = conf.get("Locator");
							iceApp = new ZerocIceService(sevice, locator);
							Thread th = new Thread(new ZerocExecuteThread(iceApp, Args));
							th.start();
							// 等待 ice 服务启动完成
							while (!iceApp.isZerocRun()) {
								// Checks every 500 ms; the action returns only once Ice reports
								// running.
								Thread.sleep(500);
							}
					} catch (Exception e) {
						logger.warn("Zeroc ice Starting error", e);
						System.exit(-1);
					}
				} 
			}); 
		}
		private static final class ZerocExecuteThread implements Runnable{
			private ZerocIceService iceApp ;
			private String[] Args ;
			public ZerocExecuteThread(ZerocIceService iceApp,String[] Args) {
				this.iceApp=iceApp;
				this.Args = Args;
			}
			public void run() {
				// Runs on the started thread, passing iceservice as the name along with the
				// command-line arguments.
				iceApp.main("iceservice", Args);
			}
		}
	}
}
