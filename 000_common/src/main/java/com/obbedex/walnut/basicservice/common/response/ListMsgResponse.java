/*
 * A MsgResponse with a list that callers fill through getData and a separate count, which stays
 * null until setCount; nothing ties the count to the list size.
 */
package com.obbedex.walnut.basicservice.common.response;

import java.util.ArrayList;
import java.util.List;

public class ListMsgResponse extends MsgResponse {
    private final List<Object> data = new ArrayList<>();
    private Long count;

    public List<Object> getData() {
        return data;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }
}
