package com.obbedex.walnut.basicservice.module.wechat.service;

import com.foxinmy.weixin4j.payment.mch.Order;

/**
 * The WeChat pay merchant account of one appid.
 */
public interface IWechatPay {
    /** The signature WeChat pay puts on the order (e.g. a pay notify) when it comes from WeChat. */
    String getWeixinSignature(Order order);
}
