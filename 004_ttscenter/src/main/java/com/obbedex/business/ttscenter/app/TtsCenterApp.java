/*
 * Starts the service through AppLauncher, using the class and config arguments built in the static
 * initializer, then blocks the main thread until a stop signal arrives. The stop signal comes from
 * a "proc" file in the working directory: it is written at start and polled every two seconds, and
 * its removal, or a failed removal in dropProc, hands true to a SynchronousQueue that main waits
 * on. On that signal the application is stopped asynchronously. Start and stop also initialise and
 * stop the injector's GlobalServiceImpl.
 */
package com.obbedex.business.ttscenter.app;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.name.Named;
import com.obbedex.business.ttscenter.guice.FactoryModule;
import com.obbedex.business.ttscenter.guice.TTSServiceModule;
import com.obbedex.business.ttscenter.guice.ZerocIceModule;
import com.obbedex.business.ttscenter.service.common.GlobalServiceImpl;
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

public class TtsCenterApp extends ApplicationSupport {

	private static final Logger	   LOGGER	      = LoggerFactory.getLogger(TtsCenterApp.class);
	public static TtsCenterApp	   theApp	      = null;
	public static final Logger     TestLogger     = getLogger("app.test");
	public static final Logger     ErrorLogger    = getLogger("app.error");
	public static final Logger     MsgLogger  = getLogger("app.msg");
	public static final Logger     KAFKALogger        = getLogger("app.KAFKA");
	public static final Logger     ProfileLogger  = getLogger("app.profile");

	/**
	 * Comma-separated config file list, passed to the launcher as --app_conf by the static
	 * initializer.
	 */
	private static final String    					   SERVICE_RPC_CONFS	          = "global.conf.xml,weixin.conf.xml,redis/redis.conf.xml,weixin/weixin.xml";
	@Inject @Named("APP.GLOBAL.CONF")
	ImmutableMap<String, String>                   conf;
	// 异步处理使用的线程池
	private volatile static ExecutorService		   exService	        = null;
	/**
	 * Double-checked lazy creation; the volatile field makes the finished pool visible to other
	 * threads. The pool has one thread per available processor, so 8 cores give 8 threads.
	 */
	public static Executor getExecutor() {
		if (exService == null) {
			synchronized (TtsCenterApp.class) {
				if (exService == null) {
					Runtime runtime = Runtime.getRuntime();
					int nrOfProcessors = runtime.availableProcessors();
					LOGGER.info("Executor number:"+nrOfProcessors);
					exService = Executors.newFixedThreadPool(nrOfProcessors);
				}
			}
		}
		return exService;
	}

	private static Logger getLogger(String name) {
		return  LoggerFactory.getLogger(name);
	}
	/**
	 * _args must be stored before the launcher builds the application, because the constructor
	 * hands _args to ZerocIceModule.
	 */
	public static void main(String[] args) {
		_args = args;
		_launcher = new AppLauncher(DEFAULT_ARGS);
		_launcher.run();
		// theApp must be set before the proc monitor starts, since the scheduled task reaches the
		// stop queue through theApp.
		theApp = (TtsCenterApp) _launcher.getApplication();

		System.gc();
		// 写出并且监控proc文件
		theApp.writeOutAndMonitorProcFile();
		//通过消息终止守护线程
		try {
			// take blocks until a value is handed over, and the break means the body runs at most
			// once. A false value ends main without calling stopAsync, and an interrupt is logged
			// the same way.
			while (Boolean.TRUE.equals(theApp._stopQ.take())) {
				LOGGER.info("执行停服过程");
				_launcher.getApplication().stopAsync();
				break;
			}
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
		System.out.println("service shutdowned!!!");
	}


	/**
	 * Has no capacity: offer succeeds only while a thread is already blocked in take, which is
	 * main here; otherwise it returns false and the value is lost.
	 */
	private final SynchronousQueue<Boolean> _stopQ = new SynchronousQueue<>();

	static {
		// Static initialisation runs before main, so DEFAULT_ARGS is ready when main creates the
		// launcher.
		String classArg = "--app_class=" + TtsCenterApp.class.getName();
		String confArg = "--app_conf=" + SERVICE_RPC_CONFS;

		DEFAULT_ARGS = new String[] { classArg, confArg };
	}

	public TtsCenterApp() {
		addModule(new TTSServiceModule());
		addModule(new FactoryModule());
		// Receives the raw command-line arguments saved by main.
		addModule(new ZerocIceModule(_args));
	}

	@Override
	protected void doStart() {
		try {
			String port = conf.get("port");
			String ip=conf.get("ip");
			LOGGER.info("wechatAdapter");
			LOGGER.info("wechatAdapter started");
			System.out.println("wechatAdapter started!!!");

			// Initialised before super.doStart so that a failure aborts startup. Ice
			// LocalException is rethrown unchanged; any other exception is wrapped in
			// IllegalStateException.
			Injector injector = _launcher.getInjector();
			GlobalServiceImpl iservice = injector.getInstance(GlobalServiceImpl.class);
			iservice.init();
		} catch (LocalException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		super.doStart();
	}

	@Override
	protected void doStop() {
		// The parent stop runs first, then GlobalServiceImpl is stopped.
		super.doStop();
		Injector injector = _launcher.getInjector();
		GlobalServiceImpl iservice = injector.getInstance(GlobalServiceImpl.class);
		iservice.stop();



	}


	/**
	 * 写出proc文件，并且设置监控
	 */
	protected void writeOutAndMonitorProcFile() {
		// 当前用户目录
		File D_user = SystemUtils.getUserDir();
		// 进程文件只有一个不带扩展的名字，或者说扩展名为空字符串
		final File F_proc = new File(D_user, "proc");
		try {
			LOGGER.info("写出并监控文件 " + F_proc.getAbsolutePath());
			// If the write fails the process exits with -1; otherwise the monitor would find no
			// file on its first check and shut down at once.
			FileUtils.writeStringToFile(F_proc, "1");
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			System.exit(-1);
		}
		// Single-thread scheduler: the first check comes after 2 seconds, then 2 seconds after
		// each run ends. Shutting it down after signalling keeps the stop from being offered
		// again.
		final ScheduledExecutorService es = Executors.newScheduledThreadPool(1);
		es.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				if (!F_proc.exists()) {
					LOGGER.info("文件 " + F_proc.getAbsolutePath()
							+ " 被删除，准备停服");
					// 通知终止安全打烊
					theApp._stopQ.offer(true);
					es.shutdown();;
				}
			}
		}, 2, 2, TimeUnit.SECONDS);
	}

	/**
	 * 清除proc文件，停服使用proc
	 */
	public void dropProc() {
		// 当前用户目录
		File D_user = SystemUtils.getUserDir();
		// 进程文件只有一个不带扩展的名字
		File F_proc = new File(D_user, "proc");
		// Deleting the file lets the monitor signal the stop within about two seconds. When the
		// delete fails, the stop is signalled directly instead.
		if (F_proc.isFile() && F_proc.exists()) {
			if (!F_proc.delete()) {
				LOGGER.error("proc 文件删除失败, 无法正常停服");
				_stopQ.offer(true);
			}
		} else {
			LOGGER.error("proc 不是文件或该文件不存在");
		}
	}

	private static final String[] DEFAULT_ARGS;
	static AppLauncher	  _launcher	  = null;
	private static String[]	_args	=	null;
}
