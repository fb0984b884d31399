/*
 * Handles menu events for sending a photo from the camera or album. It replies with the event type
 * plus from_callback when the message targets one fixed recipient id, and with a blank response
 * otherwise.
 */
package com.obbedex.business.wechat.modules.wechat.handler;

import com.foxinmy.weixin4j.handler.MessageHandlerAdapter;
import com.foxinmy.weixin4j.message.event.MenuPhotoEventMessage;
import com.foxinmy.weixin4j.request.WeixinMessage;
import com.foxinmy.weixin4j.request.WeixinRequest;
import com.foxinmy.weixin4j.response.BlankResponse;
import com.foxinmy.weixin4j.response.TextResponse;
import com.foxinmy.weixin4j.response.WeixinResponse;

/**
 * 拍照或相册：发图-菜单事件处理类
 *
 */
public class MenuPhotoEventMessageHandler extends
        MessageHandlerAdapter<MenuPhotoEventMessage> {

    @Override
    public WeixinResponse doHandle(WeixinRequest request, WeixinMessage wxMsg) {
        // 文本消息
        if(wxMsg.getToUserName().equals("gh_3c884a361561")){
            return new TextResponse(((MenuPhotoEventMessage)wxMsg).getEventType()+"from_callback");
        }
        return BlankResponse.global;
    }

    @Override
    protected WeixinResponse doHandle0(MenuPhotoEventMessage message) {
        if(message.getToUserName().equals("gh_3c884a361561")){
            return new TextResponse(message.getEventType()+"from_callback");
        }
        return BlankResponse.global;
    }
}
