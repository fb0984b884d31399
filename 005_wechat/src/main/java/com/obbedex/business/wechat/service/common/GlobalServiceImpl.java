/*
 * Wires together the service's shared runtime pieces and offers a few plain file helpers. `init()`
 * must run once before the static getters are useful. It builds the message dispatcher, wraps it
 * in an asynchronous IO service, caches module-function entities by module name, initialises the
 * corp info service, starts the dispatcher and only then publishes the instance through
 * `getSelf()`. Besides this wiring, it uploads byte arrays to cloud storage under random names. It
 * also streams an HTTP GET response into a caller's output stream.
 */
package com.obbedex.business.wechat.service.common;

import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obbedex.walnut.basicservice.common.annotation.CloudStorage;
import com.obbedex.walnut.basicservice.common.utils.IdGen;
import com.obbedex.walnut.basicservice.module.cloudstorage.CloudStorageModule;
import com.obbedex.walnut.basicservice.module.cloudstorage.IStorageProcesser;
import com.obbedex.walnut.basicservice.module.fun.entity.ModuleFunctionEntity;
import com.obbedex.walnut.basicservice.module.fun.service.IModuleFunctionService;
import com.obbedex.walnut.basicservice.module.org.corp.service.ICorpInfoService;
import com.obbedex.walnut.basicservice.module.wechat.logic.IWechatLogic;
import com.my.basicservcie.INameResourceService;
import com.my.mycommon.async.AsyncIoOperServImpl;
import com.my.mycommon.async.IIoOperServ;
import com.my.mycommon.msg.AppMsgDispatcher;
import com.my.mycommon.msg.IMsgProcessor;
import com.my.mycommon.msg.IoOperMsg;
import com.my.mycommon.msg.MainMsgProcessor;
import com.my.mycommon.msg.QueueMsgProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description 全局服务
 */
@Singleton
public class GlobalServiceImpl {
	protected static final Logger logger = LoggerFactory.getLogger(GlobalServiceImpl.class);
	/**
	 * Assigned only as the last step of `init()`, so `getSelf()` returns null before `init()`
	 * finishes or if any earlier step throws.
	 */
	private static GlobalServiceImpl _ins = null;
	public static final Logger TestLogger = getLogger("app.test");
	public static final Logger ErrorLogger = getLogger("app.error");
	public static final Logger MsgLogger = getLogger("app.msg");
	public static final Logger KAFKALogger = getLogger("app.KAFKA");
	public static final Logger ProfileLogger = getLogger("app.profile");

	/**
	 * Static and shared by every caller of `getMsgDispatcher()`; it stays null until `init()`
	 * builds it.
	 */
	private static AppMsgDispatcher<MainMsgProcessor> msgDispatcher;

	private static IIoOperServ _ioOperationServ;

	@Inject
	IWechatLogic _wechatLogic;

	@Inject
	IModuleFunctionService _modulefunService;
	
	@Inject
	ICorpInfoService _corpInfoService;
	
	@Inject
	@CloudStorage
	protected INameResourceService<IStorageProcesser> _fileStorageProcess;
	
	/**
	 * Filled once by `loadModuleFun()`; when two entities share a module name, the later one in
	 * the list replaces the earlier.
	 */
	private Map<String, ModuleFunctionEntity> _moduleMap = Maps.newConcurrentMap();

	@Inject
	GlobalServiceImpl() {
	}

	private static Logger getLogger(String name) {
		return LoggerFactory.getLogger(name);
	}

	public void init() throws Exception {
		msgDispatcher = buildMessageProcessor();

		// The dispatcher has to exist before this line, because the IO service is constructed
		// around it.
		_ioOperationServ = new AsyncIoOperServImpl(msgDispatcher);
		
		loadModuleFun();
		_corpInfoService.init();
		// The dispatcher is started only after modules and corp info are loaded, and before the
		// instance is published.
		this.start();
		_ins = this;
	}

	private void loadModuleFun(){
		try{
			// Any exception from loading is logged and swallowed, so `init()` carries on with an
			// empty or partly filled module map.
			List<ModuleFunctionEntity> list = _modulefunService.getModuleList();
			// A null or empty list leaves the map empty, and `getModule()` then returns null for
			// every name.
			if(list==null || list.size()<1){
				return;
			}
			for(ModuleFunctionEntity module:list){
				_moduleMap.put(module.getModuleName(), module);
			}
		}catch(Exception e){
			logger.error(e.getMessage(),e);
		}
	}
	
