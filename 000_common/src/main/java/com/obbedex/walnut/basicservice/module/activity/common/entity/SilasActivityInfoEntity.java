/*
 * Persistence entity for t_activity_info, holding the settings of one activity: its name, the
 * WeChat account it belongs to, its window from startTime to endTime, and the draw interval rule
 * in gapType and gapTime. ActivityServiceImpl serves these rows by id only, with no secondary
 * index.
 */
package com.obbedex.walnut.basicservice.module.activity.common.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/** An activity of a WeChat account: gapType 0 allows a draw every gapTime ms, else one a day. */
@Entity
@Table(name = "t_activity_info")
public class SilasActivityInfoEntity extends AutoIdEntity {
    private String name;
    private String weixinId;
    private Long startTime;
    private Long endTime;
    private Integer gapType;
    private Long gapTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWeixinId() {
        return weixinId;
    }

    public void setWeixinId(String weixinId) {
        this.weixinId = weixinId;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getGapType() {
        return gapType;
    }

    public void setGapType(Integer gapType) {
        this.gapType = gapType;
    }

    public Long getGapTime() {
        return gapTime;
    }

    public void setGapTime(Long gapTime) {
        this.gapTime = gapTime;
    }
}
