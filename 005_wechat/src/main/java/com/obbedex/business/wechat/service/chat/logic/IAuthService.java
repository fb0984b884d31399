/*
 * Login contract: auth turns a login Proto into the string stored on the channel or throws
 * ConnectionAuthException, and quit logs a user out.
 */
package com.obbedex.business.wechat.service.chat.logic;

import com.obbedex.business.wechat.service.chat.exception.ConnectionAuthException;
import com.obbedex.business.wechat.service.chat.netty.bean.Proto;

public interface IAuthService {
    
    String auth(int serverId, Proto proto)throws ConnectionAuthException;
    
    boolean quit(int serverId, String userId);
}
