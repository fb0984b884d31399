/*
 * Flattens a coupon log record, plus display details of its coupon, into one value object.
 * Construction from a UserCouponLogEntity copies the log's own fields together with the coupon
 * name, background and validity times that the entity carries. copyCouponInfo then overlays those
 * values from an OrgCouponEntity and adds the text colour and money. doUserName is never derived
 * here and can only be filled through its setter. The getters and setters hold no logic.
 */
package com.obbedex.business.eshop.module.wealth.coupon.view;

import com.obbedex.business.eshop.common.vo.BaseVO;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.entity.OrgCouponEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.log.UserCouponLogEntity;

public class UserCouponLogView extends BaseVO {
	private Long id;
	private Long orgId;
	private Integer orgType;
	private Long userId;
	private Integer userType;
	private Long couponId;
	private String couponName;
	private String couponBgurl;
	private String couponTextColor;
	private Long couponMoney;
	private Long couponStartTime;
	private Long couponEndTime;
	private Integer count;
	private Long doUserId;
	private Integer doUserType;
	/**
	 * Neither constructor nor copyCouponInfo fills doUserName; it stays null until setDoUserName
	 * is called.
	 */
	private String doUserName;
	private Integer doType;
	private Long doTime;
	
	/**
	 * Leaves every field null so it can be filled through the setters.
	 */
	public UserCouponLogView(){
		
	}
	
	/**
	 * Copies fifteen of the eighteen fields; couponTextColor, couponMoney and doUserName stay
	 * null. For example, a log with couponName set and no further call gives a view that has a
	 * name but null money. A null entity throws NullPointerException.
	 */
	public UserCouponLogView(UserCouponLogEntity entity){
		this.id=entity.getId();
		this.orgId=entity.getOrgId();
		this.orgType=entity.getOrgType();
		this.userId=entity.getUserId();
		this.userType=entity.getUserType();
		this.couponId=entity.getCouponId();
		this.couponName=entity.getCouponName();
		this.couponBgurl=entity.getCouponBgurl();
		this.couponStartTime=entity.getCouponStartTime();
		this.couponEndTime=entity.getCouponEndTime();
		this.count=entity.getCount();
		this.doUserId=entity.getDoUserId();
		this.doUserType=entity.getDoUserType();
		this.doType=entity.getDoType();
		this.doTime=entity.getDoTime();
		
	}
	
	/**
	 * Overwrites couponName, couponBgurl and the two validity times with the given coupon
	 * definition, and is the only code here that sets couponTextColor and couponMoney. It does not
	 * touch couponId, so the caller must pass the coupon that matches that id. Called after the
	 * entity constructor, it therefore shows the coupon's current values rather than those stored
	 * on the log.
	 */
	public void copyCouponInfo(OrgCouponEntity orgCoupon){
		this.couponName=orgCoupon.getName();
		this.couponBgurl=orgCoupon.getBgurl();
		this.couponStartTime=orgCoupon.getStartTime();
		this.couponEndTime=orgCoupon.getEndTime();
		this.couponTextColor=orgCoupon.getTextColor();
		this.couponMoney=orgCoupon.getMoney();
		
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public Long getCouponId() {
		return couponId;
	}

	public void setCouponId(Long couponId) {
		this.couponId = couponId;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getCouponBgurl() {
		return couponBgurl;
	}

	public void setCouponBgurl(String couponBgurl) {
		this.couponBgurl = couponBgurl;
	}

	public Long getCouponStartTime() {
		return couponStartTime;
	}

	public void setCouponStartTime(Long couponStartTime) {
		this.couponStartTime = couponStartTime;
	}

	public Long getCouponEndTime() {
		return couponEndTime;
	}

	public void setCouponEndTime(Long couponEndTime) {
		this.couponEndTime = couponEndTime;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Long getDoUserId() {
		return doUserId;
	}

	public void setDoUserId(Long doUserId) {
		this.doUserId = doUserId;
	}

	public Integer getDoUserType() {
		return doUserType;
	}

	public void setDoUserType(Integer doUserType) {
		this.doUserType = doUserType;
	}

	public String getDoUserName() {
		return doUserName;
	}

	public void setDoUserName(String doUserName) {
		this.doUserName = doUserName;
	}

	public Integer getDoType() {
		return doType;
	}

	public void setDoType(Integer doType) {
		this.doType = doType;
	}

	public Long getDoTime() {
		return doTime;
	}

	public void setDoTime(Long doTime) {
		this.doTime = doTime;
	}

	public String getCouponTextColor() {
		return couponTextColor;
	}

	public void setCouponTextColor(String couponTextColor) {
		this.couponTextColor = couponTextColor;
	}

	public Long getCouponMoney() {
		return couponMoney;
	}

	public void setCouponMoney(Long couponMoney) {
		this.couponMoney = couponMoney;
	}

}
