/*
 * Maps a t_platform_user row: the owning org (orgId plus orgType, as on shops), a promotion code
 * that PlatformUserServiceImpl caches as a lookup key, and WeChat identity and profile strings.
 */
package com.obbedex.walnut.basicservice.module.platform.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A staff user of the platform, working for an org.
 */
@Entity
@Table(name = "t_platform_user")
public class PlatformUserEntity extends AutoIdEntity {
    /**
     * With orgType this is the pair IOrgLogic.getOrg accepts to load the shop or corp.
     */
    private Long orgId;
    private Integer orgType;
    /**
     * A non-empty code becomes a sub-key, so getUserByPromotionCode can find the user through the
     * cache.
     */
    private String promotionCode;
    private String openId;
    private String weixinId;
    private String headImage;
    private String nickName;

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

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getWeixinId() {
        return weixinId;
    }

    public void setWeixinId(String weixinId) {
        this.weixinId = weixinId;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
