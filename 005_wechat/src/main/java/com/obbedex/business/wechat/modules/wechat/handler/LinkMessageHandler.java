/*
 * Replies to link messages sent to one fixed recipient id with a text made of the message type and
 * from_callback. All other link messages get the blank response.
 */
package com.obbedex.business.wechat.modules.wechat.handler;

import com.foxinmy.weixin4j.handler.MessageHandlerAdapter;
import com.foxinmy.weixin4j.message.LinkMessage;
import com.foxinmy.weixin4j.response.BlankResponse;
import com.foxinmy.weixin4j.response.TextResponse;
import com.foxinmy.weixin4j.response.WeixinResponse;

/**
 * 连接消息处理类
 *
 */
public class LinkMessageHandler extends MessageHandlerAdapter<LinkMessage> {
	
	@Override
	public WeixinResponse doHandle0(LinkMessage message) {
        if(message.getToUserName().equals("gh_3c884a361561")){
            return new TextResponse(message.getMsgType()+"from_callback");
        }
        return BlankResponse.global;
	}
}
