package com.obbedex.walnut.basicservice.module.wechat.bean;

/**
 * Who a WeChat OAuth code stood for.
 */
public class WeixinOauthView {
    private final String openId;

    public WeixinOauthView(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
