/*
 * Wraps weixin4j's PayApi and CashApi for each appid that has a merchant account in the pay
 * settings, building them lazily and keeping them for the life of the singleton. Each public call
 * resolves the appid through pay(), calls WeChat, and folds the result into a WechatResponse. A
 * successful call gives OK with the answer attached, and a WeixinException gives not-OK with its
 * message. An appid with no configured mchid becomes a WeixinException too, so callers never see
 * an exception, only a not-OK response.
 */
package com.obbedex.walnut.basicservice.module.wechat.service;

import com.foxinmy.weixin4j.api.CashApi;
import com.foxinmy.weixin4j.api.PayApi;
import com.foxinmy.weixin4j.exception.WeixinException;
import com.foxinmy.weixin4j.http.weixin.WeixinRequestExecutor;
import com.foxinmy.weixin4j.model.WeixinPayAccount;
import com.foxinmy.weixin4j.payment.mch.MchPayPackage;
import com.foxinmy.weixin4j.payment.mch.Order;
import com.foxinmy.weixin4j.payment.mch.Redpacket;
import com.foxinmy.weixin4j.type.IdQuery;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.obbedex.walnut.basicservice.module.wechat.WechatModules;
import com.obbedex.walnut.basicservice.module.wechat.config.WXPaySignInfo;
import com.obbedex.walnut.basicservice.module.wechat.config.WechatResponse;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * WeChat pay of the merchant accounts in wechat/wechatpay.conf.xml (per appid: mchid, key, and the client
 * certificate cert/certkey that refunds and red packets need; without a cert they are sent without one).
 */
@Singleton
public class WechatPayService {
    @Inject
    @Named(WechatModules.PAY_CONF)
    private Properties _conf;

    /**
     * Built pay accounts keyed by appid. Nothing here ever removes an entry, so a settings change
     * needs a new instance.
     */
    private final Map<String, WechatPay> _pays = new ConcurrentHashMap<>();

    public IWechatPay getWechatPay(String appId) {
        // When createPay throws, computeIfAbsent stores nothing and the IllegalArgumentException
        // reaches the caller. The next call for that appid tries again.
        return _pays.computeIfAbsent(appId, this::createPay);
    }

    /** An appid with no pay account fails as WeChat's answer for it would. */
    private WechatPay pay(String appId) throws WeixinException {
        try {
            // The cast holds because every value in the map comes from createPay.
            return (WechatPay) getWechatPay(appId);
        } catch (IllegalArgumentException e) {
            throw new WeixinException(e.getMessage());
        }
    }

    private WechatPay createPay(String appId) {
        // For appid wxabc, the keys read are wechatpay.wxabc.mchid, .key, .certkey and .cert.
        String prefix = "wechatpay." + appId + ".";
        String mchId = _conf.getProperty(prefix + "mchid");
        if (StringUtils.isBlank(mchId)) {
            throw new IllegalArgumentException("no WeChat pay account " + prefix + "mchid in " + WechatModules.PAY_CONF_FILE);
        }
        // Only the mchid is required and trimmed. The key and the certificate paths are passed
        // through exactly as read, null included.
        return new WechatPay(new WeixinPayAccount(appId, _conf.getProperty(prefix + "key"), mchId.trim(),
                _conf.getProperty(prefix + "certkey"), _conf.getProperty(prefix + "cert")));
    }

    /** Unified order for a JSAPI payment; OK with the parameters the page pays with. */
    public WechatResponse weixinpayAction(MchPayPackage payPackage, String payWeixinId, String openId) {
        try {
            // The response carries no answer object (merchat is null); the page's parameters
            // travel in its sign.
            return ok(null).setSign(new WXPaySignInfo(pay(payWeixinId).payApi.createPayRequest(payPackage).toRequestObject()));
        } catch (WeixinException e) {
            return fail(e);
        }
    }

    public WechatResponse queryWeixinOrder(IdQuery idQuery, String appId) {
        try {
            // The order WeChat reports is put in wechatOrder, not merchat.
            return ok(null).setWechatOrder(pay(appId).payApi.queryOrder(idQuery));
        } catch (WeixinException e) {
            return fail(e);
        }
    }

    /** Refunds the whole order (fee in yuan). */
    public WechatResponse refoundOrder(String appId, IdQuery idQuery, String outRefundNo, Double fee) {
        try {
            // The fee is handed to the library unchanged.
            return ok(pay(appId).payApi.applyRefund(idQuery, outRefundNo, fee));
        } catch (WeixinException e) {
            return fail(e);
        }
    }

    public WechatResponse queryRefoundOrder(String appId, IdQuery idQuery) {
        try {
            return ok(pay(appId).payApi.queryRefund(idQuery));
        } catch (WeixinException e) {
            return fail(e);
        }
    }

    public WechatResponse sendRedpack(String weixinId, Redpacket redpacket) {
        try {
            return ok(pay(weixinId).cashApi.sendRedpack(redpacket));
        } catch (WeixinException e) {
            return fail(e);
        }
    }

    /**
     * Success always carries the message "OK", with the WeChat answer, possibly null, in merchat.
     */
    private static WechatResponse ok(Object merchat) {
        return new WechatResponse(true, "OK").setMerchat(merchat);
    }

    /**
     * The message is the exception's message; no answer object is attached.
     */
    private static WechatResponse fail(WeixinException e) {
        return new WechatResponse(false, e.getMessage());
    }

    private static final class WechatPay implements IWechatPay {
        private final PayApi payApi;
        private final CashApi cashApi;

        WechatPay(WeixinPayAccount account) {
            // With no certificate path configured, both APIs are subclassed so that their SSL
            // executor is the ordinary weixinExecutor.
            if (StringUtils.isBlank(account.getCertificateFile())) {
                payApi = new PayApi(account) {
                    @Override
                    protected WeixinRequestExecutor getWeixinSSLExecutor() {
                        return weixinExecutor;
                    }
                };
                cashApi = new CashApi(account) {
                    @Override
                    protected WeixinRequestExecutor getWeixinSSLExecutor() {
                        return weixinExecutor;
                    }
                };
            } else {
                payApi = new PayApi(account);
                cashApi = new CashApi(account);
            }
        }

        @Override
        public String getWeixinSignature(Order order) {
            // Signs the order with the PayApi built from this appid's pay account.
            return payApi.getWeixinSignature().sign(order);
        }
    }
}
