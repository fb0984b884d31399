/*
 * Handles menu-click events. A message sent to one fixed recipient id gets a text reply of its
 * event type plus from_callback; anyone else gets the blank response.
 */
package com.obbedex.business.wechat.modules.wechat.handler;

import com.foxinmy.weixin4j.handler.MessageHandlerAdapter;
import com.foxinmy.weixin4j.message.event.MenuEventMessage;
import com.foxinmy.weixin4j.request.WeixinMessage;
import com.foxinmy.weixin4j.request.WeixinRequest;
import com.foxinmy.weixin4j.response.BlankResponse;
import com.foxinmy.weixin4j.response.TextResponse;
import com.foxinmy.weixin4j.response.WeixinResponse;
import com.google.inject.Inject;
import com.obbedex.walnut.basicservice.module.user.service.IWeixinUserService;
import com.obbedex.walnut.basicservice.module.wechat.logic.IWechatLogic;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MenuEventMessageHandler extends MessageHandlerAdapter<MenuEventMessage> {

    protected static final Logger logger = LoggerFactory.getLogger(MenuEventMessageHandler.class);

    @Inject
    IWechatLogic          _wechatLogic;
    @Inject
    IWeixinUserService    _weixinUserService;

    @Override
    public WeixinResponse doHandle(WeixinRequest request, WeixinMessage wxMsg) {
        if(wxMsg.getToUserName().equals("gh_3c884a361561")){
            return new TextResponse(((MenuEventMessage)wxMsg).getEventType()+"from_callback");
        }
        return BlankResponse.global;
    }

    @Override
    public WeixinResponse doHandle0(MenuEventMessage message) {
        if(message.getToUserName().equals("gh_3c884a361561")){
            return new TextResponse(message.getEventType()+"from_callback");
        }
        return BlankResponse.global;
    }
}
