/*
 * Maps a t_shop_info row on top of the shared OrgInfoEntity fields, adding the owning org, contact
 * data and WeChat data; ShopServiceImpl uses code and weixinSceneId as cache sub-keys and sets
 * distance during radius searches.
 */
package com.obbedex.walnut.basicservice.module.org.shop.entity;

import com.obbedex.walnut.basicservice.module.org.base.OrgInfoEntity;

import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A shop of a corp (orgId/orgType); distance (meters) is filled by IShopService.getNearShops2.
 */
@Entity
@Table(name = "t_shop_info")
public class ShopInfoEntity extends OrgInfoEntity {
    /**
     * Together with orgType this names the owner; IShopDao.getOrgShops filters on both columns.
     */
    private Long orgId;
    private Integer orgType;
    /**
     * A non-empty code adds a code sub-key in ShopServiceImpl.getSubKeys.
     */
    private String code;
    private String telephone;
    private Integer distribution;
    private String wechatQRCode;
    /**
     * Paired with the inherited eshopWeixinId to form the scene cache key that
     * getShopByWeixinSceneId looks up.
     */
    private String weixinSceneId;
    private Double distance;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public Integer getDistribution() {
        return distribution;
    }

    public void setDistribution(Integer distribution) {
        this.distribution = distribution;
    }

    public String getWechatQRCode() {
        return wechatQRCode;
    }

    public void setWechatQRCode(String wechatQRCode) {
        this.wechatQRCode = wechatQRCode;
    }

    public String getWeixinSceneId() {
        return weixinSceneId;
    }

    public void setWeixinSceneId(String weixinSceneId) {
        this.weixinSceneId = weixinSceneId;
    }

    @Transient
    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }
}
