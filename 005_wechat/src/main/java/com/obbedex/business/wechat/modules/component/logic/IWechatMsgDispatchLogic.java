/*
 * Declares a single operation that takes an incoming WeChat request plus its socket message
 * transfer and returns the response to send back.
 */
package com.obbedex.business.wechat.modules.component.logic;

import com.foxinmy.weixin4j.request.WeixinRequest;
import com.foxinmy.weixin4j.response.WeixinResponse;
import com.foxinmy.weixin4j.socket.WeixinMessageTransfer;

/**
 * 微信消息分发处理逻辑接口
 */
public interface IWechatMsgDispatchLogic {

	WeixinResponse dispatch(WeixinRequest request, WeixinMessageTransfer transfer);
	
}
