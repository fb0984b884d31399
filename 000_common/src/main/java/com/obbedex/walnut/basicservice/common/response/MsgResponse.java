package com.obbedex.walnut.basicservice.common.response;

/** The JSON reply of a REST route: code 0 is success. */
public class MsgResponse {
    private Long code;
    private String msg;

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
