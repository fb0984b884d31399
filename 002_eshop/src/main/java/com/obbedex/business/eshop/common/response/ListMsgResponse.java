/*
 * Response carrying a list payload and an optional total count, created through static factories
 * that set the inherited code and message. OK always uses code 0, and FAIL uses the caller's code
 * or -1 when that code is null. The data list is filled afterwards through setData or by adding to
 * getData().
 */
package com.obbedex.business.eshop.common.response;

import com.beust.jcommander.internal.Lists;

import java.util.List;

public class ListMsgResponse extends MsgResponse {



    public static ListMsgResponse FAIL(Long code , String msg) {
        ListMsgResponse msgObj = new ListMsgResponse();
        // A null code is replaced by -1, so a failure response never carries a null code.
        if ( code == null ){
            msgObj.setCode(-1L);
        }else {
            msgObj.setCode(code);
        }
        msgObj.setMsg(msg);
        return msgObj;
    }

    public static  ListMsgResponse OK(String msg ){
        ListMsgResponse msgObj = new ListMsgResponse();
        msgObj.setCode(0L);
        msgObj.setMsg(msg);
        return msgObj;
    }


    /**
     * Starts as an empty list, so getData() returns null only after setData(null).
     */
    private List<Object> data = Lists.newArrayList();

    /**
     * Stays null until setCount is called; neither factory sets it.
     */
    private Long count;




    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }
}
