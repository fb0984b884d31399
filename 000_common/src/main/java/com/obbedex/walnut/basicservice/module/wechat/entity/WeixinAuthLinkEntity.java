/*
 * Records that one official account (weixinAppId) has authorized one component (componetAppId),
 * stored in t_weixin_auth_link. WechatLogicImpl looks a link up by that pair through
 * IWeixinAuthLinkService.getAuthLink. A missing link makes getMp fail with a WeixinException.
 */
package com.obbedex.walnut.basicservice.module.wechat.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * An official account's authorization to the open-platform component, with its authorizer tokens.
 */
@Entity
@Table(name = "t_weixin_auth_link")
public class WeixinAuthLinkEntity extends AutoIdEntity {
    private String componetAppId;
    private String weixinAppId;
    private String openAuthCode;
    private Long openAuthCodeExpiredTime;
    private String funcInfo;
    private Long authTime;
    /**
     * loadRefreshToken copies this into the component's refresh-token cache only when no token is
     * cached yet. A new value written here therefore does not replace one that is already cached.
     */
    private String refreshToken;

    public String getComponetAppId() {
        return componetAppId;
    }

    public void setComponetAppId(String componetAppId) {
        this.componetAppId = componetAppId;
    }

    public String getWeixinAppId() {
        return weixinAppId;
    }

    public void setWeixinAppId(String weixinAppId) {
        this.weixinAppId = weixinAppId;
    }

    public String getOpenAuthCode() {
        return openAuthCode;
    }

    public void setOpenAuthCode(String openAuthCode) {
        this.openAuthCode = openAuthCode;
    }

    public Long getOpenAuthCodeExpiredTime() {
        return openAuthCodeExpiredTime;
    }

    public void setOpenAuthCodeExpiredTime(Long openAuthCodeExpiredTime) {
        this.openAuthCodeExpiredTime = openAuthCodeExpiredTime;
    }

    public String getFuncInfo() {
        return funcInfo;
    }

    public void setFuncInfo(String funcInfo) {
        this.funcInfo = funcInfo;
    }

    public Long getAuthTime() {
        return authTime;
    }

    public void setAuthTime(Long authTime) {
        this.authTime = authTime;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
