/*
 * Dispatches an incoming WeChat callback in a single call. The message key selects a message
 * class, the request's original content is parsed into it, and the handler the executor picks
 * produces the reply. Handlers come only from scanning AppConst.WECHAT_SCAN_PACKAGE and are
 * created through the Guice bean factory.
 */
package com.obbedex.business.wechat.modules.component.logic.impl;

import com.foxinmy.weixin4j.dispatcher.MessageHandlerExecutor;
import com.foxinmy.weixin4j.dispatcher.WeixinMessageDispatcher;
import com.foxinmy.weixin4j.dispatcher.WeixinMessageKey;
import com.foxinmy.weixin4j.request.WeixinMessage;
import com.foxinmy.weixin4j.request.WeixinRequest;
import com.foxinmy.weixin4j.response.BlankResponse;
import com.foxinmy.weixin4j.response.WeixinResponse;
import com.foxinmy.weixin4j.socket.WeixinMessageTransfer;
import com.google.inject.Inject;
import com.obbedex.business.wechat.common.const2.AppConst;
import com.obbedex.business.wechat.modules.component.logic.IWechatMsgDispatchLogic;
import com.obbedex.business.wechat.modules.wechat.guice.GuiceBeanFactory;

import java.util.ArrayList;

/**
 * 微信消息分发: reads the message as weixin4j's dispatcher does and answers with the handler (of the
 * callback server's handler package) that takes it, a blank reply when none does.
 */
public class WechatMsgDispatchLogicImpl extends WeixinMessageDispatcher implements IWechatMsgDispatchLogic {

    @Inject
    public WechatMsgDispatchLogicImpl(GuiceBeanFactory beanFactory) {
        // The handler list starts empty, so every handler comes from the package scan; the bean
        // factory lets Guice create each one with its injections.
        setBeanFactory(beanFactory);
        setMessageHandlerList(new ArrayList<>());
        setMessageHandlerPackages(AppConst.WECHAT_SCAN_PACKAGE);
    }

    @Override
    public WeixinResponse dispatch(WeixinRequest request, WeixinMessageTransfer transfer) {
        WeixinMessageKey key = defineMessageKey(transfer, request);
        WeixinMessage message = messageRead(request.getOriginalContent(), getMessageMatcher().match(key));
        MessageHandlerExecutor executor = getHandlerExecutor(null, request, key, message, transfer.getNodeNames());
        // With no matching handler, the reply is the shared BlankResponse instance; otherwise only
        // the handler's doHandle runs, given the request and the parsed message.
        return executor == null ? BlankResponse.global : executor.getMessageHandler().doHandle(request, message);
    }
}
