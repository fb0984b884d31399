/*
 * Wraps a weixin4j PayRequest and exposes its six signed fields through getters that read the
 * request on every call, plus an order code that the caller attaches afterwards.
 * WechatPayService.weixinpayAction builds one from createPayRequest(...).toRequestObject() and
 * puts it on the WechatResponse.
 */
package com.obbedex.walnut.basicservice.module.wechat.config;

import com.foxinmy.weixin4j.payment.PayRequest;

/**
 * The signed parameters a WeChat page hands to getBrandWCPayRequest (JSAPI pay), with the order they pay.
 */
public class WXPaySignInfo {
    private final PayRequest request;
    private String orderCode;

    public WXPaySignInfo(PayRequest request) {
        this.request = request;
    }

    public String getAppId() {
        return request.getAppId();
    }

    public String getTimeStamp() {
        return request.getTimeStamp();
    }

    public String getNonceStr() {
        return request.getNonceStr();
    }

    /**
     * The bean property is named package here, although the request's own getter is
     * getPackageInfo.
     */
    public String getPackage() {
        return request.getPackageInfo();
    }

    public String getSignType() {
        return request.getSignType();
    }

    public String getPaySign() {
        return request.getPaySign();
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
