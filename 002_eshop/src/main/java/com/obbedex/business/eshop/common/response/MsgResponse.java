package com.obbedex.business.eshop.common.response;

/** The e-shop's JSON reply: the walnut reply, success (code 0) until a code is set. */
public class MsgResponse extends com.obbedex.walnut.basicservice.common.response.MsgResponse {

    public MsgResponse() {
        setCode(0L);
    }

    public boolean checkOK() {
        return getCode() != null && getCode() == 0;
    }
}
