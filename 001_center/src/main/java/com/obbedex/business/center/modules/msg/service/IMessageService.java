/*
 * Contract for sending one notification, where the message type chooses between SMS and WeChat
 * template delivery.
 */
package com.obbedex.business.center.modules.msg.service;

import com.obbedex.business.center.common.response.CenterResponse;
import com.obbedex.data.center.zeroc.core.centerCore.MessageType;

public interface IMessageService {
	CenterResponse sendMessage(MessageType mType, Long courierId, String weixinId, String openId, String content, String telephone);
}
