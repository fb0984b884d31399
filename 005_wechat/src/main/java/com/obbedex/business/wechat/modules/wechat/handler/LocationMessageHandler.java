/*
 * Handles location messages by replying with the message type plus from_callback when the message
 * goes to one fixed recipient id, and with a blank response otherwise.
 */
package com.obbedex.business.wechat.modules.wechat.handler;

import com.foxinmy.weixin4j.handler.MessageHandlerAdapter;
import com.foxinmy.weixin4j.message.LocationMessage;
import com.foxinmy.weixin4j.request.WeixinMessage;
import com.foxinmy.weixin4j.request.WeixinRequest;
import com.foxinmy.weixin4j.response.BlankResponse;
import com.foxinmy.weixin4j.response.TextResponse;
import com.foxinmy.weixin4j.response.WeixinResponse;

/**
 * 地理位置消息处理类
 *
 */
public class LocationMessageHandler extends MessageHandlerAdapter<LocationMessage> {

	@Override
	public WeixinResponse doHandle(WeixinRequest request, WeixinMessage wxMsg) {
        return doHandle0((LocationMessage) wxMsg);
    }

    @Override
    protected WeixinResponse doHandle0(LocationMessage locationMessage) {
        if(locationMessage.getToUserName().equals("gh_3c884a361561")){
            return new TextResponse(locationMessage.getMsgType()+"from_callback");
        }
        return BlankResponse.global;
    }
}
