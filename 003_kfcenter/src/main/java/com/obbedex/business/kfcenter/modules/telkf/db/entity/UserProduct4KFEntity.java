/*
 * One row of t_kf_user_product for each product a caller took from a shop. A row holds the shop's
 * product id, the product name, the brand id and name, the specification, one voice id for the
 * recording, and creation and update times. Only userTel has an explicit column name.
 */
package com.obbedex.business.kfcenter.modules.telkf.db.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A product (brand) a caller ordered from a shop, with the voice id of its spoken name.
 */
@Entity
@Table(name = "t_kf_user_product")
public class UserProduct4KFEntity extends AutoIdEntity {
    private String userTel;
    private Long shopId;
    /**
     * When the row is filled from UserProductView, this is the feed's goodsId and productName is
     * its goodsName.
     */
    private Long shopProductId;
    private String productName;
    private Long brandId;
    private String brandName;
    private String specification;
    private Long voiceId;
    private Long createTime;
    private Long updateTime;

    @Column(name = "usertel")
    public String getUserTel() { return userTel; }
    public void setUserTel(String userTel) { this.userTel = userTel; }

    public Long getShopId() { return shopId; }
    public void setShopId(Long shopId) { this.shopId = shopId; }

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

    public Long getVoiceId() { return voiceId; }
    public void setVoiceId(Long voiceId) { this.voiceId = voiceId; }

    /**
     * Both timestamps are Longs left for the saving code to set.
     */
    public Long getCreateTime() { return createTime; }
    public void setCreateTime(Long createTime) { this.createTime = createTime; }

    public Long getUpdateTime() { return updateTime; }
    public void setUpdateTime(Long updateTime) { this.updateTime = updateTime; }
}
