package com.obbedex.business.eshop.common.exception;

/** The e-shop's task errors (none raised yet): SysUserException carries the message. */
public enum TaskExceptionEnum {
    ;

    public String getMsg() {
        return name();
    }
}
