package com.obbedex.walnut.basicservice.common.constants;

/** Progress of an order; the codes are those 003's KFOrderState reads. */
public enum OrderProgressEnum {
    NONE_PAY(1, "待付款"),
    NONE_SHIPPED(2, "待发货"),
    NONE_RECEIVED(3, "待收货"),
    FINISHED(4, "完成"),
    CANCLE(5, "已取消"),
    ReqCANCLE(6, "申请取消");

    private final int code;
    private final String name;

    OrderProgressEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }
}
