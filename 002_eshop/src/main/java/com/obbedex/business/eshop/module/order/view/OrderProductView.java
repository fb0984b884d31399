/*
 * Builds the response view of one order line item from an OrderProductEntity, copying goods,
 * brand, spec, quantity and pickup-address fields one to one. Two values change units on the way:
 * price is stored in hundredths and pickup coordinates in millionths of a degree, and both become
 * decimals. The no-argument constructor leaves every field null except isCourier, and the entity
 * constructor never fills isGift or ticketCount, so callers must set those through their setters.
 * Whichever constructor is used, isCourier ends at 0 and only setIsCourier changes it.
 */
package com.obbedex.business.eshop.module.order.view;

import com.obbedex.business.eshop.common.vo.BaseVO;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;

public class OrderProductView extends BaseVO {
    /**
     * Row id of the order product, taken from the entity's own id in the entity constructor and
     * kept apart from goodsId.
     */
    private Long id;
    /**
     * 商品id
     */
    private Long goodsId;

    /**
     * 商品类型
     */
    private Integer goodsType;

    /**
     * 产品名称
     */
    private String productName;

    /**
     * 产品头图
     */
    private String productHeadimg;

    /**
     * 品牌
     */
    private String brandName;

    /**
     * 品牌LOGO
     */
    private String brandHeadimg;

    /**
     * 计量单位
     */
    private String perunitName;
    /**
     * 规格
     */
    private String specsName;
    /**
     * 产品价格
     */
    private Double price;
    /**
     * 数量
     */
    private Integer count;


    /**
     * 购物券数量
     */
    private Integer ticketCount;

    /**
     * 产地
     */
    private String productRegion;

    /**
     * 重量
     */
    private String weight;

    /**
     * 保质期
     */
    private String expiryDate;

    /**
     * 是否是赠品
     */
    private Integer isGift;

    /**
     * 是否需要小票
     */
    private Integer isReceipt;

    /**
     * 是否需要送货
     */
    private Integer isCourier = 0;

    /**
     * 快递信息
     */
    private Long courierId;

    /**
     * 送货姓名
     */
    private String pickupUserName;
    /**
     * 送货电话
     */
    private String pickupUserTelephone;

    /**
     * 标题
     */
    private String pickupAddressTitle;
    /**
     * 街道
     */
    private String pickupAddressStreet;
    /**
     * 省
     */
    private String pickupAddressProvince;
    /**
     * 城市
     */
    private String pickupAddressCity;
    /**
     * 区县
     */
    private String pickupAddressDistrict;
    /**
     * 详细地址
     */
    private String pickupAddressDetail;
    /**
     * 纬度
     */
    private Double pickupAddressLat;
    /**
     * 经度
     */
    private Double pickupAddressLng;


    /**
     * Every field is null after this constructor except isCourier, which is 0 from both its
     * initializer and the assignment below.
     */
    public OrderProductView(){
        this.isCourier = 0;
    }

    /**
     * item must be non-null, and item.getPrice() must be non-null as well, since it is unboxed
     * without a check; the pickup coordinates are the only entity fields given a null fallback.
     */
    public OrderProductView(OrderProductEntity item) {
        this.setId(item.getId());
        this.setGoodsId(item.getGoodsId());
        this.setGoodsType(item.getGoodsType());
        this.setProductName(item.getGoodsName());
        this.setProductHeadimg(item.getGoodsHeadImg());
        this.setBrandHeadimg(item.getBrandHeadimg());
        this.setBrandName(item.getBrandName());
        this.setSpecsName(item.getSpecs());
        this.setPerunitName(item.getPerunit());
        // The stored price counts hundredths of the currency unit; longValue drops any fraction
        // before dividing, so for example 1999 becomes 19.99 and 500 becomes 5.0.
        this.setPrice(item.getPrice().longValue()/100D);
        this.setCount(item.getCount());
        this.setProductRegion(item.getProductRegion());
        this.setWeight(item.getWeight());
        this.setExpiryDate(item.getExpiryDate());

        // isGift is not copied from the entity here, and neither is ticketCount, so both stay null
        // unless a caller sets them afterwards.
        this.setIsReceipt(item.getIsReceipt());
        // courierId is copied as is, but isCourier is still forced to 0 at the end of this
        // constructor whatever this id holds.
        this.setCourierId(item.getCourierId());


        this.setPickupUserName(item.getPickupUserName());
        this.setPickupUserTelephone(item.getPickupUserTelephone());

        this.setPickupAddressTitle(item.getPickupAddressTitle());
        this.setPickupAddressStreet(item.getPickupAddressStreet());
        this.setPickupAddressCity(item.getPickupAddressCity());
        this.setPickupAddressProvince(item.getPickupAddressProvince());
        this.setPickupAddressDistrict(item.getPickupAddressDistrict());
        this.setPickupAddressDetail(item.getPickupAddressDetail());
        // Coordinates are stored as integers in millionths of a degree, so for example 31230416
        // becomes 31.230416; a null coordinate becomes 0.0, not null, so a missing point reads as
        // latitude and longitude zero.
        this.setPickupAddressLat(item.getPickupAddressLat()==null?0D:item.getPickupAddressLat().longValue()/1000000D);
        this.setPickupAddressLng(item.getPickupAddressLng()==null?0D:item.getPickupAddressLng().longValue()/1000000D);
        // Runs after every copy, so the view built from an entity always starts with isCourier 0.
        this.isCourier = 0;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    /**
     * Returns 0 after either constructor unless setIsCourier has been called since.
     */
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

    public String getPerunitName() {
        return perunitName;
    }

    public void setPerunitName(String perunitName) {
        this.perunitName = perunitName;
    }

    public String getSpecsName() {
        return specsName;
    }

    public void setSpecsName(String specsName) {
        this.specsName = specsName;
    }

    /**
     * Holds the decimal price; when the view comes from an entity this is the stored hundredths
     * divided by 100.
     */
    public Double getPrice() {
        return price;
    }

    public Integer getIsGift() {
        return isGift;
    }

    public void setIsGift(Integer isGift) {
        this.isGift = isGift;
    }

    /**
     * Stores the value exactly as given with no scaling, so a caller must pass the already divided
     * decimal price, not the hundredths kept in the entity.
     */
    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getTicketCount() {
        return ticketCount;
    }

    public void setTicketCount(Integer ticketCount) {
        this.ticketCount = ticketCount;
    }

    public String getProductRegion() {
        return productRegion;
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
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

    public Integer getIsReceipt() {
        return isReceipt;
    }

    public void setIsReceipt(Integer isReceipt) {
        this.isReceipt = isReceipt;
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

    /**
     * Stores degrees as given; only the entity constructor divides by 1,000,000, so this setter
     * expects the already converted value.
     */
    public void setPickupAddressLat(Double pickupAddressLat) {
        this.pickupAddressLat = pickupAddressLat;
    }

    public Double getPickupAddressLng() {
        return pickupAddressLng;
    }

    public void setPickupAddressLng(Double pickupAddressLng) {
        this.pickupAddressLng = pickupAddressLng;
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
}
