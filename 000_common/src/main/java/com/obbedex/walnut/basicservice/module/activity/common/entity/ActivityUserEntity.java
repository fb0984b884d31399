/*
 * Persistence entity for t_activity_user, one row per WeChat user joined to an activity, with that
 * user's head image and nickname stored alongside. ActivityUserServiceImpl indexes these rows by
 * activityId and weixinUserId, so a row missing either field gets no index key and cannot be found
 * through getActivityUser.
 */
package com.obbedex.walnut.basicservice.module.activity.common.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/** A WeChat user taking part in an activity. */
@Entity
@Table(name = "t_activity_user")
public class ActivityUserEntity extends AutoIdEntity {
    private Long activityId;
    private Long weixinUserId;
    private Long createTime;
    private String headImg;
    private String nickName;

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public Long getWeixinUserId() {
        return weixinUserId;
    }

    public void setWeixinUserId(Long weixinUserId) {
        this.weixinUserId = weixinUserId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
