/*
 * Checked exception that IAuthService.auth declares for a login that cannot be accepted.
 */
package com.obbedex.business.wechat.service.chat.exception;

public class ConnectionAuthException extends Exception {
	public ConnectionAuthException(String message, Throwable cause) {
		super(message, cause);
	}
}
