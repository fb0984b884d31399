/*
 * Sets up the process-wide message dispatcher and asynchronous IO service, initializes the
 * injected TTS service, and exposes them through static accessors. init must run before any
 * accessor is used: it builds the dispatcher, wraps it in an AsyncIoOperServImpl, initializes the
 * TTS service, starts the dispatcher, and only then publishes this instance for getSelf. The
 * static getters return null until init has set their fields.
 */
package com.obbedex.business.ttscenter.service.common;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.obbedex.business.ttscenter.service.tts.IttsService;
import com.my.mycommon.async.AsyncIoOperServImpl;
import com.my.mycommon.async.IIoOperServ;
import com.my.mycommon.msg.GameMsgDispatcher;
import com.my.mycommon.msg.IMsgProcessor;
import com.my.mycommon.msg.IoOperMsg;
import com.my.mycommon.msg.MainMsgProcessor;
import com.my.mycommon.msg.QueueMsgProcessor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class GlobalServiceImpl {
	protected static final Logger logger = LoggerFactory.getLogger(GlobalServiceImpl.class);

	private static GlobalServiceImpl _ins = null;

	private static GameMsgDispatcher<MainMsgProcessor> msgDispatcher;

	private static IIoOperServ _ioOperationServ;

	@Inject
	IttsService _ttsService;

	@Inject
	@Named("APP.GLOBAL.CONF")
	ImmutableMap<String, String> _conf;

	@Inject
	GlobalServiceImpl() {
		super();
	}

	public void init() throws Exception {

		// The dispatcher is created first because the IO service is constructed around it.
		msgDispatcher = buildMessageProcessor();
		_ioOperationServ = new AsyncIoOperServImpl(msgDispatcher);

		// 初始化各服务
		_ttsService.init();

		start();

		// Assigned last, so getSelf stays null if any earlier step throws.
		_ins = this;
	}

	public void stop() {
		try {
			// Any exception from stopping the TTS service is caught here and not propagated.
			if (_ttsService != null)
				_ttsService.stop();
		} catch (Exception e) {
		}
	}

	private void start() throws Exception {
		msgDispatcher.start();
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

	private static GameMsgDispatcher<MainMsgProcessor> buildMessageProcessor() {
		GameMsgDispatcher<MainMsgProcessor> msgDispatcher = new GameMsgDispatcher<>(MainMsgProcessor.theInstance());
		// IoOperMsg messages are registered to a QueueMsgProcessor, while the dispatcher itself
		// wraps the MainMsgProcessor singleton.
		msgDispatcher.registerMessageProcessor(IoOperMsg.class, new QueueMsgProcessor("Game-IotMsgProcessor"));
		return msgDispatcher;
	}

}
