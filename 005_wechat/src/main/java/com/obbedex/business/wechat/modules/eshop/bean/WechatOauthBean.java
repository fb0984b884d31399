/*
 * Plain mutable holder: its three string fields start as null, and each setter stores its argument
 * as given, with no checks, so a null or empty value passes straight through to the getter.
 */
package com.obbedex.business.wechat.modules.eshop.bean;

/**
 * 支付授权结果: the payer's openid and the page to go back to.
 */
public class WechatOauthBean {
    private String openid;
    private String weixinId;
    private String redirect;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getWeixinId() {
        return weixinId;
    }

    public void setWeixinId(String weixinId) {
        this.weixinId = weixinId;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }
}
