/*
 * Handles chat messages. It checks the channel's authentication, passes the Proto to IMsgService
 * and replies with the same Proto turned into a message acknowledgement.
 */
package com.obbedex.business.wechat.service.chat.netty.msghandle;

import static com.obbedex.business.wechat.service.chat.constants.Constants.OP_MESSAGE;
import static com.obbedex.business.wechat.service.chat.constants.Constants.OP_MESSAGE_REPLY;

import com.google.inject.Inject;
import com.obbedex.business.wechat.service.chat.logic.IMsgService;
import com.obbedex.business.wechat.service.chat.netty.bean.Proto;

import io.netty.channel.Channel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 聊天消息处理
 */
public class ChatMessageMsgHandler extends AbstractMsgHandler {

    private final Logger logger = LoggerFactory.getLogger(ChatMessageMsgHandler.class);

    @Inject
    private IMsgService msgService;

    @Override
    public Integer op() {
        return OP_MESSAGE;
    }

    @Override
    public void action(Channel ch, Proto proto) throws Exception {
        // This runs before receive, so a failing check stops the message before it is handed on.
        checkAuth(ch);
        // The boolean result is ignored, and the reply is sent whatever it returns.
        msgService.receive(proto);

        proto.setOperation(OP_MESSAGE_REPLY);
        proto.setBody(null);
        ch.writeAndFlush(proto);
    }
}
