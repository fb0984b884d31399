/*
 * Persistence entity for t_user_lucky_draw_log, one row per draw a user made in an activity. Its
 * id is what ActivityRewardLogEntity.dologId points at.
 */
package com.obbedex.walnut.basicservice.module.activity.luckydraw.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/** One draw of a user. */
@Entity
@Table(name = "t_user_lucky_draw_log")
public class UserLuckyDrawLogEntity extends AutoIdEntity {
    private Long activityId;
    private Long weixinUserId;
    /**
     * getLastLuckyDrawLog sorts on this column, newest first, with id breaking ties.
     */
    private Long luckyTime;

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

    public Long getLuckyTime() {
        return luckyTime;
    }

    public void setLuckyTime(Long luckyTime) {
        this.luckyTime = luckyTime;
    }
}
