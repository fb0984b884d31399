/*
 * Maps a t_org_product row: the goods fields from GoodsInfoEntity plus brand, images, descriptive
 * text, four price levels, pickup and delivery options, an nstatus flag and counters. The static
 * getUserPice chooses which of three prices a WeChat org user pays, based on that user's consumer
 * type. The DAO queries and OrgProductServiceImpl use the org fields and nstatus to decide which
 * rows an org lists.
 */
package com.obbedex.walnut.basicservice.module.product.entity;

import com.obbedex.walnut.basicservice.common.constants.ConsumerTypeEnum;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4WeixinEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A product an org sells (prices in fen; nstatus 0 = on sale).
 */
@Entity
@Table(name = "t_org_product")
public class OrgProductEntity extends GoodsInfoEntity {
    private Long brandId;
    private String headImg;
    private String headImgJson;
    private String descImgJson;
    private String desc1;
    private String productRegion;
    private Integer isRecycled;
    private Integer isReceipt;
    private String weight;
    private String expiryDate;
    private String perunit;
    private String specs;
    /**
     * The list price, which getUserPice returns for any consumer type other than wholesalers or
     * business.
     */
    private Long price;
    /**
     * Returned by getUserPice for wholesalers.
     */
    private Long salesPrice;
    /**
     * Returned by getUserPice for business consumers.
     */
    private Long businessPrice;
    /**
     * getUserPice does not choose this price for any consumer type.
     */
    private Long courierPrice;
    private Integer pickupWay;
    private Long pickupAddress;
    private Integer expressWay;
    /**
     * Only rows with nstatus 0 are matched by IOrgProductDao.getOrgProducts and searchByName, so
     * changing it hides or shows a product in listings loaded from the DAO; the cache-hit path of
     * getOrgProductFromCache does not check nstatus itself.
     */
    private Integer nstatus;
    private Long viewsalesCount;
    private Long salesVolume;

    public Long getBrandId() {
        return brandId;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getHeadImgJson() {
        return headImgJson;
    }

    public void setHeadImgJson(String headImgJson) {
        this.headImgJson = headImgJson;
    }

    public String getDescImgJson() {
        return descImgJson;
    }

    public void setDescImgJson(String descImgJson) {
        this.descImgJson = descImgJson;
    }

    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public String getProductRegion() {
        return productRegion;
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
    }

    public Integer getIsRecycled() {
        return isRecycled;
    }

    public void setIsRecycled(Integer isRecycled) {
        this.isRecycled = isRecycled;
    }

    public Integer getIsReceipt() {
        return isReceipt;
    }

    public void setIsReceipt(Integer isReceipt) {
        this.isReceipt = isReceipt;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getPerunit() {
        return perunit;
    }

    public void setPerunit(String perunit) {
        this.perunit = perunit;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public Long getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(Long salesPrice) {
        this.salesPrice = salesPrice;
    }

    public Long getBusinessPrice() {
        return businessPrice;
    }

    public void setBusinessPrice(Long businessPrice) {
        this.businessPrice = businessPrice;
    }

    public Long getCourierPrice() {
        return courierPrice;
    }

    public void setCourierPrice(Long courierPrice) {
        this.courierPrice = courierPrice;
    }

    public Integer getPickupWay() {
        return pickupWay;
    }

    public void setPickupWay(Integer pickupWay) {
        this.pickupWay = pickupWay;
    }

    public Long getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(Long pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public Integer getExpressWay() {
        return expressWay;
    }

    public void setExpressWay(Integer expressWay) {
        this.expressWay = expressWay;
    }

    public Integer getNstatus() {
        return nstatus;
    }

    public void setNstatus(Integer nstatus) {
        this.nstatus = nstatus;
    }

    public Long getViewsalesCount() {
        return viewsalesCount;
    }

    public void setViewsalesCount(Long viewsalesCount) {
        this.viewsalesCount = viewsalesCount;
    }

    public Long getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(Long salesVolume) {
        this.salesVolume = salesVolume;
    }

    /** The price for the user's consumer type (salesPrice for wholesalers, businessPrice for business), or null. */
    public static Long getUserPice(OrgProductEntity product, OrgUser4WeixinEntity orgUser) {
        // A null user, or a user without a consumer type, returns null rather than the list price,
        // so callers must handle a missing price.
        if (orgUser == null || orgUser.getConsumerType() == null) {
            return null;
        }
        // The Integer is unboxed only after the null check above.
        int type = orgUser.getConsumerType();
        // Each branch returns the field as stored, which may itself be null; product must be
        // non-null once a consumer type is present.
        if (type == ConsumerTypeEnum.wholesalers.getIndex()) {
            return product.getSalesPrice();
        } else if (type == ConsumerTypeEnum.business.getIndex()) {
            return product.getBusinessPrice();
        }
        // Any other consumer type pays the list price. For example, with price 2000 and
        // businessPrice 1500, such a user gets 2000 and a business user gets 1500.
        return product.getPrice();
    }
}
