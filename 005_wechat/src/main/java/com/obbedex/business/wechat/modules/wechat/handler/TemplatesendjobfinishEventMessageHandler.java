package com.obbedex.business.wechat.modules.wechat.handler;

import com.foxinmy.weixin4j.handler.MessageHandlerAdapter;
import com.foxinmy.weixin4j.mp.event.TemplatesendjobfinishMessage;
import com.foxinmy.weixin4j.request.WeixinMessage;
import com.foxinmy.weixin4j.request.WeixinRequest;
import com.foxinmy.weixin4j.response.BlankResponse;
import com.foxinmy.weixin4j.response.TextResponse;
import com.foxinmy.weixin4j.response.WeixinResponse;

/**
 * 模板消息发送完成事件处理类
 *
 */
public class TemplatesendjobfinishEventMessageHandler extends MessageHandlerAdapter<TemplatesendjobfinishMessage> {

	/**
	 * The recipient is checked before the cast, so a message for any other account never reaches
	 * the cast to TemplatesendjobfinishMessage.
	 */
	@Override
	public WeixinResponse doHandle(WeixinRequest request, WeixinMessage wxMsg) {
        if(wxMsg.getToUserName().equals("gh_3c884a361561")){
            return new TextResponse(((TemplatesendjobfinishMessage)wxMsg).getEventType()+"from_callback");
        }
        return BlankResponse.global;
	}

    /**
     * Same reply as doHandle. Keep the two in step if the reply text changes.
     */
    @Override
    protected WeixinResponse doHandle0(TemplatesendjobfinishMessage message) {
        if(message.getToUserName().equals("gh_3c884a361561")){
            return new TextResponse(message.getEventType()+"from_callback");
        }
        return BlankResponse.global;
    }
}
