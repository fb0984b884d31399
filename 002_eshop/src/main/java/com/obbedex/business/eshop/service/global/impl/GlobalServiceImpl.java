/*
 * Gathers the e-shop's shared operations behind one injected object. init builds the asynchronous
 * IO service; order-code generation and courier hastening go straight to the centre's order proxy;
 * tip messages travel as an event; and WeChat template messages go through the proxy service. The
 * IO service sits in a static field, so every caller of getIoOperationService shares the one built
 * by the latest init.
 */
package com.obbedex.business.eshop.service.global.impl;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.obbedex.business.eshop.common.constant.EshopEventKey;
import com.obbedex.business.eshop.service.global.IGlobalService;
import com.obbedex.business.eshop.service.zeroc.ZerocCenterRPCService;
import com.obbedex.walnut.basicservice.common.constants.WechatTipMsgTypeEnum;
import com.obbedex.walnut.basicservice.common.event.IEventMgrService;
import com.obbedex.walnut.basicservice.common.support.Param;
import com.obbedex.walnut.basicservice.module.msg.tipmsg.entity.TipMsgEntity;
import com.obbedex.walnut.basicservice.module.wechat.bean.WechatTemplateMsg;
import com.obbedex.walnut.basicservice.module.wechat.config.WechatResponse;
import com.obbedex.walnut.basicservice.module.wechat.service.WechatProxyService;
import com.my.mycommon.async.AsyncIoOperServImpl;
import com.my.mycommon.async.IIoOperServ;
import com.my.mycommon.msg.AppMsgDispatcher;
import com.my.mycommon.msg.IoOperMsg;
import com.my.mycommon.msg.MainMsgProcessor;
import com.my.mycommon.msg.QueueMsgProcessor;
import com.my.mycommon.utils.JSONUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 全局服务: the IO task queue, services by class, the centre's Ice operations (ZerocCenterRPCService) and messages.
 */
public class GlobalServiceImpl implements IGlobalService {
    /**
     * Shared error log; sendWechatTipMsg writes failed sends here instead of throwing.
     */
    public static final Logger ErrorLogger = LoggerFactory.getLogger("app.error");

    /**
     * Stays null until init runs, and is read through the static getter, not through the
     * interface.
     */
    private static IIoOperServ _ioOperationServ;

    @Inject
    private Injector _injector;
    @Inject
    private ZerocCenterRPCService _centerRPCService;
    @Inject
    private IEventMgrService _eventMgrService;
    @Inject
    private WechatProxyService _wechatProxyService;

    @Override
    public void init() throws Exception {
        // The dispatcher wraps the MainMsgProcessor singleton and routes IoOperMsg messages to a
        // dedicated queue processor; the IO service is built on it before start() is called. Each
        // call creates a new dispatcher and replaces the static service.
        AppMsgDispatcher<MainMsgProcessor> msgDispatcher = new AppMsgDispatcher<MainMsgProcessor>(MainMsgProcessor.theInstance());
        msgDispatcher.registerMessageProcessor(IoOperMsg.class, new QueueMsgProcessor("Game-IotMsgProcessor"));
        _ioOperationServ = new AsyncIoOperServImpl(msgDispatcher);
        msgDispatcher.start();
    }

    public static IIoOperServ getIoOperationService() {
        return _ioOperationServ;
    }

    @Override
    public Object getService(Class<?> clazz) {
        // Delegates to Guice, so the class must be bound or injectable just in time; otherwise
        // Guice throws.
        return _injector.getInstance(clazz);
    }

    @Override
    public String genOrderCode() {
        // The four order methods pass their arguments to the centre's order proxy unchanged;
        // nothing here catches a failed remote call, so the failure reaches the caller.
        return _centerRPCService.getCoreOrderPrx().genOrderCode();
    }

    @Override
    public void userHasten(Long orgId, Integer orgType, Long userId, int userType, String orderCode, String desc) {
        _centerRPCService.getCoreOrderPrx().userHasten(orgId, orgType, userId, userType, orderCode, desc);
    }

    @Override
    public long[] getLastHastenlog(Long courierId) {
        return _centerRPCService.getCoreOrderPrx().getLastHastenlog(courierId);
    }

    @Override
    public void noticeCourierOrderChange(String orderCode) {
        _centerRPCService.getCoreOrderPrx().noticeCourierOrderChange(orderCode);
    }

    @Override
    public void sendTipMsg(String title, String content, Long orgId, Integer orgType, int level, int msgType) {
        TipMsgEntity msg = new TipMsgEntity();
        msg.setTitle(title);
        msg.setContent(content);
        msg.setOrgId(orgId);
        msg.setOrgType(orgType);
        msg.setLevel(level);
        msg.setMsgType(msgType);
        // The entity travels under the key "tipMsg", and listeners of the sendTipMsg event must
        // read it by that key.
        Param param = new Param();
        param.put("tipMsg", msg);
        _eventMgrService.fire(EshopEventKey.sendTipMsg, param);
    }

    @Override
    public void sendWechatTipMsg(WechatTipMsgTypeEnum type, String weixinId, String openId, WechatTemplateMsg msg) {
        // The template message is converted to JSON before sending; a failed response is logged
        // with its type, account ids and message, and the caller is not told.
        WechatResponse response = _wechatProxyService.sendWechatTemplateMsg(weixinId, openId, JSONUtil.obj2Json(msg));
        if (!response.isOK()) {
            ErrorLogger.error("{} 微信消息发送失败 {} {}: {}", type, weixinId, openId, response.getMessage());
        }
    }
}
