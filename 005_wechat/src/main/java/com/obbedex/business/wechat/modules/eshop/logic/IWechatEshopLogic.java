/*
 * Declares the one operation that resolves a WeChat OAuth code for an order into a payment
 * redirect bean.
 */
package com.obbedex.business.wechat.modules.eshop.logic;

import com.foxinmy.weixin4j.exception.WeixinException;
import com.obbedex.business.wechat.modules.eshop.bean.WechatOauthBean;

public interface  IWechatEshopLogic {
    WechatOauthBean wechatPaySign(String weixinId,String orderCode, Integer orderType, String code) throws WeixinException;

}
