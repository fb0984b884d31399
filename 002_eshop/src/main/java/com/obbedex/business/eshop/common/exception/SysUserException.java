/*
 * Checked exception whose message is taken from the getMsg() result of the TaskExceptionEnum value
 * passed in.
 */
package com.obbedex.business.eshop.common.exception;

/**
 * @description: 统一Eshop 运行的各种任务异常
 */
public class SysUserException extends Exception {

	private static final long serialVersionUID = 1L;

	public SysUserException(TaskExceptionEnum param) {
        super(param.getMsg());
    }

}
