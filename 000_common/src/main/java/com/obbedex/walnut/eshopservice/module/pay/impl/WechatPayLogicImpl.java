/*
 * Turns an order into WeChat Pay calls through the injected WechatPayService: a refund, a refund
 * query and an order query, each naming the order by its out trade number under the order's app
 * id.
 */
package com.obbedex.walnut.eshopservice.module.pay.impl;

import com.foxinmy.weixin4j.type.IdQuery;
import com.foxinmy.weixin4j.type.IdType;
import com.google.inject.Inject;
import com.obbedex.walnut.basicservice.module.wechat.config.WechatResponse;
import com.obbedex.walnut.basicservice.module.wechat.service.WechatPayService;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderBaseEntity;
import com.obbedex.walnut.eshopservice.module.pay.IWechatPayLogic;

public class WechatPayLogicImpl implements IWechatPayLogic {
    @Inject
    private WechatPayService _wechatPayService;

    @Override
    public WechatResponse refoundOrder(OrderBaseEntity order) {
        // The out trade number doubles as the refund number, and the amount is payment divided by
        // 100, so 1250 becomes 12.5.
        return _wechatPayService.refoundOrder(order.getWeixinAppid(), new IdQuery(order.getOutTrade(), IdType.TRADENO),
                order.getOutTrade(), order.getPayment() / 100.0);
    }

    @Override
    public WechatResponse queryRefoundOrder(OrderBaseEntity order) {
        return _wechatPayService.queryRefoundOrder(order.getWeixinAppid(), new IdQuery(order.getOutTrade(), IdType.TRADENO));
    }

    @Override
    public WechatResponse queryWeixinOrder(OrderBaseEntity order) {
        // The argument order differs here: the query first, then the app id.
        return _wechatPayService.queryWeixinOrder(new IdQuery(order.getOutTrade(), IdType.TRADENO), order.getWeixinAppid());
    }
}
