/*
 * Receives WeChat Pay payment notifications as XML, checks them, and records the payment. The
 * notification is deserialized and its signature is checked with the merchant setup for its own
 * app id. Next come the success codes, the WeChat user, the order found by out-trade number with
 * an equal amount, its shop, and the user's link to that shop. Only then is the payment passed to
 * the order logic's paycallBack, and a new-order tip is sent to the shop. Every outcome is an HTTP
 * 200 whose XML body says SUCCESS or FAIL.
 */
package com.obbedex.business.eshop.module.wechat.controller;

import com.foxinmy.weixin4j.http.weixin.XmlResult;
import com.foxinmy.weixin4j.payment.mch.Order;
import com.foxinmy.weixin4j.xml.ListsuffixResultDeserializer;
import com.foxinmy.weixin4j.xml.XmlStream;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.obbedex.business.eshop.module.order.logic.IOrgOrderLogic;
import com.obbedex.business.eshop.service.global.IGlobalService;
import com.obbedex.walnut.basicservice.common.constants.OrgTypeEnum;
import com.obbedex.walnut.basicservice.module.msg.constant.MsgTypeEnum;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.service.IShopService;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4WeixinEntity;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUser4WeixinService;
import com.obbedex.walnut.basicservice.module.user.service.IWeixinUserService;
import com.obbedex.walnut.basicservice.module.wechat.service.IWechatPay;
import com.obbedex.walnut.basicservice.module.wechat.service.WechatPayService;
import com.obbedex.walnut.eshopservice.common.constants.OrderPayStatusEnum;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.ShopOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.service.IOrderProductService;
import com.obbedex.walnut.eshopservice.module.order.service.IShopOrderService;
import com.my.mycommon.annotation.NettyController;

import java.util.List;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 微信支付回调
 */
@NettyController
@Path(value = "/eshop/weixin/pay")
@Produces(value = MediaType.APPLICATION_JSON)
public class WeixinPayCallBackController {

    @Inject
    IShopOrderService _shopOrderService;

    @Inject
    IWeixinUserService _weixinUserService;

    @Inject
    WechatPayService _wechatPayService;

    @Inject
    IShopService _shopService;

    @Inject
    IOrgOrderLogic _orderLogic;

    @Inject
    private IOrgUser4WeixinService _orgWeixinUserService;

    @Inject
    private IOrderProductService _orderProductService;

    @Inject
    IGlobalService _globalService;

    @Inject
    @Named("APP.GLOBAL.CONF")
    ImmutableMap<String, String> _conf;

    protected static final Logger logger = LoggerFactory.getLogger(WeixinPayCallBackController.class);

    /**
     * 微信支付后回调
     */

