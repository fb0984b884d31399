/*
 * Abstract base with getters and setters for the fields that shop and corp entities share. It
 * carries no @Entity or @Table, and CorpInfoEntity extends it under its own table.
 */
package com.obbedex.walnut.basicservice.module.org.base;

import com.my.mycommon.orm.AutoIdEntity;

/**
 * What shops and corps share: name, WeChat accounts, contact and address (lat/lng scaled by GeoUtils.SCALE).
 */
public abstract class OrgInfoEntity extends AutoIdEntity {
    private String name;
    /**
     * The two WeChat account ids are separate columns and may hold different values.
     */
    private String eshopWeixinId;
    private String payWeixinId;
    private String linkTelephone;
    /**
     * Province, city and district are free strings, not ids of DistrictAreaEntity rows.
     */
    private String province;
    private String city;
    private String district;
    private String title;
    private String sniper;
    /**
     * A free-text address stored beside the split province, city and district fields; nothing here
     * keeps them in step.
     */
    private String address;
    /**
     * Whole-number Longs, either of which may be null. CorpInfoServiceImpl.getSuggestShop passes a
     * position in this same Long form to the shop service.
     */
    private Long lat;
    private Long lng;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEshopWeixinId() {
        return eshopWeixinId;
    }

    public void setEshopWeixinId(String eshopWeixinId) {
        this.eshopWeixinId = eshopWeixinId;
    }

    public String getPayWeixinId() {
        return payWeixinId;
    }

    public void setPayWeixinId(String payWeixinId) {
        this.payWeixinId = payWeixinId;
    }

    public String getLinkTelephone() {
        return linkTelephone;
    }

    public void setLinkTelephone(String linkTelephone) {
        this.linkTelephone = linkTelephone;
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
}
