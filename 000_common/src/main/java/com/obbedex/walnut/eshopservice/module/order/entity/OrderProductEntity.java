/*
 * Holds one order line of t_order_product. The line carries its order code, org and customer keys,
 * the goods and brand it refers to, descriptive product data, price and count, and pickup details
 * with the pickup address. It also holds the courier assignment with its time and courier order
 * id. IOrderProductDao sums count over lines and lists lines, filtering on goodsId, goodsType,
 * userDoType, courierId, courierTime and nstatus, so those fields feed its queries. Only getters
 * and setters are defined.
 */
package com.obbedex.walnut.eshopservice.module.order.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A line of an order; nstatus is an OrderStatusEnum code.
 */
@Entity
@Table(name = "t_order_product")
public class OrderProductEntity extends AutoIdEntity {
    /**
     * The same String type as OrderBaseEntity's code and CourierOrderEntity's orderCode.
     */
    private String orderCode;
    /**
     * orgId and orgType form the same pair that CourierOrderEntity carries; no query in
     * IOrderProductDao filters on them.
     */
    private Long orgId;
    private Integer orgType;
    private Long customerId;
    private Integer customerType;
    /**
     * Matched against the userDoType parameter of sumGoodsCount. That parameter is a primitive int
     * and so cannot be null, but this field can be, and a row with null here never satisfies
     * user_do_type = value.
     */
    private Integer userDoType;
    /**
     * goodsId and goodsType are the other keys of sumGoodsCount. A null goodsId argument there is
     * compared with "=", so it matches no row.
     */
    private Long goodsId;
    private Integer goodsType;
    private String goodsName;
    private String goodsHeadImg;
    private Long brandId;
    private String brandName;
    private String brandHeadimg;
    private String productRegion;
    /**
     * isRecycled and isReceipt are Integer flags rather than booleans, so callers compare numeric
     * codes.
     */
    private Integer isRecycled;
    private Integer isReceipt;
    /**
     * weight, expiryDate, perunit and specs are free Strings; weight is not numeric here, so this
     * class does no arithmetic on it.
     */
    private String weight;
    private String expiryDate;
    private String perunit;
    private String specs;
    /**
     * price and courierPrice are Long, so only whole amounts fit, and this class stores no total
     * derived from them.
     */
    private Long price;
    private Long courierPrice;
    /**
     * The Integer that sumGoodsCount and sumCourierCount add up; each total comes back in the
     * count field of the returned OrderProductEntity through the count alias. Example: matching
     * lines with count 2, 3 and 5 give 10. SQL SUM skips rows whose count is null.
     */
    private Integer count;
    /**
     * pickupWay and expressWay are Integers. expressWay here is separate from CourierOrderEntity's
     * expressWayType and gets no null default of the kind getOrderType supplies.
     */
    private Integer pickupWay;
    private Integer expressWay;
    /**
     * A Long id; the pickup user and the address parts that follow sit alongside it as Strings and
     * Long coordinates.
     */
    private Long pickupAddress;
    private Long pickupUserId;
    private String pickupUserName;
    private String pickupUserTelephone;
    private String pickupAddressProvince;
    private String pickupAddressCity;
    private String pickupAddressDistrict;
    private String pickupAddressTitle;
    private String pickupAddressStreet;
    private String pickupAddressDetail;
    private Long pickupAddressLat;
    private Long pickupAddressLng;
    /**
     * The key of sumCourierCount and getCourierProducts. A line with a null courierId never
     * matches courier_id = value, so both queries leave it out.
     */
    private Long courierId;
    /**
     * Compared with BETWEEN against the begin and end bounds of the courier queries, which
     * includes both ends, so this field must be in the same unit as those bounds. A null
     * courierTime is always excluded.
     */
    private Long courierTime;
    /**
     * A Long; no query in IOrderProductDao uses it.
     */
    private Long courierOrderId;
    /**
     * Each IOrderProductDao query keeps only rows where nstatus is 0. A line with any other code,
     * or with null, drops out of the sums and out of the courier line list.
     */
    private Integer nstatus;
    /**
     * A Long, not stamped by this class.
     */
    private Long createTime;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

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

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public Integer getCustomerType() {
        return customerType;
    }

