/*
 * Handles login requests. It authenticates the Proto through IAuthService, records the result on
 * the channel, and sends the same Proto back as a login reply with its body cleared.
 */
package com.obbedex.business.wechat.service.chat.netty.msghandle;

import static com.obbedex.business.wechat.service.chat.constants.Constants.OP_AUTH;
import static com.obbedex.business.wechat.service.chat.constants.Constants.OP_AUTH_REPLY;

import com.google.inject.Inject;
import com.obbedex.business.wechat.service.chat.logic.IAuthService;
import com.obbedex.business.wechat.service.chat.netty.bean.Proto;

import io.netty.channel.Channel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

/**
 * 认证消息处理
 */
public class AuthMsgHandler extends AbstractMsgHandler {

    private final Logger logger = LoggerFactory.getLogger(AuthMsgHandler.class);

    /**
     * Identifies this server to the auth service and comes from the server.id property.
     */
    @Value("${server.id}")
    private int serverId;

    @Inject
    private IAuthService authService;

    @Override
    public Integer op() {
        return OP_AUTH;
    }

    @Override
    public void action(Channel ch, Proto proto) throws Exception {
        // If auth throws, setKey and the reply are skipped, so the channel gets no key and the
        // exception goes up the pipeline.
        setKey(ch, authService.auth(serverId, proto));

        proto.setOperation(OP_AUTH_REPLY);
        proto.setBody(null);
        ch.writeAndFlush(proto);

        logger.debug("auth ok");
    }
}
