/*
 * Boots the eshop service through AppLauncher with a fixed app class and config-file list,
 * registering the web and service Guice modules. On start it initializes the global service and
 * runs a RESTful server on the configured ip and port. main then writes a proc file in the working
 * directory and checks every 2 seconds that it still exists. Deleting that file, or failing to
 * delete it in dropProc, offers true to a SynchronousQueue that main blocks on; main then stops
 * the application and exits the JVM.
 */
package com.obbedex.business.eshop;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.name.Named;
import com.obbedex.business.eshop.guice.EshopServiceModule;
import com.obbedex.business.eshop.guice.WebServiceModule;
import com.obbedex.business.eshop.resteasy.RestfulServer;
import com.obbedex.business.eshop.service.global.IGlobalService;
import com.my.mycommon.application.AppLauncher;
import com.my.mycommon.application.ApplicationSupport;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * guice App
 */
public class waterEShopApp extends ApplicationSupport{

	private static final Logger logger = LoggerFactory.getLogger(waterEShopApp.class);
	
	/**
	 * Set by main after launch; the proc-file check task reaches _stopQ through it.
	 */
	public static waterEShopApp theApp = null;
	
	private static final String ALL_SERVICE_RPC_CONFS = "global.conf.xml,weixin.conf.xml,redis/redis.conf.xml";
	
	private static final String[] DEFAULT_ARGS = new String[] {
			"--app_class=" + waterEShopApp.class.getName(),
			"--app_conf=" + ALL_SERVICE_RPC_CONFS
	};
	
	private RestfulServer _restfulProcess;
	/**
	 * A SynchronousQueue offer succeeds only while another thread is blocked in take, which main
	 * does after starting the monitor.
	 */
	private final SynchronousQueue<Boolean> _stopQ=new SynchronousQueue<Boolean>();
	
	@Inject
	@Named("APP.GLOBAL.CONF")
	ImmutableMap<String, String> conf;
	
	public waterEShopApp(){
		//Web 模块
		this.addModule(new WebServiceModule());
		
		//application 模块
		this.addModule(new EshopServiceModule());
	}
	
	/**
	 * 监视PROC文件，写出proc文件，并且定时检测该文件存在否，如果不存在就要退出
	 */
	private void writeOutAndMonitorProcFile(){
		final File D_user=SystemUtils.getUserDir();
		final File F_proc=new File(D_user,"proc");
		
		try{
			logger.info("写出并监控文件 " + F_proc.getAbsolutePath());
			// If the file cannot be written the process exits with -1, since it could never be
			// stopped through the file.
			FileUtils.writeStringToFile(F_proc,"1");
		}catch(Exception ex){
			logger.error(ex.getMessage(), ex);
			System.exit(-1);
		}
		
		final ScheduledExecutorService es=Executors.newScheduledThreadPool(1);
		// One scheduler thread runs the first check after 2 seconds, then 2 seconds after each
		// check ends.
		es.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				if(!F_proc.exists()) {
					logger.info("文件 " + F_proc.getAbsolutePath() + " 被删除，准备停服");
					waterEShopApp.theApp._stopQ.offer(true);
					// Shutting down the scheduler stops further checks once the stop signal has
					// been offered.
					es.shutdown();
				}
			}
		}, 2, 2, TimeUnit.SECONDS);
	}
	
	public void dropProc(){
		File D_user=SystemUtils.getUserDir();
		final File F_proc=new File(D_user,"proc");
		// On a successful delete nothing is signalled here; the check task notices the missing
		// file within about 2 seconds and stops the service.
		if (F_proc.isFile() && F_proc.exists()) {
			if(!F_proc.delete()){
				logger.error("proc 文件删除失败, 无法正常停服");
				// The file could not be removed, so the stop is signalled directly.
				_stopQ.offer(true);
			}
		}else{
			logger.error("proc 不是文件或该文件不存在");
		}
	}
	
	/**
	 * 启动服务
	 */
	@Override
	protected void doStart() {
		Injector injector = _launcher.getInjector();

		// A missing port makes Integer.parseInt throw, and the catch below wraps that in
		// IllegalStateException, aborting startup.
		String port = conf.get("port");
		String ip = conf.get("ip");
		if (ip == null) {
			ip = "127.0.0.1";
		}

		try {
			IGlobalService iservice = injector.getInstance(IGlobalService.class);
			// The global service is initialized before the REST server starts, so requests never
			// reach an uninitialized service.
			iservice.init();
			_restfulProcess = new RestfulServer(ip, Integer.parseInt(port), injector);
			// Blocks until the REST server reports running, so super.doStart runs only with the
			// server up.
			_restfulProcess.startAsync().awaitRunning();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		super.doStart();

	}
	
	/**
	 * 停止服务
	 */
	@Override
	protected void doStop() {
		// stopAsync does not wait for the REST server to finish stopping.
		_restfulProcess.stopAsync();
		super.doStop();
	}
	static AppLauncher _launcher = null;
	public static void main(String[] args) throws Exception{
		_launcher = new AppLauncher(DEFAULT_ARGS);
		_launcher.run();
		theApp = (waterEShopApp)_launcher.getApplication();
		System.gc();
		
		theApp.writeOutAndMonitorProcFile();
		
		try{
			// take blocks until a stop is signalled; System.exit(0) means the loop body runs at
			// most once.
			while(Boolean.TRUE.equals(theApp._stopQ.take())){
				logger.info("执行停服过程");
				_launcher.getApplication().stopAsync().awaitTerminated();
				System.exit(0);
			}	
		}catch(Exception ex){
			logger.error(ex.getMessage(), ex);
		}
		
		try{
			// Reached only if take threw, for example on interruption; main then polls once a
			// second until the application stops running.
			while (_launcher.getApplication().isRunning()) {	
				Thread.sleep(1000);
			}
		}catch(Exception ex){
			logger.error(ex.getMessage(), ex);
		}
	}
}
