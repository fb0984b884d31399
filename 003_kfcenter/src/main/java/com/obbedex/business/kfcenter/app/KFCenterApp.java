/*
 * Boots the service process. main saves the command-line args and runs an AppLauncher, which is
 * given a fixed app class and a list of config files. It then keeps the resulting application in
 * theApp. The constructor registers four Guice modules, and the Ice module receives the saved
 * args, so main must set _args before launching. After startup, a "proc" file in the working
 * directory is written and then polled. Deleting that file, or a failed delete in dropProc, puts a
 * value on _stopQ; main blocks on that queue and then stops the application asynchronously.
 */
package com.obbedex.business.kfcenter.app;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.name.Named;
import com.obbedex.business.kfcenter.guice.FactoryModule;
import com.obbedex.business.kfcenter.guice.KFCenterServiceModule;
import com.obbedex.business.kfcenter.guice.WebServiceModule;
import com.obbedex.business.kfcenter.guice.ZerocIceModule;
import com.obbedex.business.kfcenter.service.common.GlobalServiceImpl;
import com.my.mycommon.application.AppLauncher;
import com.my.mycommon.application.ApplicationSupport;
import com.zeroc.Ice.LocalException;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KFCenterApp extends ApplicationSupport {

	private static final Logger LOGGER = LoggerFactory.getLogger(KFCenterApp.class);

	/**
	 * Assigned by main after launch. The proc-file watcher reaches _stopQ through this field, so
	 * monitoring must start only after it is set.
	 */
	public static KFCenterApp theApp = null;


	public final static Logger TestLogger = getLogger("app.test");

	public final static Logger ErrorLogger = getLogger("app.error");

	public final static Logger MsgLogger = getLogger("app.msg");

	public final static Logger KAFKALogger = getLogger("app.KAFKA");

	public final static Logger ProfileLogger = getLogger("app.profile");

	/**********************
	 * 往底层传xml做参数
	 *******************************/
	private static final String SERVICE_RPC_CONFS = "global.conf.xml,weixin.conf.xml,redis/redis.conf.xml";
	
	/**
	 * Filled by Guice from the map bound under APP.GLOBAL.CONF. It stays null until this instance
	 * has been injected, and doStart reads from it.
	 */
	@Inject
	@Named("APP.GLOBAL.CONF")
	ImmutableMap<String, String> conf;
	/**
	 * Volatile so that the double-checked locking in getExecutor sees a fully built pool.
	 */
	private volatile  static  ExecutorService exService=null;
    /**
     * Builds one fixed pool on first call. The second null check inside the lock stops two racing
     * callers from each creating a pool. With 8 available processors, the pool has 8 threads.
     */
    public static Executor getExecutor(){
        if(exService==null) {
            synchronized (KFCenterApp.class) {
                if (exService == null) {
                    Runtime runtime = Runtime.getRuntime();
                    int nrOfProcessors = runtime.availableProcessors();
                    LOGGER.info("Executor number:" + nrOfProcessors);
                    exService= Executors.newFixedThreadPool(nrOfProcessors);
                }
            }
        }
        return exService;
    }
	private static Logger getLogger(String name) {
		return LoggerFactory.getLogger(name);
	}

	/**
	 * AppLauncher gets only these arguments. The real command-line args reach the Ice module
	 * through _args instead.
	 */
	private final static String[] DEFAULT_ARGS = new String[] { "--app_class=" + KFCenterApp.class.getName(),
			"--app_conf=" + SERVICE_RPC_CONFS };

	/**
	 * On a SynchronousQueue, offer hands over a value only when a thread is already blocked in
	 * take. Otherwise offer returns false and the value is not kept.
	 */
	private final SynchronousQueue<Boolean> _stopQ = new SynchronousQueue<>();

	static AppLauncher _launcher = null;

	private static String[] _args = null;

	/**
	 * Runs while the launcher builds the application, so main must have set _args first; otherwise
	 * ZerocIceModule receives null.
	 */
	public KFCenterApp() {
		addModule(new KFCenterServiceModule());
		addModule(new FactoryModule());
		addModule(new WebServiceModule());
		addModule(new ZerocIceModule(_args));
	}

	/**
	 * Fetches the GlobalServiceImpl singleton and calls init before the base start. An Ice
	 * LocalException is rethrown unchanged, and any other exception is wrapped in
	 * IllegalStateException, so a failed init aborts startup.
	 */
	@Override
	protected void doStart() {
		
		try {
			String port = conf.get("port");
			String ip = conf.get("ip");
		
			LOGGER.info("wechatAdapter");
			LOGGER.info("wechatAdapter started");
			
			System.out.println("wechatAdapter started!!!");
			
			
			// Reads the static _launcher, which relies on main having assigned it before the
			// application starts.
			Injector injector = _launcher.getInjector();
			
			GlobalServiceImpl iservice = injector.getInstance(GlobalServiceImpl.class);
			iservice.init();
			
		} catch (LocalException e) {
			throw e;
		}catch (Exception e2) {
			throw new IllegalStateException(e2);
		}
		
	
		// Reached only when init succeeded; any exception above skips the base start.
		super.doStart();
	}

	@Override
	protected void doStop() {
		super.doStop();
	}


	/**
	 * Writes "1" to the proc file in the user directory, and exits with -1 if the write fails. A
	 * single-thread scheduler then checks for the file every 2 seconds, with the first check 2
	 * seconds after scheduling. Once the file is gone, it offers true to _stopQ and shuts itself
	 * down, so the check fires at most once.
	 */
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

		/** 监控 proc 文件，如果不存在的话，就stop **/
		final ScheduledExecutorService es = Executors.newScheduledThreadPool(1);
		es.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				if (!F_proc.exists()) {
					LOGGER.info("文件 " + F_proc.getAbsolutePath() + " 被删除，准备停服");
					// Goes through the static theApp, so this works only after main has assigned
					// it.
					theApp._stopQ.offer(true);
					es.shutdown();
				}
			}
		}, 2, 2, TimeUnit.SECONDS);
	}

	/**
	 * A successful delete leads to a stop through the watcher within about 2 seconds. If the
	 * delete fails, the value is offered to _stopQ directly. A missing file or a non-file path
	 * only logs an error.
	 */
	public void dropProc() {
		File D_user = SystemUtils.getUserDir();
		File F_proc = new File(D_user, "proc");
		if (F_proc.isFile() && F_proc.exists()) {
			boolean rv = F_proc.delete();
			if (!rv) {
				LOGGER.error("proc 文件删除失败, 无法正常停服");
				_stopQ.offer(true);
			}
		} else {
			LOGGER.error("proc 不是文件或该文件不存在");
		}
	}

	/**
	 * Order matters: _args first, then launch, then assign theApp, then start the proc watcher,
	 * then block until a stop signal.
	 */
	public static void main(String[] args) {
		_args = args;
		_launcher = new AppLauncher(DEFAULT_ARGS);
		_launcher.run();

		// The cast holds because DEFAULT_ARGS names this class as the app class.
		theApp = (KFCenterApp) _launcher.getApplication();

		/** 调用一次GC **/
		System.gc();

		/** 写出并监控 Procfile **/
		theApp.writeOutAndMonitorProcFile();

		// block the main thread until a stop signal arrives
		try {
			// take blocks until a value arrives. A true value calls stopAsync and leaves the loop;
			// a false value leaves the loop without stopping. An interrupt is logged.
			while (Boolean.TRUE.equals(theApp._stopQ.take())) {
				LOGGER.info("执行停服过程");
				_launcher.getApplication().stopAsync();
				break;
			}
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
		// Printed whenever main leaves the wait, whether stop was requested or the wait failed.
		System.out.println("service shutdowned!!!");
	}

}
