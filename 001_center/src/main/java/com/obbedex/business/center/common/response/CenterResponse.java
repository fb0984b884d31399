package com.obbedex.business.center.common.response;

/**
 * The centre's answer: code 0 is OK (100 manual dispatch, 110 dispatch queued), a message and a result.
 */
public class CenterResponse {
    private Integer code;
    private String msg;
    private Object result;

    public CenterResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /** A String result is also the message. */
    public static CenterResponse OK(Object result) {
        CenterResponse response = new CenterResponse(0, result instanceof String ? (String) result : "");
        response.result = result;
        return response;
    }

    public static CenterResponse FAIL(String msg) {
        return new CenterResponse(-1, msg);
    }

    public boolean checkOK() {
        return code == 0;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getResult() {
        return result;
    }
}
