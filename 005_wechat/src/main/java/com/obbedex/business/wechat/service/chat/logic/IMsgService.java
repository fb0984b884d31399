/*
 * Contract for accepting a chat Proto; ChatMessageMsgHandler ignores its boolean result.
 */
package com.obbedex.business.wechat.service.chat.logic;

import com.obbedex.business.wechat.service.chat.netty.bean.Proto;

public interface IMsgService {
    boolean receive(Proto proto);
}
