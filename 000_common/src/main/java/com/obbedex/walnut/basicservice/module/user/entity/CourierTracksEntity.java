/*
 * Maps one t_courier_tracks row, a timestamped position of a courier. ICourierTracksDao reads
 * these rows by userId, either newest first by id or up to a given id.
 */
package com.obbedex.walnut.basicservice.module.user.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A position of a courier (userId) sent from its phone (mobile); lat/lng scaled by GeoUtils.SCALE.
 */
@Entity
@Table(name = "t_courier_tracks")
public class CourierTracksEntity extends AutoIdEntity {
    /**
     * Matched against user_id in both DAO queries.
     */
    private Long userId;
    private String mobile;
    /**
     * Stored as a scaled Long rather than a double, so both coordinates stay whole numbers in the
     * table and must be scaled back before use.
     */
    private Long lat;
    private Long lng;
    private Long time;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
