/*
 * Lists the states a customer-service order can be in, each with a fixed integer index from 1 to 5
 * and a Chinese display label. IndexedEnum consumers see the index through getIndex.
 */
package com.obbedex.business.kfcenter.modules.telkf.constant;

import com.obbedex.walnut.basicservice.common.constants.MessageTypeEnum;
import com.my.mycommon.enums.IndexedEnum;

import java.util.List;

public enum KFOrderState implements IndexedEnum{

    NONE_PAY(1, "待付款"),
    NONE_SHIPPED(2, "待发货"),
    NONE_RECEIVED(3, "待收货"),
    FINISHED(4, "完成"),
    CANCLE(5, "已取消");

    public final Integer index;
    public final String name;
    KFOrderState(int index, String name){
        this.index = index;
        this.name = name;
    }
    private static final List<MessageTypeEnum> _values = IndexedEnum.IndexedEnumUtil.toIndexes(MessageTypeEnum.values());

    @Override
    public int getIndex() {
        return index;
    }

}
