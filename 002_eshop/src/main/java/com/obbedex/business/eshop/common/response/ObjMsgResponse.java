/*
 * Response with a single Object payload. Its static factories set code 0 on success, with either
 * data or a message, and the caller's code or -1 on failure.
 */
package com.obbedex.business.eshop.common.response;

public class ObjMsgResponse extends MsgResponse {

    Object data  =  null;



    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }


    /**
     * The compiler picks the overload from the static argument type, so OK("text") calls OK(String
     * msg) and sets the message, not the data.
     */
    public static ObjMsgResponse OK(Object data) {
        ObjMsgResponse msgObj = new ObjMsgResponse();
        msgObj.setCode(0L);
        msgObj.setData(data);
        return msgObj;
    }

    public static ObjMsgResponse OK(String msg ){
        ObjMsgResponse msgObj = new ObjMsgResponse();
        msgObj.setCode(0L);
        msgObj.setMsg(msg);
        return msgObj;
    }

    /**
     * A null code falls back to -1, the same code the one-argument FAIL uses.
     */
    public static ObjMsgResponse FAIL(Long code , String msg){
        ObjMsgResponse response = new ObjMsgResponse();
        if( code == null ){
            response.setCode(-1L);
        }else{
        response.setCode(code);
        }
        response.setMsg(msg);
        return response;
    }

    public static ObjMsgResponse FAIL(String msg ) {
        ObjMsgResponse response = new ObjMsgResponse();
        response.setCode(-1L);
        response.setMsg(msg);
        return response;
    }


}
