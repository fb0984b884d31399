/*
 * Handles menu events that report a location. Messages sent to one fixed recipient id get their
 * event type followed by from_callback as a text reply; all others get the blank response.
 */
package com.obbedex.business.wechat.modules.wechat.handler;

import com.foxinmy.weixin4j.handler.MessageHandlerAdapter;
import com.foxinmy.weixin4j.message.event.MenuLocationEventMessage;
import com.foxinmy.weixin4j.response.BlankResponse;
import com.foxinmy.weixin4j.response.TextResponse;
import com.foxinmy.weixin4j.response.WeixinResponse;

/**
 * 上报地理位置事件-菜单事件处理类
 *
 */
public class MenuLocationEventMessageHandler extends
        MessageHandlerAdapter<MenuLocationEventMessage> {

    @Override
    public WeixinResponse doHandle0(MenuLocationEventMessage message) {
        if(message.getToUserName().equals("gh_3c884a361561")){
            return new TextResponse(message.getEventType()+"from_callback");
        }
        return BlankResponse.global;
    }
}
