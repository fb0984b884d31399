package com.obbedex.business.eshop.module.user.bean;

/** A WeChat user's new nickname and avatar. */
public class WeixinUserBean {
    private String username;
    private String headimage;

    public String getUsername() {
        return username;
    }

    public String getHeadimage() {
        return headimage;
    }
}