	private void start() throws Exception {
		msgDispatcher.start();
	}

	public IWechatLogic getWebchatLogic() {
		return _wechatLogic;
	}


	public static GlobalServiceImpl getSelf() {
		return _ins;
	}

	public static IIoOperServ getIoOperationService() {
		return _ioOperationServ;
	}

	public static IMsgProcessor getMsgDispatcher() {
		return msgDispatcher;
	}

	private static AppMsgDispatcher<MainMsgProcessor> buildMessageProcessor() {

		// Builds a dispatcher around the `MainMsgProcessor` singleton and routes `IoOperMsg`
		// messages to a separately named queue processor.
		AppMsgDispatcher<MainMsgProcessor> msgDispatcher = new AppMsgDispatcher<MainMsgProcessor>(MainMsgProcessor.theInstance());
		msgDispatcher.registerMessageProcessor(IoOperMsg.class, new QueueMsgProcessor("Game-IotMsgProcessor"));
		
		return msgDispatcher;
	}
	
	public ModuleFunctionEntity getModule(String name){
		return _moduleMap.get(name);
	}
	
	public String uploadFileFile(byte[] data) throws Exception {
		// Null data returns null without contacting storage.
		if(data==null){
			return null;
		}
		IStorageProcesser upyunProcessor = CloudStorageModule.getCacheService(_fileStorageProcess, "upyun");
		// The name is always a fresh uuid plus the `.jpg` suffix, whatever the bytes contain; the
		// result is whatever the storage processor returns.
		String filetype =  ".jpg";
		return upyunProcessor.uploadFile(IdGen.uuid() + filetype, data);
	}
	/**
	 * 标准格林尼治时间
	 * 
	 * @return
	 */
	public static String getGMTDate() {
		// `Locale.US` keeps the day and month names in English, and the zone is forced to GMT so
		// the literal GMT suffix matches the formatted time.
		SimpleDateFormat formater = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		formater.setTimeZone(TimeZone.getTimeZone("GMT"));
		return formater.format(new Date());
	}
	
	/**
	 * 下载文件
	 * 
	 * @param uri
	 * @param outStream
	 * @param params
	 * @return
	 */
	public static boolean downloadFile(String uri, OutputStream outStream,Map<String, String> params) {
		// Returns true only when `outStream` is non-null and the whole body was copied. It returns
		// false when `outStream` is null (the request is still sent) or when an `IOException`
		// occurs. The caller's stream is never closed here.
		HttpURLConnection conn = null;
		OutputStream os = null;
		InputStream is = null;
		try {
			URL url = new URL(uri);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(30000);
			conn.setRequestMethod("GET");
			conn.setUseCaches(false);

			conn.setRequestProperty("Date", getGMTDate());
			conn.setRequestProperty("User-Agent", "fwlogo-java-sdk/1.04");

			// Caller headers are set after `Date` and `User-Agent`, so an entry with either of
			// those names replaces the default value.
			if(params!=null && !params.isEmpty()){
				Iterator iterator = params.entrySet().iterator();
				while(iterator.hasNext()){
					@SuppressWarnings("unchecked")
					Map.Entry<String, String> param = (Map.Entry<String, String>)iterator.next();
					conn.setRequestProperty(param.getKey(), param.getValue());
				}
			}
			// 连接
			conn.connect();

			if(outStream!=null){
				byte[] data = new byte[4096];
				
				is = conn.getInputStream();
				int count = 0;
				// Copies in 4096-byte chunks, writing only `count` bytes each pass; a 10000-byte
				// body is written as 4096, 4096, then 1808.
				while ((count = is.read(data)) != -1) {
					outStream.write(data, 0, count);
				}
				return true;
			}
			return false;

		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Close failures are printed and not propagated, and the connection is still
			// disconnected afterwards.
			try {
				if (os != null) {
					os.close();
					os = null;
				}
				if (is != null) {
					is.close();
					is = null;
				}
			} catch (IOException ee) {
				ee.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
				conn = null;
			}
		}
	}
}
