/*
 * Maps one row of t_weixin_account, for either the open-platform component or an official account,
 * as a plain JPA bean with no checks in its setters. WechatLogicImpl reads rows through
 * IWeixinAccountService.getAccountByAppid. The component lookup passes the wechat.component.appid
 * setting, and getWeixinAccount passes whatever appid it is given. saveOrupdate then adds or
 * updates the row, depending on the isNew flag it receives.
 */
package com.obbedex.walnut.basicservice.module.wechat.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A WeChat account (appid weixinId): an official account, or the open-platform component named in
 * wechat/wechat.conf.xml; nstatus 0 is in use.
 */
@Entity
@Table(name = "t_weixin_account")
public class WeixinAccountEntity extends AutoIdEntity {
    /**
     * The appid by which the logic layer finds this account, so two rows with the same value would
     * make that lookup ambiguous.
     */
    private String weixinId;
    private String name;
    /**
     * A boxed Integer, so a row without a type gives null; the code that builds proxies never
     * reads it.
     */
    private Integer type;
    /**
     * Secrets are not stored here: WechatLogicImpl reads the component secret from
     * wechat.component.secret and an account's own secret from wechat.mp.<appid>.secret.
     */
    private String token;
    private String aesKey;
    /**
     * Because this is boxed, an unset row gives null rather than 0; unboxing it without a null
     * check throws NullPointerException.
     */
    private Integer nstatus;
    private String secureDomain;
    private String qrurl;
    private String iconUrl;
    /**
     * A boxed Long like the other numeric columns, so it is null when no organisation is set.
     */
    private Long orgId;
    private Integer orgType;
    private Integer serviceTypeInfo;
    private Integer verifyTypeInfo;
    private String originId;
    private String principalName;
    /**
     * This flag and the four after it are boxed Integers stored exactly as set; null means never
     * set.
     */
    private Integer isOpenCard;
    private Integer isOpenPay;
    private Integer isOpenScan;
    private Integer isOpenShake;
    private Integer isOpenStore;

    public String getWeixinId() {
        return weixinId;
    }

    public void setWeixinId(String weixinId) {
        this.weixinId = weixinId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAesKey() {
        return aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public Integer getNstatus() {
        return nstatus;
    }

    public void setNstatus(Integer nstatus) {
        this.nstatus = nstatus;
    }

    public String getSecureDomain() {
        return secureDomain;
    }

    public void setSecureDomain(String secureDomain) {
        this.secureDomain = secureDomain;
    }

    public String getQrurl() {
        return qrurl;
    }

    public void setQrurl(String qrurl) {
        this.qrurl = qrurl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Integer getOrgType() {
        return orgType;
    }

    public void setOrgType(Integer orgType) {
        this.orgType = orgType;
    }

    public Integer getServiceTypeInfo() {
        return serviceTypeInfo;
    }

    public void setServiceTypeInfo(Integer serviceTypeInfo) {
        this.serviceTypeInfo = serviceTypeInfo;
    }

    public Integer getVerifyTypeInfo() {
        return verifyTypeInfo;
    }

    public void setVerifyTypeInfo(Integer verifyTypeInfo) {
        this.verifyTypeInfo = verifyTypeInfo;
    }

    public String getOriginId() {
        return originId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public Integer getIsOpenCard() {
        return isOpenCard;
    }

    public void setIsOpenCard(Integer isOpenCard) {
        this.isOpenCard = isOpenCard;
    }

    public Integer getIsOpenPay() {
        return isOpenPay;
    }

    public void setIsOpenPay(Integer isOpenPay) {
        this.isOpenPay = isOpenPay;
    }

    public Integer getIsOpenScan() {
        return isOpenScan;
    }

    public void setIsOpenScan(Integer isOpenScan) {
        this.isOpenScan = isOpenScan;
    }

    public Integer getIsOpenShake() {
        return isOpenShake;
    }

    public void setIsOpenShake(Integer isOpenShake) {
        this.isOpenShake = isOpenShake;
    }

    public Integer getIsOpenStore() {
        return isOpenStore;
    }

    public void setIsOpenStore(Integer isOpenStore) {
        this.isOpenStore = isOpenStore;
    }
}
