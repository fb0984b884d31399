/*
 * Flattens one OrderProductEntity into a view of a single order line: goods identity, product and
 * brand display data, unit price, quantity, a pickup contact and address, plus the org id and type
 * kept by BaseVO. The entity constructor is the only place where data is converted, and every
 * other member is a plain getter or setter over its own field. Two conversions happen there. The
 * price is divided by 100 and the pickup coordinates by one million, so the view holds decimals
 * where the entity's values are read as whole numbers.
 */
package com.obbedex.business.eshop.module.order.bean2;

import com.obbedex.business.eshop.common.vo.BaseVO;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;

public class OrderProductView2 extends BaseVO {
    private Long id;

    private Long goodsId;

    private Integer goodsType;

    private String productName;

    private String productHeadimg;

    private String brandName;

    private String brandHeadimg;

    private String perunit;

    private String specs;

    /**
     * Unit price after the constructor divides the entity price by 100. When set directly through
     * setPrice it holds whatever the caller passes, with no scaling.
     */
    private Double price;

    private Integer count;

    private String productRegion;

    private Integer isReceipt;

    private String weight;

    private String expiryDate;

    private Integer isCourier;

    private Long courierId;

    private String pickupUserName;

    private String pickupUserTelephone;

    private String pickupAddressTitle;

    private String pickupAddressStreet;

    private String pickupAddressProvince;

    private String pickupAddressCity;

    private String pickupAddressDistrict;

    private String pickupAddressDetail;

    /**
     * Latitude in degrees. The constructor fills it from the entity's value divided by 1e6 and
     * uses 0 when the entity has none, so 0 here can mean either a missing coordinate or a true
     * zero.
     */
    private Double pickupAddressLat;

    /**
     * Longitude, filled the same way as pickupAddressLat: scaled down by 1e6, with 0 used when the
     * source value is null.
     */
    private Double pickupAddressLng;

    /**
     * Leaves every field null, for callers that fill the view through setters.
     */
    public OrderProductView2() {

    }

    /**
     * Copies the entity field by field. The entity must not be null, and neither may its price,
     * which is unboxed with longValue before scaling. Null coordinates are handled below.
     */
    public OrderProductView2(OrderProductEntity item) {
        this.setId(item.getId());
        // orgId and orgType go through setters inherited from BaseVO, so the view carries the
        // owning org alongside the product data.
        this.setOrgId(item.getOrgId());
        this.setOrgType(item.getOrgType());
        this.setGoodsId(item.getGoodsId());
        this.setGoodsType(item.getGoodsType());
        // The entity's goods name and goods head image land in productName and productHeadimg, so
        // the view's product fields come from the entity's goods fields.
        this.setProductName(item.getGoodsName());
        this.setProductHeadimg(item.getGoodsHeadImg());
        this.setBrandHeadimg(item.getBrandHeadimg());
        this.setBrandName(item.getBrandName());
        this.setSpecs(item.getSpecs());
        this.setPerunit(item.getPerunit());
        // longValue drops any fraction before the division, and the double divisor keeps the
        // result fractional. A stored price of 1999 becomes 19.99, and 1999.7 also becomes 19.99.
        this.setPrice(item.getPrice().longValue() / 100.0);
        this.setCount(item.getCount());
        this.setProductRegion(item.getProductRegion());
        this.setWeight(item.getWeight());
        this.setExpiryDate(item.getExpiryDate());
        this.setIsReceipt(item.getIsReceipt());
        this.setCourierId(item.getCourierId());

        this.setPickupUserName(item.getPickupUserName());
        this.setPickupUserTelephone(item.getPickupUserTelephone());
        this.setPickupAddressTitle(item.getPickupAddressTitle());
        this.setPickupAddressStreet(item.getPickupAddressStreet());
        this.setPickupAddressCity(item.getPickupAddressCity());
        this.setPickupAddressProvince(item.getPickupAddressProvince());
        this.setPickupAddressDistrict(item.getPickupAddressDistrict());
        this.setPickupAddressDetail(item.getPickupAddressDetail());
        // Coordinates are scaled by one million, so 31230416 becomes 31.230416. longValue
        // truncates first, which loses any fraction of a millionth. A null source gives the
        // literal 0, widened to 0.0.
        this.setPickupAddressLat(item.getPickupAddressLat() == null ? 0 : item.getPickupAddressLat().longValue() / 1e6);
        // Same conversion for longitude, so 121473701 becomes 121.473701.
        this.setPickupAddressLng(item.getPickupAddressLng() == null ? 0 : item.getPickupAddressLng().longValue() / 1e6);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductHeadimg() {
        return productHeadimg;
    }

    public void setProductHeadimg(String productHeadimg) {
        this.productHeadimg = productHeadimg;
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

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getProductRegion() {
        return productRegion;
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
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

    public Integer getIsCourier() {
        return isCourier;
    }

    public void setIsCourier(Integer isCourier) {
        this.isCourier = isCourier;
    }

    public Long getCourierId() {
        return courierId;
    }

    public void setCourierId(Long courierId) {
        this.courierId = courierId;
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

    public String getPickupAddressDetail() {
        return pickupAddressDetail;
    }

    public void setPickupAddressDetail(String pickupAddressDetail) {
        this.pickupAddressDetail = pickupAddressDetail;
    }

    public Double getPickupAddressLat() {
        return pickupAddressLat;
    }

    public void setPickupAddressLat(Double pickupAddressLat) {
        this.pickupAddressLat = pickupAddressLat;
    }

    public Double getPickupAddressLng() {
        return pickupAddressLng;
    }

    public void setPickupAddressLng(Double pickupAddressLng) {
        this.pickupAddressLng = pickupAddressLng;
    }
}
