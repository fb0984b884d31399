/*
 * Handles voice messages. A message for one fixed recipient id gets a reply of its message type
 * followed by from_callback; any other recipient gets the blank response.
 */
package com.obbedex.business.wechat.modules.wechat.handler;

import com.foxinmy.weixin4j.handler.MessageHandlerAdapter;
import com.foxinmy.weixin4j.message.VoiceMessage;
import com.foxinmy.weixin4j.response.BlankResponse;
import com.foxinmy.weixin4j.response.TextResponse;
import com.foxinmy.weixin4j.response.WeixinResponse;

/**
 * 语音消息处理类
 *
 */
public class VoiceMessageHandler extends
		MessageHandlerAdapter<VoiceMessage> {

    @Override
    protected WeixinResponse doHandle0(VoiceMessage message) {
        if(message.getToUserName().equals("gh_3c884a361561")){
            return new TextResponse(message.getMsgType()+"from_callback");
        }
        return BlankResponse.global;
    }

}
