/*
 * Handles image messages. A message addressed to one fixed recipient id gets a text reply of its
 * message type followed by from_callback; any other message gets the blank response.
 */
package com.obbedex.business.wechat.modules.wechat.handler;

import com.foxinmy.weixin4j.handler.MessageHandlerAdapter;
import com.foxinmy.weixin4j.message.ImageMessage;
import com.foxinmy.weixin4j.response.BlankResponse;
import com.foxinmy.weixin4j.response.TextResponse;
import com.foxinmy.weixin4j.response.WeixinResponse;
import com.google.inject.Inject;
import com.obbedex.walnut.basicservice.module.wechat.logic.IWechatLogic;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 图片消息处理类
 *
 */
public class ImageMessageHandler extends MessageHandlerAdapter<ImageMessage> {

	private final Logger logger = LoggerFactory
			.getLogger(ImageMessageHandler.class);

    @Inject
    IWechatLogic _wechatLogic;

	@Override
	public WeixinResponse doHandle0(ImageMessage message) {
		try {
            // Any exception during the check, such as a null recipient making equals fail, is
            // logged and falls through to the blank response.
            if(message.getToUserName().equals("gh_3c884a361561")){
                return new TextResponse(message.getMsgType()+"from_callback");
            }
        } catch(Exception e){
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        return BlankResponse.global;
	}
}
