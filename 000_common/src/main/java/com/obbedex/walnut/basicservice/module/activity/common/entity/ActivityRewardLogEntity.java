/*
 * Persistence entity for one reward row in t_activity_reward_log, linking an activity, a WeChat
 * user and one lucky-draw log entry. The reward item is stored as a class name plus JSON content
 * rather than a typed reference, so reading it back means rebuilding an object of className from
 * contentJson. ActivityRewardLogServiceImpl caches these rows and finds one by the activity, user
 * and dologId triple.
 */
package com.obbedex.walnut.basicservice.module.activity.common.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/** A reward won by a draw (dologId): the item as className + contentJson; senderType 1 is claimed online; receiveTime -1 not received. */
@Entity
@Table(name = "t_activity_reward_log")
public class ActivityRewardLogEntity extends AutoIdEntity {
    private Long activityId;
    private Long weixinUserId;
    /**
     * Id of the UserLuckyDrawLogEntity row this reward came from. Together with activityId and
     * weixinUserId it forms the cache index key. If any of the three is null, the row gets no
     * index key and getActivityReward cannot find it.
     */
    private Long dologId;
    private String userIp;
    private Integer senderType;
    private Long itemId;
    /**
     * Name of the class that contentJson describes, for example one of the ActivityGoodsItemEntity
     * subclasses.
     */
    private String className;
    private String contentJson;
    private Integer count;
    private Long senderTime;
    private Long receiveTime;
    private Long senderId;
    private Integer decide;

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

    public Long getDologId() {
        return dologId;
    }

    public void setDologId(Long dologId) {
        this.dologId = dologId;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public Integer getSenderType() {
        return senderType;
    }

    public void setSenderType(Integer senderType) {
        this.senderType = senderType;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getContentJson() {
        return contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Long getSenderTime() {
        return senderTime;
    }

    public void setSenderTime(Long senderTime) {
        this.senderTime = senderTime;
    }

    public Long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(Long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public Long getSenderId() {
        return senderId;
    }

    public void setSenderId(Long senderId) {
        this.senderId = senderId;
    }

    public Integer getDecide() {
        return decide;
    }

    public void setDecide(Integer decide) {
        this.decide = decide;
    }
}
