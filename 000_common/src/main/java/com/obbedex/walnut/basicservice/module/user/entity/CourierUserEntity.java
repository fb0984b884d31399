/*
 * Maps a t_courier_user row: the org the courier works for, name and mobile, WeChat identity, two
 * work fields, profile fields and the area string. ICourierUserService finds couriers by id, by
 * example, by telephone within an org or by session token, and updates them.
 */
package com.obbedex.walnut.basicservice.module.user.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A courier of an org (isWork 0 = at work; geographical: its areas as "lng|lat,lng|lat;...").
 */
@Entity
@Table(name = "t_courier_user")
public class CourierUserEntity extends AutoIdEntity {
    private Long orgId;
    /**
     * Paired with orgId; getCourierByTelephone takes both along with the telephone.
     */
    private Integer orgType;
    private String userName;
    private String mobile;
    private Integer isWork;
    /**
     * Separate from isWork; only isWork's meaning is stated here.
     */
    private Integer workState;
    /**
     * Together with openId it identifies the courier's WeChat user, as the same pair does in
     * BindOrgUser4WechatEntity.
     */
    private String weixinId;
    private String openId;
    private String nickName;
    private String headImage;
    /**
     * Following the class comment's format, "1|2,3|4;5|6,7|8" holds two areas of two lng|lat
     * points each: semicolons split the areas and commas split the points.
     */
    private String geographical;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getIsWork() {
        return isWork;
    }

    public void setIsWork(Integer isWork) {
        this.isWork = isWork;
    }

    public Integer getWorkState() {
        return workState;
    }

    public void setWorkState(Integer workState) {
        this.workState = workState;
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getGeographical() {
        return geographical;
    }

    public void setGeographical(String geographical) {
        this.geographical = geographical;
    }
}
