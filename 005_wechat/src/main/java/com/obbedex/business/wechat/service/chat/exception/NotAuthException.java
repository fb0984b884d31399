/*
 * A ChatException with a fixed not-logged-in message.
 */
package com.obbedex.business.wechat.service.chat.exception;

public class NotAuthException extends ChatException {
	public NotAuthException() {
		super("未登录认证");
	}
}
