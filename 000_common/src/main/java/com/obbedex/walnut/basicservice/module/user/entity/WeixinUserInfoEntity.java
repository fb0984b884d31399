/*
 * Maps a t_weixin_user row: a WeChat user under one account, with openid, unionid, headimgurl,
 * privilege and a subscribe time, on top of the profile fields from UserBaseInfoEntity.
 */
package com.obbedex.walnut.basicservice.module.user.entity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A WeChat user of one official account (weixinId).
 */
@Entity
@Table(name = "t_weixin_user")
public class WeixinUserInfoEntity extends UserBaseInfoEntity {
    private String weixinId;
    /**
     * Spelled openid here but openId in the org and binding entities, so copying properties by
     * name does not carry it between them.
     */
    private String openid;
    private String unionid;
    private String headimgurl;
    /**
     * Kept as one String, so callers must encode any structured value into this text and parse it
     * back out.
     */
    private String privilege;
    private Long subscribeTime;

    public String getWeixinId() {
        return weixinId;
    }

    public void setWeixinId(String weixinId) {
        this.weixinId = weixinId;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public Long getSubscribeTime() {
        return subscribeTime;
    }

    public void setSubscribeTime(Long subscribeTime) {
        this.subscribeTime = subscribeTime;
    }
}
