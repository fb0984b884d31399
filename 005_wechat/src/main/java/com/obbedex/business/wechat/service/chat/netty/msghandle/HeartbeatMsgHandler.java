/*
 * Answers heartbeats by sending the incoming Proto straight back with the reply code and no body.
 * It needs no login and uses no service.
 */
package com.obbedex.business.wechat.service.chat.netty.msghandle;

import static com.obbedex.business.wechat.service.chat.constants.Constants.OP_HEARTBEAT;
import static com.obbedex.business.wechat.service.chat.constants.Constants.OP_HEARTBEAT_REPLY;

import com.obbedex.business.wechat.service.chat.netty.bean.Proto;

import io.netty.channel.Channel;

/**
 * 心跳检测消息处理
 */
public class HeartbeatMsgHandler extends AbstractMsgHandler {

    @Override
    public Integer op() {
        return OP_HEARTBEAT;
    }

    @Override
    public void action(Channel ch, Proto proto) throws Exception {
        // Reusing the request object sends its other fields back unchanged.
        proto.setOperation(OP_HEARTBEAT_REPLY);
        proto.setBody(null);
        ch.writeAndFlush(proto);
    }
}
