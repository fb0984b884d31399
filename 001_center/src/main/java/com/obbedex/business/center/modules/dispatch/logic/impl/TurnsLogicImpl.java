/*
 * Dispatch logic that does no courier lookup. selectCourier returns null without reading the
 * order, and dispatch_after does nothing. selectCourier_failed logs the order code to the central
 * error logger and returns a generic failure asking for the dispatch logic to be checked.
 */
package com.obbedex.business.center.modules.dispatch.logic.impl;

import com.google.inject.Inject;
import com.obbedex.business.center.app.SilasCenterApp;
import com.obbedex.business.center.common.response.CenterResponse;
import com.obbedex.business.center.modules.dispatch.IOrderDispatchService;
import com.obbedex.business.center.modules.dispatch.logic.DispatchAbstractLogic;
import com.obbedex.business.center.modules.dispatch.logic.IDispatchLogic;
import com.obbedex.walnut.basicservice.module.user.entity.CourierUserEntity;
import com.obbedex.walnut.basicservice.module.user.service.ICourierUserService;
import com.obbedex.walnut.eshopservice.module.order.entity.CourierOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.ShopOrderEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TurnsLogicImpl extends DispatchAbstractLogic implements IDispatchLogic {
	protected static final Logger logger = LoggerFactory.getLogger( TurnsLogicImpl.class );
	
    @Inject
    private ICourierUserService _courierService;
    
    @Inject
	public TurnsLogicImpl( IOrderDispatchService orderDispatchService ) {
	}

	@Override
	public CourierUserEntity selectCourier( ShopOrderEntity order ) throws Exception {
		return null;
	}

	@Override
	public void dispatch_after( ShopOrderEntity order, CourierOrderEntity courierOrder, CourierUserEntity courier ) {
	}

	@Override
	public CenterResponse selectCourier_failed( ShopOrderEntity order ) {
		// The same message text goes to the error log and to the FAIL response, so both carry the
		// order code.
		SilasCenterApp.errorLogger.info( "派送逻辑发生故障，请检查. order:" + order.getCode() );
		return CenterResponse.FAIL( "派送逻辑发生故障，请检查. order:" + order.getCode() );
	}
}
