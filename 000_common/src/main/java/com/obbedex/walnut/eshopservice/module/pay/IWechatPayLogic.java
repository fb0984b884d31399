package com.obbedex.walnut.eshopservice.module.pay;

import com.obbedex.walnut.basicservice.module.wechat.config.WechatResponse;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderBaseEntity;

/**
 * WeChat pay of an order (paid under its outTrade with the account weixinAppid).
 */
public interface IWechatPayLogic {
    /** Refunds the whole payment; the refund number is the order's outTrade. */
    WechatResponse refoundOrder(OrderBaseEntity order);

    /** The order's refunds (RefundRecord in getMerchat()). */
    WechatResponse queryRefoundOrder(OrderBaseEntity order);

    /** The order as WeChat pay knows it (getWechatOrder()). */
    WechatResponse queryWeixinOrder(OrderBaseEntity order);
}
