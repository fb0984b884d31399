/*
 * Stores one row of t_kf_user_address for each saved caller address. A row holds the phone number
 * and shop, the address split into province, city, district, title, sniper and free text,
 * coordinates as Long, the voice id of its recording, and creation and update times. Only userTel
 * and voiceid carry explicit column names.
 */
package com.obbedex.business.kfcenter.modules.telkf.db.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * An address a caller had goods sent to from a shop, with the voice id of its spoken text.
 */
@Entity
@Table(name = "t_kf_user_address")
public class UserAddress4KFEntity extends AutoIdEntity {
    /**
     * userTel together with shopId links an address to one caller at one shop; the entity itself
     * enforces no uniqueness.
     */
    private String userTel;
    private Long shopId;
    /**
     * The property is voiceid in lower case, unlike voiceId in UserProduct4KFEntity; its column is
     * voice_id.
     */
    private Long voiceid;
    /**
     * UserAddressView's getDistrictId, which has the same name, returns the feed's addressId, so a
     * row filled from that view holds the address id here.
     */
    private Long districtId;
    private String province;
    private String city;
    private String district;
    private String title;
    private String sniper;
    private String address;
    private Long lng;
    private Long lat;
    private Long createTime;
    private Long updateTime;

    @Column(name = "usertel")
    public String getUserTel() { return userTel; }
    public void setUserTel(String userTel) { this.userTel = userTel; }

    public Long getShopId() { return shopId; }
    public void setShopId(Long shopId) { this.shopId = shopId; }

    @Column(name = "voice_id")
    public Long getVoiceid() { return voiceid; }
    public void setVoiceid(Long voiceid) { this.voiceid = voiceid; }

    public Long getDistrictId() { return districtId; }
    public void setDistrictId(Long districtId) { this.districtId = districtId; }

    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }

    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getSniper() { return sniper; }
    public void setSniper(String sniper) { this.sniper = sniper; }

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }

    public Long getLng() { return lng; }
    public void setLng(Long lng) { this.lng = lng; }

    public Long getLat() { return lat; }
    public void setLat(Long lat) { this.lat = lat; }

    /**
     * Both timestamps are plain Longs set by the caller; nothing here updates updateTime when the
     * row changes.
     */
    public Long getCreateTime() { return createTime; }
    public void setCreateTime(Long createTime) { this.createTime = createTime; }

    public Long getUpdateTime() { return updateTime; }
    public void setUpdateTime(Long updateTime) { this.updateTime = updateTime; }
}
