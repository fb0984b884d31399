/*
 * Holds the operation codes, the channel attribute key and the handler scan package that the chat
 * server shares.
 */
package com.obbedex.business.wechat.service.chat.constants;

import io.netty.util.AttributeKey;

public class Constants {

	/**
	 * Each request code is paired with its reply code, which is one higher.
	 */
	public final static int OP_AUTH = 1; //login
	public final static int OP_AUTH_REPLY = 2; //login_reply
	public final static int OP_HEARTBEAT = 3; //heartbeat
	public final static int OP_HEARTBEAT_REPLY = 4; //heartbeat_reply
	public final static int OP_MESSAGE = 5; //ChatMessage
	public final static int OP_MESSAGE_REPLY = 6; //ChatMessage_reply
	
	public final static AttributeKey<String> KEY_USER_ID = AttributeKey.valueOf("key");
	
	public static final String CHAT_SCAN_PACKAGE = "com.obbedex.business.wechat.service.chat.netty.operation";
}
