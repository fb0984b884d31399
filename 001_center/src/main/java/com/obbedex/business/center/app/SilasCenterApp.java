/*
 * Boots the center service through AppLauncher, then parks the main thread until a stop is
 * requested. The constructor registers three Guice modules and passes the raw command-line
 * arguments to the Ice module, so main must store _args before the launcher creates this instance.
 * After startup, a "proc" marker file in the working directory is written and polled every two
 * seconds. Deleting that file, or failing to delete it in dropProc, puts true on a queue that main
 * waits on, which stops the application and exits the process.
 */
package com.obbedex.business.center.app;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.name.Named;
import com.obbedex.business.center.guice.ServicesModule;
import com.obbedex.business.center.guice.SilasCenterModule;
import com.obbedex.business.center.guice.ZerocIceModule;
import com.obbedex.business.center.service.global.IGlobalService;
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

public class SilasCenterApp extends ApplicationSupport {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(SilasCenterApp.class);
	/** Profile Logger */
	public static final Logger profileLogger = LoggerFactory.getLogger("app.profile");
	/** error Logger */
	public static final Logger errorLogger = LoggerFactory.getLogger("app.error");
	
	public static SilasCenterApp theApp = null;
	/**
	 * A SynchronousQueue has no capacity, so offer succeeds only while main is blocked in take;
	 * otherwise the stop signal is dropped and offer returns false.
	 */
	private final SynchronousQueue<Boolean> _stopQ = new SynchronousQueue<Boolean>();
	
	
    private static final String SERVICE_RPC_CONFS = "global.conf.xml,redis/redis.conf.xml";
    
    @Inject
    @Named("APP.GLOBAL.CONF")
    ImmutableMap<String, String> conf;
    
	/**
	 * The launcher gets only the application class and config file list; the user's own arguments
	 * reach just the Ice module, through the static _args.
	 */
	private static final String[] DEFAULT_ARGS = {
			"--app_class=" + SilasCenterApp.class.getName(),
			"--app_conf=" + SERVICE_RPC_CONFS };
	
	static AppLauncher _launcher = null;
	private static String [] _args = null;
	public SilasCenterApp() {
        addModule(new ServicesModule());
        addModule(new SilasCenterModule());
        // _args is read from the static field, so it holds whatever main stored before AppLauncher
        // built this object.
        addModule(new ZerocIceModule(_args));
    }
	
	@Override
    protected void doStart() {
        super.doStart();
        try{
          //启动显示服务
          Injector injector = _launcher.getInjector();
          IGlobalService globalService = injector.getInstance(IGlobalService.class);
          globalService.init();
          LOGGER.info("adCenterAdapter");
          LOGGER.info("adCenterAdapter started");
          System.out.println("adCenterAdapter started!!!");
        } catch (Exception e){
          // A failure while initializing the global service is reported through notifyFailed
          // instead of being thrown out of doStart.
          notifyFailed(e);
        }
    }
	
	// proc文件
    protected void writeOutAndMonitorProcFile() {
        File D_user = SystemUtils.getUserDir();
        final File F_proc = new File(D_user, "proc");
        try {
            LOGGER.info("写出并监控文件 " + F_proc.getAbsolutePath());
            // The file holds "1"; if it cannot be written the process exits with -1, because there
            // would be no marker to watch.
            FileUtils.writeStringToFile(F_proc, "1");
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            System.exit(-1);
        }
        final ScheduledExecutorService es = Executors.newScheduledThreadPool(1);
        // The first check runs after 2 seconds and then every 2 seconds; once the file is gone,
        // the task signals a stop and shuts down its own executor.
        es.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (!F_proc.exists()) {
                    LOGGER.info("文件 " + F_proc.getAbsolutePath() + " 被删除，准备停服");
                    // This uses the static theApp, so main must assign it before calling this
                    // method.
                    theApp._stopQ.offer(true);
                    es.shutdown();
                }
            }
        }, 2, 2, TimeUnit.SECONDS);
    }
    
    public void dropProc() {
        File D_user = SystemUtils.getUserDir();
        File F_proc = new File(D_user, "proc");
        if (!(F_proc.isFile() && F_proc.exists())) {
            LOGGER.error("proc 不是文件或该文件不存在");
            return;
        }
        // If the delete succeeds, the monitor task notices the missing file; if it fails, the stop
        // is signalled here directly.
        if (!F_proc.delete()) {
            LOGGER.error("proc 文件删除失败, 无法正常停服");
            this._stopQ.offer(true);
        }
    }
	
	public static void main(String[] args){
		_args = args;
		_launcher = new AppLauncher(DEFAULT_ARGS);
		_launcher.run();
		// The cast holds because DEFAULT_ARGS names this class as the application class.
		theApp = (SilasCenterApp)_launcher.getApplication();
		System.gc();
		theApp.writeOutAndMonitorProcFile();
		
		try {
            // The body exits the JVM, so it runs at most once; code after the loop runs only if
            // take or the stop sequence throws.
            while(Boolean.TRUE.equals(theApp._stopQ.take())){
                LOGGER.info("执行停服过程");
                _launcher.getApplication().stopAsync().awaitTerminated();
                System.exit(0);
            }
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
		theApp.dropProc();
		System.out.println("service shutdowned!!!");
	}
}
