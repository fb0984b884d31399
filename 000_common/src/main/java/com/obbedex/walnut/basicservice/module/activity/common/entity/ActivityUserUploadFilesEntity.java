/*
 * Persistence entity for t_activity_user_upload_files. ActivityUserUploadFilesServiceImpl builds
 * its index key from activityId, weixinUserId and dayTime, so each such triple resolves to one
 * cached row.
 */
package com.obbedex.walnut.basicservice.module.activity.common.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/** The photos (comma list of URLs) a user uploaded to an activity on one day (dayTime: its midnight). */
@Entity
@Table(name = "t_activity_user_upload_files")
public class ActivityUserUploadFilesEntity extends AutoIdEntity {
    private Long activityId;
    private Long weixinUserId;
    /**
     * Must hold exactly the start of the day. A value taken at any other moment of the same day
     * produces a different index key and misses the row.
     */
    private Long dayTime;
    private Long createTime;
    private Long lat;
    private Long lng;
    private String uploadImg;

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

    public Long getDayTime() {
        return dayTime;
    }

    public void setDayTime(Long dayTime) {
        this.dayTime = dayTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getLat() {
        return lat;
    }

    public void setLat(Long lat) {
        this.lat = lat;
    }

    public Long getLng() {
        return lng;
    }

    public void setLng(Long lng) {
        this.lng = lng;
    }

    public String getUploadImg() {
        return uploadImg;
    }

    public void setUploadImg(String uploadImg) {
        this.uploadImg = uploadImg;
    }
}
