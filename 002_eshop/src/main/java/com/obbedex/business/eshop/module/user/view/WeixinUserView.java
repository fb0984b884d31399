/*
 * Turns a basic-service WeChat user entity into a flat profile object. copy2View is the only code
 * that fills the view's private fields, and it copies each getter's value by reference, so
 * reassigning a field on the entity afterwards leaves the view unchanged.
 */
package com.obbedex.business.eshop.module.user.view;

import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;

/** A WeChat user's profile. */
public class WeixinUserView {
    private Long id;
    private String weixinId;
    private String openid;
    private String nickName;
    private String headimgurl;
    private Integer sex;
    private String country;
    private String province;
    private String city;

    /**
     * A null user throws NullPointerException at the first getter.
     */
    public static WeixinUserView copy2View(WeixinUserInfoEntity user) {
        WeixinUserView v = new WeixinUserView();
        v.id = user.getId();
        v.weixinId = user.getWeixinId();
        v.openid = user.getOpenid();
        v.nickName = user.getNickName();
        v.headimgurl = user.getHeadimgurl();
        v.sex = user.getSex();
        v.country = user.getCountry();
        v.province = user.getProvince();
        v.city = user.getCity();
        return v;
    }
}
