/*
 * Bundles three results into one response object: a list of courier order views, the courier's
 * user record and a list of hasten log entries, each with a plain getter and setter.
 */
package com.obbedex.business.eshop.module.APP.vo;

import com.obbedex.business.eshop.common.vo.BaseVO;
import com.obbedex.business.eshop.module.user.view.CourierUserView;

import java.util.List;

public class PingDataview extends BaseVO {
	
	/**
	 * These fields have package access, so classes in this package can read them without the
	 * getters.
	 */
	List<CourierOrderView2> courierOrderList;
	CourierUserView courierUser;
	List<HastenLogView> hastenLogList;
	public List<CourierOrderView2> getCourierOrderList() {
		return courierOrderList;
	}
	public void setCourierOrderList(List<CourierOrderView2> courierOrderList) {
		this.courierOrderList = courierOrderList;
	}
	public CourierUserView getCourierUser() {
		return courierUser;
	}
	public void setCourierUser(CourierUserView courierUser) {
		this.courierUser = courierUser;
	}
	
	public List<HastenLogView> getHastenLogList() {
		return hastenLogList;
	}
	
	public void setHastenLogList(List<HastenLogView> hastenLogList) {
		this.hastenLogList = hastenLogList;
	}
	
}
