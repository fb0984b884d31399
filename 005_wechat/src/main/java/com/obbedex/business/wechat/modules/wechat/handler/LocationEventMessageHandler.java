/*
 * Handles location-report events. A message sent to one fixed recipient id gets a text reply of
 * its event type plus from_callback; any other recipient gets the blank response.
 */
package com.obbedex.business.wechat.modules.wechat.handler;

import com.foxinmy.weixin4j.handler.MessageHandlerAdapter;
import com.foxinmy.weixin4j.message.event.LocationEventMessage;
import com.foxinmy.weixin4j.response.BlankResponse;
import com.foxinmy.weixin4j.response.TextResponse;
import com.foxinmy.weixin4j.response.WeixinResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 上报地理位置事件处理类
 *
 */
public class LocationEventMessageHandler extends
        MessageHandlerAdapter<LocationEventMessage> {

    private final Logger logger = LoggerFactory
            .getLogger(LocationEventMessageHandler.class);

	@Override
    public WeixinResponse doHandle0(LocationEventMessage message) {
        // The reply text starts with the event type here, whereas the plain message handlers use
        // the message type.
        if(message.getToUserName().equals("gh_3c884a361561")){
            return new TextResponse(message.getEventType()+"from_callback");
        }
        return BlankResponse.global;
    }
}
