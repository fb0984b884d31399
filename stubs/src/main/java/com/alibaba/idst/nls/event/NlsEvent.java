package com.alibaba.idst.nls.event;

/**
 * Stand-in for the SDK's event: what happened to a request.
 */
public class NlsEvent {
    private final String message;

    public NlsEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
