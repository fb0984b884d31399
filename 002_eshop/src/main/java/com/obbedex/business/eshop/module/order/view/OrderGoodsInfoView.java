/*
 * View object that presents one ordered product line by flattening an OrderProductEntity into
 * display fields such as names, images, price, quantity, and pickup contact and address. The
 * copying constructor is the only place values are converted: price is divided by 100 and
 * coordinates by one million. The remaining methods are plain accessors, so callers can also fill
 * or adjust the view field by field.
 */
package com.obbedex.business.eshop.module.order.view;

import com.obbedex.walnut.basicservice.common.view.BaseVO;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;

public class OrderGoodsInfoView extends BaseVO {
    private Long id;

    private Long goodsId;

    private Integer goodsType;

    private String productName;

    private String productHeadimg;

    private String brandName;

    private String brandHeadimg;

    private String perunitName;

    private String specsName;
  
    /**
     * The copying constructor sets this to the entity price divided by 100.
     */
    private Double price;

    private Integer count;

    /**
     * The copying constructor does not fill this or ticketCount, so both stay null unless set
     * through their setters.
     */
    private Integer isGift;

    private Integer ticketCount;

    private String productRegion;

    /**
     * The copying constructor fills this from the entity's getIsRecycled value.
     */
    private Integer isReceipt;

    private String weight;

    private String expiryDate;

    //0，无；1，有
    private Integer isCourier = 0;
    /**
     * This is copied from the product entity, but isCourier is not derived from it and stays 0
     * after copying.
     */
    private Long courierId;
    
    //需要以下几个数据
    private String pickupUserName;
    /**
     * Pickup contact and address fields are copied unchanged from the entity's matching pickup
     * getters.
     */
    private String pickupUserTelephone;

    private String pickupAddressTitle;
	private String pickupAddressStreet;
	private String pickupAddressProvince;
	private String pickupAddressCity;
	private String pickupAddressDistrict;
	private String pickupAddressDetail;
	/**
	 * These coordinates are already scaled, and they are 0.0 when the entity has none.
	 */
	private Double pickupAddressLat;
	private Double pickupAddressLng;
    
    
    /**
     * Every field is left null apart from isCourier, which keeps its initial 0; this suits a view
     * that is filled through setters.
     */
    public OrderGoodsInfoView(){
    	
    }
    
    /**
     * Copies the entity field by field; a null item or a null price makes it throw
     * NullPointerException.
     */
    public OrderGoodsInfoView(OrderProductEntity item){
    	setId( item.getId() );
    	setGoodsId( item.getGoodsId() );
    	setGoodsType( item.getGoodsType() );
    	setProductName( item.getGoodsName() );
    	setProductHeadimg( item.getGoodsHeadImg() );
    	setBrandHeadimg( item.getBrandHeadimg() );
    	setBrandName( item.getBrandName() );
    	setSpecsName( item.getSpecs() );
    	setPerunitName( item.getPerunit() );
    	// longValue drops any fraction, and dividing by 100.0 keeps the result a double: 1999
    	// becomes 19.99 and 50 becomes 0.5.
    	setPrice( item.getPrice().longValue()/100.0 );
    	setCount( item.getCount() );
    	setProductRegion( item.getProductRegion() );
    	setWeight( item.getWeight() );
    	setExpiryDate( item.getExpiryDate() );
    	setIsReceipt( item.getIsRecycled() );
    	setCourierId( item.getCourierId() );
    	setPickupUserName( item.getPickupUserName() );
        setPickupUserTelephone( item.getPickupUserTelephone() );
        
        setPickupAddressTitle( item.getPickupAddressTitle() );
        setPickupAddressStreet( item.getPickupAddressStreet() );
        setPickupAddressCity( item.getPickupAddressCity() );
        setPickupAddressProvince( item.getPickupAddressProvince() );
        setPickupAddressDistrict( item.getPickupAddressDistrict() );
        setPickupAddressDetail( item.getPickupAddressDetail() );
        
        // Missing coordinates become 0.0 rather than null; otherwise the stored whole number is
        // divided by 1e6, so 31230416 becomes 31.230416.
        setPickupAddressLat( item.getPickupAddressLat() == null ? 0 : item.getPickupAddressLat().longValue()/1e6 );
    	setPickupAddressLng( item.getPickupAddressLng() == null ? 0 : item.getPickupAddressLng().longValue()/1e6 );

    	// This is reset explicitly, so a copied view always reports isCourier as 0.
    	isCourier = 0;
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
	 * Stores the value as given, unscaled, so direct callers must pass the already divided amount
	 * to match what the copying constructor produces.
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
	 * Stores the value as given, so callers must pass an already scaled coordinate to stay
	 * consistent with the copying constructor.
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
