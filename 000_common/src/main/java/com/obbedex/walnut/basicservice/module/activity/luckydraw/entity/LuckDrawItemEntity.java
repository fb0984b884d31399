/*
 * Persistence entity for t_luck_draw_item, one prize option in an activity's lucky draw.
 * LuckyDrawServiceImpl lists all options of an activity straight from the DAO, ordered by id. Each
 * prize row also carries senderType, which ActivityRewardLogEntity has as well, and a class name
 * with JSON content, which the reward log stores as className and contentJson.
 */
package com.obbedex.walnut.basicservice.module.activity.luckydraw.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/** A prize of an activity's lucky draw, drawn by its probability weight; the prize is className built from itemContentJson. */
@Entity
@Table(name = "t_luck_draw_item")
public class LuckDrawItemEntity extends AutoIdEntity {
    private Long activityId;
    private Integer probability;
    private String className;
    private String itemContentJson;
    private Integer senderType;

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public Integer getProbability() {
        return probability;
    }

    public void setProbability(Integer probability) {
        this.probability = probability;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getItemContentJson() {
        return itemContentJson;
    }

    public void setItemContentJson(String itemContentJson) {
        this.itemContentJson = itemContentJson;
    }

    public Integer getSenderType() {
        return senderType;
    }

    public void setSenderType(Integer senderType) {
        this.senderType = senderType;
    }
}