    @Path(value = "/shop/callback_notify")
    @POST
    @Produces(value = MediaType.APPLICATION_JSON)
    public javax.ws.rs.core.Response pay_callback(@Context HttpRequest request, String content) {
        // The reply starts as SUCCESS and stays so unless a check below replaces it with FAIL.
        String result = XmlStream.toXML(new XmlResult("SUCCESS", ""));
        try {
            Order order = ListsuffixResultDeserializer.deserialize(content, Order.class);
            logger.info(order.toString());
            String sign = order.getSign();
            String outTrade = order.getOutTradeNo();
            String weixinId = order.getAppId();
            // The merchant setup is chosen by the app id carried in the notification, so the
            // signature is recomputed with the key of the account that took the payment.
            IWechatPay pay = _wechatPayService.getWechatPay(weixinId);
            String valid_sign = pay.getWeixinSignature(order);
            logger.info("微信pay----->weixinId={},outTrade={} sign={},vaild_sign={} content:{}", weixinId, outTrade, sign, valid_sign, content);
            // The signature is compared before any other field is used. A mismatch answers FAIL
            // without touching the order.
            if (!sign.equals(valid_sign)) {
                result = XmlStream.toXML(new XmlResult("FAIL", "签名错误"));
                return javax.ws.rs.core.Response.ok(result).build();
            }
            // A payment the gateway reports as unsuccessful is logged and acknowledged with
            // SUCCESS, and no order is changed.
            if (!"SUCCESS".equals(order.getReturnCode()) || !"SUCCESS".equals(order.getResultCode())) {
                logger.info("支付未成功----->outTrade={} return_code={} result_code={}", outTrade, order.getReturnCode(), order.getResultCode());
                return javax.ws.rs.core.Response.ok(result).build();
            }

            WeixinUserInfoEntity weixinUser = _weixinUserService.getUser(weixinId, order.getOpenId());
            if (weixinUser == null) {
                result = XmlStream.toXML(new XmlResult("FAIL", "用户不存在"));
                return javax.ws.rs.core.Response.ok(result).build();
            }
            ShopOrderEntity shopOrder = _shopOrderService.getOrderByOutTrade(outTrade);
            if (shopOrder == null) {
                logger.info("不存在该订单----->outTrade={}", outTrade);
                result = XmlStream.toXML(new XmlResult("FAIL", "不存在该订单"));
                return javax.ws.rs.core.Response.ok(result).build();
            }
            // The stored payment and total_fee are both in cents. For example, an order stored as
            // 1999 is sent to the gateway as 19.99 by WechatPayLogic, and it matches only a
            // total_fee of 1999.
            if (shopOrder.getPayment() == null || shopOrder.getPayment().longValue() != order.getTotalFee()) {
                logger.info("订单金额不符----->outTrade={} payment={} total_fee={}", outTrade, shopOrder.getPayment(), order.getTotalFee());
                result = XmlStream.toXML(new XmlResult("FAIL", "订单金额不符"));
                return javax.ws.rs.core.Response.ok(result).build();
            }
            ShopInfoEntity shop = _shopService.get(shopOrder.getOrgId());
            if (shop == null) {
                result = XmlStream.toXML(new XmlResult("FAIL", "门店不存在"));
                return javax.ws.rs.core.Response.ok(result).build();
            }
            // The user must be linked to the order's shop. Without that link the notification
            // fails before any payment is recorded.
            OrgUser4WeixinEntity orgUser = _orgWeixinUserService.getOrgUser(weixinUser.getWeixinId(), weixinUser.getOpenid(), shop.getId(), OrgTypeEnum.shop.getIndex());
            if (orgUser == null) {
                result = XmlStream.toXML(new XmlResult("FAIL", "用户不存在"));
                return javax.ws.rs.core.Response.ok(result).build();
            }

            List<OrderProductEntity> orderProducts = _orderProductService.findOrderProducts(shopOrder.getCode());
            // The payment is recorded before the tip is built, so a failure in the tip steps
            // cannot undo it.
            _orderLogic.paycallBack(shopOrder, orderProducts, OrderPayStatusEnum.PAY_SUCCESS.getStatus(), weixinUser, shop);
            // The tip names the first product and adds "等" when there are more. For example, two
            // items with "Apple" first give "Apple等".
            String name = orderProducts.get(0).getGoodsName();
            if (orderProducts.size() > 1) {
                name += "等";
            }
            try {
                _globalService.sendTipMsg("新订单", orgUser.getNickname() + " 订购了:" + name, shop.getId(), OrgTypeEnum.shop.getIndex(), 0, MsgTypeEnum.newOrder.getIndex());
            } catch (Exception e) {
                logger.error("支付已记录，新订单提醒失败 " + outTrade, e);// 不回FAIL：重发通知会再处理一次支付
            }
        } catch (Exception e) {
            // Any exception in the checks or the recording answers FAIL with the exception
            // message.
            logger.error(e.getMessage(), e);
            result = XmlStream.toXML(new XmlResult("FAIL", e.getMessage()));
        }
        return javax.ws.rs.core.Response.ok(result).build();
    }
}
