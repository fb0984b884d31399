/*
 * Maps a t_org_user_address row: one address of a user, given by userId and userType, at an org
 * given by orgId and orgType. The row also holds name and phone fields, location text, scaled
 * coordinates, a default flag, a soft-delete status, a second org pair, a userCode, and create and
 * update times. IOrgUserAddressService reads, searches, saves and updates these rows, and moves
 * the default flag among them.
 */
package com.obbedex.walnut.basicservice.module.user.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A user's address (nstatus 0 active, -1 deleted; lat/lng scaled by GeoUtils.SCALE).
 */
@Entity
@Table(name = "t_org_user_address")
public class OrgUserAddressEntity extends AutoIdEntity {
    private Long orgId;
    private Integer orgType;
    /**
     * updateAddressDefault matches the owner of an address by this id together with userType.
     */
    private Long userId;
    private Integer userType;
    private String name;
    private String surname;
    private Integer sex;
    private String telephone;
    private String country;
    private String province;
    private String city;
    private String district;
    /**
     * A numeric id kept beside the district text; the two are separate columns and nothing here
     * keeps them in agreement.
     */
    private Long districtId;
    private String title;
    private String sniper;
    private String address;
    private String formatAddress;
    /**
     * Boxed Long, so a row without coordinates holds null rather than 0, and 0 would read as a
     * real scaled position.
     */
    private Long lat;
    private Long lng;
    /**
     * An Integer flag; updateAddressDefault picks which of the user's addresses at orgs of one
     * orgType carries it.
     */
    private Integer isDefault;
    /**
     * Deleted rows keep their data with -1 instead of being removed, so any search that must skip
     * them has to filter on this field.
     */
    private Integer nstatus;
    /**
     * A second org id and type pair, separate from orgId and orgType.
     */
    private Long linkOrgId;
    private Integer linkOrgType;
    private String userCode;
    private Long createTime;
    /**
     * Kept apart from createTime, so an update can record its own time and leave the creation time
     * as it was.
     */
    private Long updateTime;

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

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public Long getDistrictId() {
        return districtId;
    }

    public void setDistrictId(Long districtId) {
        this.districtId = districtId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSniper() {
        return sniper;
    }

    public void setSniper(String sniper) {
        this.sniper = sniper;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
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

    public Integer getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

    public Integer getNstatus() {
        // The states 0 and -1 come back as boxed Integers; compare them with equals, or unbox
        // after a null check, since unboxing null throws NullPointerException.
        return nstatus;
    }

    public void setNstatus(Integer nstatus) {
        this.nstatus = nstatus;
    }

    public Long getLinkOrgId() {
        return linkOrgId;
    }

    public void setLinkOrgId(Long linkOrgId) {
        this.linkOrgId = linkOrgId;
    }

    public Integer getLinkOrgType() {
        return linkOrgType;
    }

    public void setLinkOrgType(Integer linkOrgType) {
        this.linkOrgType = linkOrgType;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
