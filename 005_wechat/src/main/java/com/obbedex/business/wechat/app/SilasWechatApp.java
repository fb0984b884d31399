/*
 * Starts the WeChat service and keeps it running until a stop is requested. main launches the
 * application through AppLauncher with fixed arguments and calls init. It then writes a proc file
 * in the working directory and watches for it to be removed. Deleting that file, directly or
 * through dropProc, puts true on the stop queue that main blocks on. main then clears
 * SilasWechatModule.running, stops the application and exits the JVM.
 */
package com.obbedex.business.wechat.app;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.obbedex.business.wechat.guice.ServicesModule;
import com.obbedex.business.wechat.guice.SilasWechatModule;
import com.obbedex.business.wechat.guice.ZerocIceModule;
import com.obbedex.business.wechat.service.common.GlobalServiceImpl;
import com.my.mycommon.application.AppLauncher;
import com.my.mycommon.application.ApplicationSupport;
import com.zeroc.Ice.LocalException;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SilasWechatApp extends ApplicationSupport {
	private static final Logger LOGGER = LoggerFactory.getLogger(SilasWechatApp.class);
	
	/**
	 * Set by main from the launcher's application; the proc-file monitor uses it to reach the stop
	 * queue.
	 */
	public static SilasWechatApp theApp = null;
	
	private static final String SERVICE_RPC_CONFS = "global.conf.xml,weixin.conf.xml,redis/redis.conf.xml,weixin/weixin.xml";
	
	
	/**
	 * ZerocIceModule receives the command-line arguments, so main must assign _args before this
	 * constructor runs.
	 */
	public SilasWechatApp() {
		addModule(new SilasWechatModule());
		addModule(new ServicesModule());
		addModule(new ZerocIceModule(_args));
	}
	
	/**
	 * guice IOC 化所有对象
	 */
	@Inject
	@Named("APP.GLOBAL.CONF")
	ImmutableMap<String, String> conf;
	
	/**
	 * Failures from the global service are printed, logged and passed to notifyFailed instead of
	 * being thrown to main.
	 */
	public void init(){
		try {
			globalService.init();
		} catch (Exception e) {
			System.err.println(e.getMessage());
			LOGGER.error(e.getMessage(), e);
			notifyFailed(e);
		}
	}
	
	@Inject
	GlobalServiceImpl globalService;
	
	
	@Override
	protected void doStart() {
		
		try {
			LOGGER.info("wechatAdapter");
			LOGGER.info("wechatAdapter started");
			System.out.println("wechatAdapter started!!!");
		} catch (LocalException e) {
			e.printStackTrace();
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
	super.doStart();
	}
	

	protected void writeOutAndMonitorProcFile() { 
		File D_user = SystemUtils.getUserDir();
		final File F_proc = new File(D_user, "proc");
		try {
			LOGGER.info("写出并监控文件 " + F_proc.getAbsolutePath());
			FileUtils.writeStringToFile(F_proc, "1");
			
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			System.exit(-1);
		}
		// A single-thread scheduler checks every two seconds, starting two seconds after the file
		// is written, and shuts itself down once it has requested a stop.
		ScheduledExecutorService es = Executors.newScheduledThreadPool(1);
		es.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				if (!F_proc.exists()) { 
					LOGGER.info("文件 " + F_proc.getAbsolutePath() + " 被删除，准备停服");
					// SynchronousQueue.offer succeeds only while another thread is waiting in
					// take, as main is once it reaches its stop loop.
					theApp._stopQ.offer(true);
					es.shutdown();
				}
			}
		}, 2, 2, TimeUnit.SECONDS);
	}
	
	public void dropProc() { 
		File D_user = SystemUtils.getUserDir();
		File F_proc = new File(D_user, "proc");
		if(F_proc.isFile() && F_proc.exists()) { 
			// A successful delete is left for the monitor to notice; only a failed delete offers
			// the stop directly.
			if(!F_proc.delete()) {
				LOGGER.error("proc 文件删除失败, 无法正常停服");
				_stopQ.offer(true);
			}
		} else
			LOGGER.error("proc 不是文件或该文件不存在");

	}
	
	private final SynchronousQueue<Boolean> _stopQ = new SynchronousQueue<>();
	
	private static final String[] DEFAULT_ARGS;
	static {
		String classArg = "--" + "app_class" + "=" + SilasWechatApp.class.getName();
		// Produces --app_conf= followed by the comma-separated config file list; the real command
		// line is not passed to AppLauncher.
		String confArg = "--" + "app_conf" + "=" + SERVICE_RPC_CONFS;
		DEFAULT_ARGS = new String[] { classArg, confArg };
	}
	private static String[] _args = null;
	public static void main(String[] args) {
		_args = args;
 		AppLauncher launcher = new AppLauncher(DEFAULT_ARGS);
		launcher.run();
		theApp = (SilasWechatApp) launcher.getApplication();
		theApp.init();
		
		// 所有单例初始化完成后，执行gc
		System.gc();
		// 写出并监控一个文件，如果文件被删除，则表示停服；没删除就不停服
		theApp.writeOutAndMonitorProcFile();
		
		/* 最终等待stopQ，直至有值，然后执行损毁过程 */
		try {
			// System.exit inside the body means the loop runs at most once; only a false value or
			// an exception reaches the final print.
			while (Boolean.TRUE.equals(theApp._stopQ.take())) { 
				LOGGER.info("执行停服过程");
				SilasWechatModule.running = false;
				launcher.getApplication().stopAsync().awaitTerminated();
				System.exit(0);
			}
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
		} 
		System.out.println("service shutdowned!!!");
	}
}
