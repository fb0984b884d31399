/*
 * Wires the kfcenter's message handling at startup. init builds a dispatcher around
 * MainMsgProcessor's instance, with IoOperMsg registered to a queue processor. It wraps that
 * dispatcher in an asynchronous IO service, starts the dispatcher and then initializes the
 * injected process logic. Static accessors expose the dispatcher, the IO service and the instance
 * to code that has no injector. They return null until init has run, so init must be called once
 * after Guice has constructed the singleton.
 */
package com.obbedex.business.kfcenter.service.common;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obbedex.business.kfcenter.modules.telkf.IKFCenterServer;
import com.obbedex.business.kfcenter.modules.telkf.logic.IKFProcessLogic;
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

    public final static Logger     logger          = LoggerFactory.getLogger(GlobalServiceImpl.class);

    // 本服务器
    private static GlobalServiceImpl _ins           = null;

    // 消息处理
    private static GameMsgDispatcher<MainMsgProcessor> msgDispatcher = null;

    // IO操作服务
    private static IIoOperServ     _ioOperationServ = null;

    @Inject
    IKFCenterServer _kfCenterService;

    @Inject
    IKFProcessLogic _kfProcessLogic;

    @Inject
    GlobalServiceImpl(){}


    /**
     * Order matters here: the IO service needs the dispatcher, and start runs before _ins is set,
     * so getSelf stays null if starting throws.
     */
    public void init() throws Exception {
        // 消息处理
        msgDispatcher = buildMessageProcessor();
        // 异步IO操作
        _ioOperationServ = new AsyncIoOperServImpl(msgDispatcher);
        start();
        // Set last, so getSelf only ever returns an instance whose startup has completed.
        _ins = this;
    }

    /**
     * 开始业务
     *
     * @throws Exception
     */
    private void start() throws Exception {
        // 消息处理
        msgDispatcher.start();
        // The process logic is initialized only after the dispatcher is running.
        _kfProcessLogic.init();
    }

    /**
     * Returns null until init has finished successfully.
     */
    public static GlobalServiceImpl getSelf() {
        return _ins;
    }

    public static IIoOperServ getIoOperationService() {
        return _ioOperationServ;
    }

    public static IMsgProcessor getMsgDispatcher() {
        return msgDispatcher;
    }

    public IKFCenterServer getKFCenterServer() {
        return _kfCenterService;
    }


    /**
     * 创建消息总处理器
     */
    private static GameMsgDispatcher<MainMsgProcessor> buildMessageProcessor() {
        // IoOperMsg messages go to a queue processor named "Game-IotMsgProcessor". The dispatcher
        // is stored in static fields, so it is shared by all callers.
        GameMsgDispatcher<MainMsgProcessor> msgDispatcher = new GameMsgDispatcher<MainMsgProcessor>(MainMsgProcessor.theInstance());
        // 继续子分配
        msgDispatcher.registerMessageProcessor(IoOperMsg.class, new QueueMsgProcessor("Game-IotMsgProcessor"));// 异步IO
        return msgDispatcher;
    }

}
