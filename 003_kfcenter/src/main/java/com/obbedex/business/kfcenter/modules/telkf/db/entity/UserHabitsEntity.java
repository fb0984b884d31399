/*
 * Holds, in t_kf_user_habits, one caller's last order at a shop: who ordered (surname, sex), where
 * (address parts and Long coordinates), what (product, brand, specification, count), and the
 * recordings that replay it, as a string of ids. UserHabitsView.toEntity fills everything except
 * voiceids and the two timestamps, and getVoiceList parses voiceids on demand.
 */
package com.obbedex.business.kfcenter.modules.telkf.db.entity;

import com.my.mycommon.orm.AutoIdEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;

/**
 * What a caller last ordered from a shop (product, address) and the voice ids of the prompt that offers it again.
 */
@Entity
@Table(name = "t_kf_user_habits")
public class UserHabitsEntity extends AutoIdEntity {
    private String userTel;
    private Long shopId;
    /**
     * surname and sex come from the feed's order line through UserHabitsView.toEntity.
     */
    private String surname;
    private Integer sex;
    /**
     * UserHabitsView.toEntity stores the feed's addressId here.
     */
    private Long districtId;
    private String province;
    private String city;
    private String district;
    private String sniper;
    private String title;
    private String address;
    private Long lat;
    private Long lng;
    private Long shopProductId;
    private String productName;
    private Long brandId;
    private String brandName;
    private String specification;
    private Integer count;
    /**
     * Raw voice ids separated by ";", as stored; read them through getVoiceList instead of parsing
     * them again.
     */
    private String voiceids;
    /**
     * toEntity leaves createTime and updateTime null, so the code that saves the row must set
     * them.
     */
    private Long createTime;
    private Long updateTime;

    /** The voice ids kept in voiceids (";" separated). */
    public List<Long> getVoiceList() {
        // Builds a new list on each call, so changing the result does not change voiceids. For
        // example, "12; 34;;" splits into "12" and " 34", because StringUtils.split merges
        // adjacent separators and drops empty tokens, and trimming then gives 12 and 34. A null
        // voiceids becomes "" and yields an empty list.
        List<Long> list = new ArrayList<>();
        for (String id : StringUtils.split(StringUtils.defaultString(voiceids), ';')) {
            // Skips tokens made only of spaces, such as the middle token of "12; ;34", which split
            // keeps.
            if (StringUtils.isNotBlank(id)) {
                // A token that is not a whole number, such as "12a", throws NumberFormatException,
                // and no list is returned.
                list.add(Long.valueOf(id.trim()));
            }
        }
        return list;
    }

    @Column(name = "usertel")
    public String getUserTel() { return userTel; }
    public void setUserTel(String userTel) { this.userTel = userTel; }

    public Long getShopId() { return shopId; }
    public void setShopId(Long shopId) { this.shopId = shopId; }

    public String getSurname() { return surname; }
    public void setSurname(String surname) { this.surname = surname; }

    public Integer getSex() { return sex; }
    public void setSex(Integer sex) { this.sex = sex; }

    public Long getDistrictId() { return districtId; }
    public void setDistrictId(Long districtId) { this.districtId = districtId; }

    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }

    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }

    public String getSniper() { return sniper; }
    public void setSniper(String sniper) { this.sniper = sniper; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }

    public Long getLat() { return lat; }
    public void setLat(Long lat) { this.lat = lat; }

    public Long getLng() { return lng; }
    public void setLng(Long lng) { this.lng = lng; }

    public Long getShopProductId() { return shopProductId; }
    public void setShopProductId(Long shopProductId) { this.shopProductId = shopProductId; }

    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }

    public Long getBrandId() { return brandId; }
    public void setBrandId(Long brandId) { this.brandId = brandId; }

    public String getBrandName() { return brandName; }
    public void setBrandName(String brandName) { this.brandName = brandName; }

    public String getSpecification() { return specification; }
    public void setSpecification(String specification) { this.specification = specification; }

    public Integer getCount() { return count; }
    public void setCount(Integer count) { this.count = count; }

    public String getVoiceids() { return voiceids; }
    public void setVoiceids(String voiceids) { this.voiceids = voiceids; }

    public Long getCreateTime() { return createTime; }
    public void setCreateTime(Long createTime) { this.createTime = createTime; }

    public Long getUpdateTime() { return updateTime; }
    public void setUpdateTime(Long updateTime) { this.updateTime = updateTime; }
}
