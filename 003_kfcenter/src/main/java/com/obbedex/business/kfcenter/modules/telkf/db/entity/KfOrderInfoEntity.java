/*
 * Maps one phone-line order row of table t_kf_order, with the annotations on the getters. A row
 * holds the caller's number and call, the chosen product and brand, the shop, the delivery address
 * with coordinates, the quantity and the creation time. Only userTel and callId name their
 * columns; every other property takes the ORM's default column name.
 */
package com.obbedex.business.kfcenter.modules.telkf.db.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * An order taken on the phone line; eshopOrder is the centre's order code, orderState its progress.
 */
@Entity
@Table(name = "t_kf_order")
public class KfOrderInfoEntity extends AutoIdEntity {
    /**
     * Every property is a String or a boxed number, so an unset value stays null rather than 0.
     */
    private String userTel;
    private Long callId;
    private String orderId;
    private String eshopOrder;
    private Long shopProductId;
    private String productName;
    /**
     * The brand is kept as a numeric id beside its text in brandName; UserHabitsEntity and
     * UserProduct4KFEntity call the same value brandId.
     */
    private Long brand;
    private String brandName;
    private String specification;
    /**
     * shopId and districtId are Long ids. The address text sits next to them in province, city,
     * district, title, sniper and address, the same set UserAddress4KFEntity stores.
     */
    private Long shopId;
    private Long districtId;
    private String province;
    private String city;
    private String district;
    private String title;
    private String sniper;
    private String address;
    /**
     * Coordinates are whole numbers (Long), the same type used for lat and lng in the address and
     * habit entities.
     */
    private Long lat;
    private Long lng;
    private Integer count;
    /**
     * createTime is a plain Long that the saving code must set; the entity does not fill it.
     */
    private Long createTime;
    private Integer orderState;

    /**
     * Because the annotations sit on the getters, the mapping follows properties; the explicit
     * name removes the camel case from the column.
     */
    @Column(name = "usertel")
    public String getUserTel() { return userTel; }
    public void setUserTel(String userTel) { this.userTel = userTel; }

    @Column(name = "callid")
    public Long getCallId() { return callId; }
    public void setCallId(Long callId) { this.callId = callId; }

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }

    public String getEshopOrder() { return eshopOrder; }
    public void setEshopOrder(String eshopOrder) { this.eshopOrder = eshopOrder; }

    public Long getShopProductId() { return shopProductId; }
    public void setShopProductId(Long shopProductId) { this.shopProductId = shopProductId; }

    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }

    public Long getBrand() { return brand; }
    public void setBrand(Long brand) { this.brand = brand; }

    public String getBrandName() { return brandName; }
    public void setBrandName(String brandName) { this.brandName = brandName; }

    public String getSpecification() { return specification; }
    public void setSpecification(String specification) { this.specification = specification; }

    public Long getShopId() { return shopId; }
    public void setShopId(Long shopId) { this.shopId = shopId; }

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

    public Long getLat() { return lat; }
    public void setLat(Long lat) { this.lat = lat; }

    public Long getLng() { return lng; }
    public void setLng(Long lng) { this.lng = lng; }

    public Integer getCount() { return count; }
    public void setCount(Integer count) { this.count = count; }

    public Long getCreateTime() { return createTime; }
    public void setCreateTime(Long createTime) { this.createTime = createTime; }

    public Integer getOrderState() { return orderState; }
    public void setOrderState(Integer orderState) { this.orderState = orderState; }
}
