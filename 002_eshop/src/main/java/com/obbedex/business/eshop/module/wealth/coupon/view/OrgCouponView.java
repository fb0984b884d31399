/*
 * Carries a coupon definition's display fields as a flat value object. The entity constructor
 * copies all fourteen fields from an OrgCouponEntity; the no-argument constructor leaves them all
 * null so they can be filled through the setters. The getters and setters hold no logic.
 */
package com.obbedex.business.eshop.module.wealth.coupon.view;

import com.obbedex.business.eshop.common.vo.BaseVO;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.entity.OrgCouponEntity;

/**
 * Every field is a wrapper type, so an absent value stays null instead of defaulting to zero.
 */
public class OrgCouponView extends BaseVO{

	private Long id;
	
	private String name;
	
	private String headImg;
	
	private Long orgId;

	private Integer orgType;
	
	private Integer nstatus;
	
	private String bgurl;
	private String textColor;
	private Long money;
	private Integer limitCount;
	private Long startTime;
	private Long endTime;
	private Long viewsalesCount;
	
	private String desc1;
	
	public OrgCouponView(){
		
	}
	
	/**
	 * A null entity throws NullPointerException before any field is set. The values are a
	 * snapshot, so later changes to the entity do not show up in the view.
	 */
	public OrgCouponView(OrgCouponEntity entity){
		this.id=entity.getId();
		this.name=entity.getName();
		this.headImg=entity.getHeadImg();
		this.orgId=entity.getOrgId();
		this.orgType=entity.getOrgType();
		this.nstatus=entity.getNstatus();
		this.desc1=entity.getDesc1();
		this.bgurl=entity.getBgurl();
		this.textColor=entity.getTextColor();
		this.money=entity.getMoney();
		this.limitCount=entity.getLimitCount();
		this.startTime=entity.getStartTime();
		this.endTime=entity.getEndTime();
		this.viewsalesCount=entity.getViewsalesCount();
		
	}

	/**
	 * The accessors below are plain reads and writes with no validation; any value, including
	 * null, is accepted.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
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

	public Integer getNstatus() {
		return nstatus;
	}

	public void setNstatus(Integer nstatus) {
		this.nstatus = nstatus;
	}

	public String getDesc1() {
		return desc1;
	}

	public void setDesc1(String desc1) {
		this.desc1 = desc1;
	}

	public String getBgurl() {
		return bgurl;
	}

	public void setBgurl(String bgurl) {
		this.bgurl = bgurl;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public Long getMoney() {
		return money;
	}

	public void setMoney(Long money) {
		this.money = money;
	}

	public Integer getLimitCount() {
		return limitCount;
	}

	public void setLimitCount(Integer limitCount) {
		this.limitCount = limitCount;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public Long getViewsalesCount() {
		return viewsalesCount;
	}

	public void setViewsalesCount(Long viewsalesCount) {
		this.viewsalesCount = viewsalesCount;
	}
	
}
