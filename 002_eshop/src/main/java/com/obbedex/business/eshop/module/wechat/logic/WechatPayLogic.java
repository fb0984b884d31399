/*
 * Wraps WeChat Pay operations for orders: starting a JSAPI payment, querying a trade, refunding,
 * and querying a refund. Each call is keyed by the order's out-trade number and delegated to
 * WechatPayService under a WeChat app id. pay answers with a code that tells the caller what to do
 * next. The codes are 0 with signed payment parameters, 10001 with an authorization URL, -1 with
 * the gateway's message, and 20001 with the order view when no online payment is made. Stored
 * amounts are divided by 100 before they go to the gateway.
 */
package com.obbedex.business.eshop.module.wechat.logic;

import com.foxinmy.weixin4j.payment.mch.MchPayPackage;
import com.foxinmy.weixin4j.payment.mch.RefundRecord;
import com.foxinmy.weixin4j.payment.mch.RefundResult;
import com.foxinmy.weixin4j.type.IdQuery;
import com.foxinmy.weixin4j.type.IdType;
import com.foxinmy.weixin4j.type.TradeType;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.obbedex.business.eshop.common.response.MsgResponse;
import com.obbedex.business.eshop.common.response.ObjMsgResponse;
import com.obbedex.business.eshop.common.response.Response;
import com.obbedex.business.eshop.module.order.view.ShopOrderView;
import com.obbedex.walnut.basicservice.common.utils.IdGen;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.basicservice.module.wechat.config.WXPaySignInfo;
import com.obbedex.walnut.basicservice.module.wechat.config.WechatResponse;
import com.obbedex.walnut.basicservice.module.wechat.service.WechatPayService;
import com.obbedex.walnut.basicservice.module.wechat.service.WechatProxyService;
import com.obbedex.walnut.eshopservice.common.constants.OrderPayTypeEnum;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderBaseEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.ShopOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.service.IShopOrderService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 微信支付
 */
@Singleton
public class WechatPayLogic {

    protected static final Logger logger = LoggerFactory.getLogger(WechatPayLogic.class);

    @Inject
    @Named("APP.GLOBAL.CONF")
    private ImmutableMap<String, String> conf;

    @Inject
    private IShopOrderService _shopOrderService;

    @Inject
    protected WechatPayService _wechatPayService;

    @Inject
    WechatProxyService _wechatProxyService;

    /**
     * 拉起支付
     */
    public ObjMsgResponse pay(OrderBaseEntity order, List<OrderProductEntity> orderProducts,
                              String name, String weixinId, String payWeixinId, String openIdPay, WeixinUserInfoEntity user) throws Exception {
        ObjMsgResponse response = new ObjMsgResponse();
        // 20001 stays for orders not paid through WeChat and for orders with nothing to pay, and
        // both return the plain order view.
        response.setCode(20001L);
        if (OrderPayTypeEnum.PAY_WEIXIN.getType().equals(order.getPayType())) {
            if (order.getPayment() <= 0L) {
                response.setData(ShopOrderView.copy2View(order, orderProducts));
                return response;
            }
            // A new out-trade number is made on every call and saved before the gateway is
            // contacted, so the payment callback can find the order by it. For a ShopOrderEntity
            // the save happens here, and a repeated call replaces the earlier number.
            String outTrade = IdGen.uuid();
            order.setOutTrade(outTrade);
            if (order instanceof ShopOrderEntity) {
                _shopOrderService.updateEshopOrder((ShopOrderEntity) order);
            }
            // The current user's openid is valid only when the paying account is the user's own
            // account. For any other paying account an openid must be supplied.
            if (weixinId.equals(payWeixinId) && StringUtils.isEmpty(openIdPay)) {
                openIdPay = user.getOpenid();
            }
            if (StringUtils.isEmpty(openIdPay)) {
                response.setCode(10001L);
                response.setMsg("支付未签名");
                String redirect = conf.get("wechat.pay.sign.page");
                // The configured sign page is a format template filled with the paying app id, the
                // order code and "0".
                redirect = String.format(redirect, payWeixinId, order.getCode(), "0");
                // The authorization URL is issued under the user's own app id with the
                // snsapi_userinfo scope. It leads the user through authorization to the sign page.
                String url = _wechatProxyService.getAuthorizationURL(user.getWeixinId(), redirect, "STATE", "snsapi_userinfo");
                response.setData(url);
                logger.info("支付公众号可能不一样");
                return response;
            }
            // The fallback ends in the /eshop/weixin/pay/shop/callback_notify path served by
            // WeixinPayCallBackController, which checks these payments.
            String notifyUrl = conf.getOrDefault("weixin.pay.notify.url", "http://pay.example/eshop/weixin/pay/shop/callback_notify");
            // Converts the stored cents to the decimal amount the gateway takes. For example, 1999
            // becomes 19.99.
            Double payMent = order.getPayment().longValue() / 100.0;
            MchPayPackage payInfo = new MchPayPackage(name,
                    outTrade,
                    payMent,
                    notifyUrl,
                    order.getClientIp(), TradeType.JSAPI,
                    openIdPay, null, null, null);
            WechatResponse result = _wechatPayService.weixinpayAction(payInfo, payWeixinId, openIdPay);
            if (result.isOK()) {
                // The signed parameters carry the order code so the client can tie the payment it
                // opens to its order.
                WXPaySignInfo data = result.getSign();
                data.setOrderCode(order.getCode());
                response.setCode(0L);
                response.setData(data);
                return response;
            } else {
                response.setCode(-1L);
                response.setMsg(result.getMessage());
                return response;
            }
        } else {
            response.setData(ShopOrderView.copy2View(order, orderProducts));
            return response;
        }
    }

    /**
     * 查询微信订单
     */
    public WechatResponse queryWeixinOrder(OrderBaseEntity order) {
        // The trade is looked up by the out-trade number set in pay, under the app id stored on
        // the order.
        IdQuery idQuery = new IdQuery(order.getOutTrade(), IdType.TRADENO);
        return _wechatPayService.queryWeixinOrder(idQuery, order.getWeixinAppid());
    }


    /**
     * 退款
     */
    public MsgResponse refoundOrder(OrderBaseEntity order) throws Exception {
        // The whole payment is refunded, converted the same way as in pay. The out-trade number is
        // passed again as the refund number.
        Double payment = order.getPayment().longValue() / 100.0;
        IdQuery idQuery = new IdQuery(order.getOutTrade(), IdType.TRADENO);
        WechatResponse result = _wechatPayService.refoundOrder(order.getWeixinAppid(), idQuery
                , order.getOutTrade(), payment);
        if (result.isOK()) {
            RefundResult data = (RefundResult) result.getMerchat();
            return Response.OK2(data);
        }
        return ObjMsgResponse.FAIL(result.getMessage());
    }

    /**
     * 查询退款单
     */
    public Response queryRefoundOrder(OrderBaseEntity order) {
        // Unlike refoundOrder, failures here are logged and answered with FAIL and an empty
        // message instead of being thrown.
        try {
            IdQuery idQuery = new IdQuery(order.getOutTrade(), IdType.TRADENO);
            WechatResponse result = _wechatPayService.queryRefoundOrder(order.getWeixinAppid(), idQuery);
            if (result.isOK()) {
                RefundRecord data = (RefundRecord) result.getMerchat();
                return Response.OK2(data);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return Response.FAIL("");
    }
}
