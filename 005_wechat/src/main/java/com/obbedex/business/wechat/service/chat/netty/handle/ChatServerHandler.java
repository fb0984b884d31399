/*
 * Netty inbound handler that receives already-built Proto objects. For each one it looks up the
 * handler for its operation code through ChatMsgOperation and passes it the channel. Unknown codes
 * are logged and dropped, and any exception closes the connection.
 */
package com.obbedex.business.wechat.service.chat.netty.handle;

import com.google.inject.Inject;
import com.obbedex.business.wechat.service.chat.netty.ChatMsgOperation;
import com.obbedex.business.wechat.service.chat.netty.bean.Proto;
import com.obbedex.business.wechat.service.chat.netty.msghandle.IMsgHandler;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChatServerHandler extends SimpleChannelInboundHandler<Proto> {

    private final static Logger LOG = LoggerFactory.getLogger(ChatServerHandler.class);

    @Inject
    private ChatMsgOperation chatOperation;

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        LOG.info("客户端与服务端连接开启");
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        ctx.close();
        LOG.info("客户端与服务端连接关闭");
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Proto proto) throws Exception {
        LOG.info("收到消息");
        // find returns null for codes with no registered handler, which is the case the else
        // branch logs.
        IMsgHandler op = chatOperation.find(proto.getOperation());
        if (op != null) {
            LOG.debug(proto.toString());
            op.action(ctx.channel(), proto);
        } else
            LOG.warn("Not found operationId: " + proto.getOperation());
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        LOG.error("异常消息", cause);
        // Exceptions thrown by a handler's action, such as a failed login or auth check, reach
        // this method and close the channel.
        ctx.close();
    }
}