    public void setCustomerType(Integer customerType) {
        this.customerType = customerType;
    }

    public Integer getUserDoType() {
        return userDoType;
    }

    public void setUserDoType(Integer userDoType) {
        this.userDoType = userDoType;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(Integer goodsType) {
        this.goodsType = goodsType;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsHeadImg() {
        return goodsHeadImg;
    }

    public void setGoodsHeadImg(String goodsHeadImg) {
        this.goodsHeadImg = goodsHeadImg;
    }

    public Long getBrandId() {
        return brandId;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandHeadimg() {
        return brandHeadimg;
    }

    public void setBrandHeadimg(String brandHeadimg) {
        this.brandHeadimg = brandHeadimg;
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

    public Long getCourierPrice() {
        return courierPrice;
    }

    public void setCourierPrice(Long courierPrice) {
        this.courierPrice = courierPrice;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getPickupWay() {
        return pickupWay;
    }

    public void setPickupWay(Integer pickupWay) {
        this.pickupWay = pickupWay;
    }

    public Integer getExpressWay() {
        return expressWay;
    }

    public void setExpressWay(Integer expressWay) {
        this.expressWay = expressWay;
    }

    public Long getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(Long pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public Long getPickupUserId() {
        return pickupUserId;
    }

    public void setPickupUserId(Long pickupUserId) {
        this.pickupUserId = pickupUserId;
    }

    public String getPickupUserName() {
        return pickupUserName;
    }

    public void setPickupUserName(String pickupUserName) {
        this.pickupUserName = pickupUserName;
    }

    public String getPickupUserTelephone() {
        return pickupUserTelephone;
    }

    public void setPickupUserTelephone(String pickupUserTelephone) {
        this.pickupUserTelephone = pickupUserTelephone;
    }

    public String getPickupAddressProvince() {
        return pickupAddressProvince;
    }

    public void setPickupAddressProvince(String pickupAddressProvince) {
        this.pickupAddressProvince = pickupAddressProvince;
    }

    public String getPickupAddressCity() {
        return pickupAddressCity;
    }

    public void setPickupAddressCity(String pickupAddressCity) {
        this.pickupAddressCity = pickupAddressCity;
    }

    public String getPickupAddressDistrict() {
        return pickupAddressDistrict;
    }

    public void setPickupAddressDistrict(String pickupAddressDistrict) {
        this.pickupAddressDistrict = pickupAddressDistrict;
    }

    public String getPickupAddressTitle() {
        return pickupAddressTitle;
    }

    public void setPickupAddressTitle(String pickupAddressTitle) {
        this.pickupAddressTitle = pickupAddressTitle;
    }

    public String getPickupAddressStreet() {
        return pickupAddressStreet;
    }

    public void setPickupAddressStreet(String pickupAddressStreet) {
        this.pickupAddressStreet = pickupAddressStreet;
    }

    public String getPickupAddressDetail() {
        return pickupAddressDetail;
    }

    public void setPickupAddressDetail(String pickupAddressDetail) {
        this.pickupAddressDetail = pickupAddressDetail;
    }

    public Long getPickupAddressLat() {
        return pickupAddressLat;
    }

    public void setPickupAddressLat(Long pickupAddressLat) {
        this.pickupAddressLat = pickupAddressLat;
    }

    public Long getPickupAddressLng() {
        return pickupAddressLng;
    }

    public void setPickupAddressLng(Long pickupAddressLng) {
        this.pickupAddressLng = pickupAddressLng;
    }

    public Long getCourierId() {
        return courierId;
    }

    public void setCourierId(Long courierId) {
        this.courierId = courierId;
    }

    public Long getCourierTime() {
        return courierTime;
    }

    public void setCourierTime(Long courierTime) {
        this.courierTime = courierTime;
    }

    public Long getCourierOrderId() {
        return courierOrderId;
    }

    public void setCourierOrderId(Long courierOrderId) {
        this.courierOrderId = courierOrderId;
    }

    public Integer getNstatus() {
        return nstatus;
    }

    public void setNstatus(Integer nstatus) {
        this.nstatus = nstatus;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
