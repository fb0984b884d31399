/*
 * Async task that records one GPS point for a courier by calling AppCourierLogic.addCourierTrack,
 * using the courier's mobile number as the bind task ID.
 */
package com.obbedex.business.eshop.module.courier.async;

import com.obbedex.business.eshop.module.courier.logic.AppCourierLogic;
import com.my.mycommon.async.AbstractBindTaskOper;

public class CourierGeoAsyncImpl extends AbstractBindTaskOper {
	/** APP外部对象 */
	AppCourierLogic _appLogic;
	//配送员手机号
	final String _mobile;
	//经度
	final double _lng;
	//纬度
	final double _lat;
	public CourierGeoAsyncImpl(AppCourierLogic appLogic,String mobile,double lng,double lat) {
		_appLogic = appLogic;_mobile = mobile;_lng = lng;_lat = lat;
	}

	@Override
	public String getBindTaskID() {
		return _mobile;
	}
	
	@Override
	public int doIo() {
		// Exceptions are discarded here, so a failed write never reaches the task framework;
		// addCourierTrack already logs its own failures.
		try {
			_appLogic.addCourierTrack(_mobile,_lng,_lat);
		} catch (Exception e) {
		}
		return 0;
	}
	
}
