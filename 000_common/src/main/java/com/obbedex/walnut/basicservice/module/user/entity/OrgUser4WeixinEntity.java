/*
 * Maps a t_org_user4weixin row: a WeChat user's record as the customer of one org.
 * IOrgUser4WeixinService.getOrgUser selects it by weixinId, openId, orgId and orgType. Besides the
 * consumer type it holds three history counters, a promotionUser id, and avatar, name and location
 * fields. setUserName gives a second way to write the nickname.
 */
package com.obbedex.walnut.basicservice.module.user.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A WeChat user as a customer of an org (consumerType: ConsumerTypeEnum).
 */
@Entity
@Table(name = "t_org_user4weixin")
public class OrgUser4WeixinEntity extends AutoIdEntity {
    private Long orgId;
    private Integer orgType;
    /**
     * With openId it identifies the WeChat user; both are passed to getOrgUser.
     */
    private String weixinId;
    private String openId;
    private Integer consumerType;
    /**
     * A boxed Integer counter, like the two that follow: a row never set holds null rather than 0,
     * so incrementing the getter's result throws NullPointerException.
     */
    private Integer historyBuy;
    private Integer historyOwe;
    private Integer historyReceipt;
    private Long promotionUser;
    /**
     * Spelled in lower case like WeixinUserInfoEntity's field of the same name, so copying
     * properties by name carries it across.
     */
    private String headimgurl;
    /**
     * Spelled nickname, while UserBaseInfoEntity and OrgUser4TelephoneEntity use nickName, so
     * copying properties by name does not fill this field from those classes.
     */
    private String nickname;
    private String city;
    private String country;
    private String province;
    private Integer sex;
    private Long createTime;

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

    public String getWeixinId() {
        return weixinId;
    }

    public void setWeixinId(String weixinId) {
        this.weixinId = weixinId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public Integer getConsumerType() {
        return consumerType;
    }

    public void setConsumerType(Integer consumerType) {
        this.consumerType = consumerType;
    }

    public Integer getHistoryBuy() {
        return historyBuy;
    }

    public void setHistoryBuy(Integer historyBuy) {
        this.historyBuy = historyBuy;
    }

    public Integer getHistoryOwe() {
        return historyOwe;
    }

    public void setHistoryOwe(Integer historyOwe) {
        this.historyOwe = historyOwe;
    }

    public Integer getHistoryReceipt() {
        return historyReceipt;
    }

    public void setHistoryReceipt(Integer historyReceipt) {
        this.historyReceipt = historyReceipt;
    }

    public Long getPromotionUser() {
        return promotionUser;
    }

    public void setPromotionUser(Long promotionUser) {
        this.promotionUser = promotionUser;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /** The nickname under the name 005 gives it. */
    public void setUserName(String userName) {
        // Writes nickname, so setUserName and setNickname set the same field and the later call
        // wins; there is no userName field or getter.
        this.nickname = userName;
    }
}
