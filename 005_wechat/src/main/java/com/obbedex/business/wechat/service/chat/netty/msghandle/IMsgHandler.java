package com.obbedex.business.wechat.service.chat.netty.msghandle;

import com.obbedex.business.wechat.service.chat.netty.bean.Proto;

import io.netty.channel.Channel;

/**
 * 请求处理handler
 */
public interface IMsgHandler {

    /**
     * 返回操作码
     * 
     * @return
     */
    Integer op();

    /**
     * chat请求处理响应方法
     * 
     * @param ch
     * @param proto
     * @throws Exception
     */
    void action(Channel ch, Proto proto) throws Exception;
}
