/*
 * Handles scan-code menu events. A message addressed to one fixed recipient id gets its event type
 * followed by from_callback as text; others get the blank response.
 */
package com.obbedex.business.wechat.modules.wechat.handler;

import com.foxinmy.weixin4j.handler.MessageHandlerAdapter;
import com.foxinmy.weixin4j.message.event.MenuScanEventMessage;
import com.foxinmy.weixin4j.request.WeixinMessage;
import com.foxinmy.weixin4j.request.WeixinRequest;
import com.foxinmy.weixin4j.response.BlankResponse;
import com.foxinmy.weixin4j.response.TextResponse;
import com.foxinmy.weixin4j.response.WeixinResponse;

/**
 * 扫码-菜单事件处理类
 *
 */
public class MenuScanEventMessageHandler extends
		MessageHandlerAdapter<MenuScanEventMessage> {

    @Override
    public WeixinResponse doHandle(WeixinRequest request, WeixinMessage wxMsg) {
        // 文本消息
        if(wxMsg.getToUserName().equals("gh_3c884a361561")){
            return new TextResponse(((MenuScanEventMessage)wxMsg).getEventType()+"from_callback");
        }
        return BlankResponse.global;
    }

    @Override
    public WeixinResponse doHandle0(MenuScanEventMessage message) {
        if(message.getToUserName().equals("gh_3c884a361561")){
            return new TextResponse(message.getEventType()+"from_callback");
        }
        return BlankResponse.global;
    }
}
