package com.obbedex.walnut.basicservice.module.wechat.config;

import com.foxinmy.weixin4j.payment.mch.Order;

/**
 * The outcome of a WeChat call: OK with what WeChat answered, or not OK with WeChat's reason.
 */
public class WechatResponse {
    private final boolean ok;
    private final String message;
    private Object merchat;
    private WXPaySignInfo sign;
    private Order wechatOrder;

    public WechatResponse(boolean ok, String message) {
        this.ok = ok;
        this.message = message;
    }

    public boolean isOK() {
        return ok;
    }

    public String getMessage() {
        return message;
    }

    /** The pay result WeChat answered (RefundResult, RefundRecord, RedpacketSendResult ...). */
    public Object getMerchat() {
        return merchat;
    }

    public WechatResponse setMerchat(Object merchat) {
        this.merchat = merchat;
        return this;
    }

    public WXPaySignInfo getSign() {
        return sign;
    }

    public WechatResponse setSign(WXPaySignInfo sign) {
        this.sign = sign;
        return this;
    }

    public Order getWechatOrder() {
        return wechatOrder;
    }

    public WechatResponse setWechatOrder(Order wechatOrder) {
        this.wechatOrder = wechatOrder;
        return this;
    }
}
