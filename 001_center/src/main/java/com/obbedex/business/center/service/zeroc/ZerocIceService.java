/*
 * An Ice Application that hosts two servants on one object adapter: the order servant under
 * identity "silasCenterEntity" and the user servant under "silasUserRPC". run first registers one
 * shared value factory for eight Ice value types so incoming values unmarshal into those classes,
 * then creates the adapter on the given endpoints, adds both servants, activates it and blocks
 * until the communicator shuts down. isZerocRun lets other threads see whether activation
 * finished.
 */
package com.obbedex.business.center.service.zeroc;

import com.obbedex.data.center.zeroc.core.centerCore.ETelOrderRequest;
import com.obbedex.data.center.zeroc.core.centerCore.MalanMessage;
import com.obbedex.data.center.zeroc.core.centerCore.Product4Order;
import com.obbedex.data.center.zeroc.core.centerCore.ZerocResponse;
import com.obbedex.data.center.zeroc.order.centerCore.EOrderInfo4Center;
import com.obbedex.data.center.zeroc.order.centerCore.LogisticsOrderInfo4Center;
import com.obbedex.data.center.zeroc.shop.centerCore.ShopInfo4Center;
import com.obbedex.data.center.zeroc.user.centerCore.TelUserInfo4Center;
import com.obbedex.data.center.zeroc.user.centerCore.userRPCServic;
import com.obbedex.data.factory.ZerocValueFactory;
import com.zeroc.Ice.Application;
import com.zeroc.Ice.Identity;
import com.zeroc.Ice.ObjectAdapter;
import com.zeroc.Ice.ValueFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZerocIceService extends Application {
	private static final Logger logger = LoggerFactory.getLogger(ZerocIceService.class);
	
	private com.zeroc.Ice.Object _corOrderService = null;
	
	private com.zeroc.Ice.Object _userService = null;
	
	/**
	 * Set only after activate returns and never cleared, so it stays true after run ends; volatile
	 * so polling threads see the change.
	 */
	private volatile boolean zerocIsRun = false;
	
	/**
	 * Passed to createObjectAdapterWithEndpoints as the adapter's endpoint string.
	 */
	private String locator;
	public ZerocIceService(com.zeroc.Ice.Object coreOrderService, userRPCServic userService, String locator){
		_corOrderService = coreOrderService;
		_userService = userService;
		this.locator = locator;
	}
	@Override
	public int run(String[] args) {
		// Factories are registered before the adapter exists, so no request can arrive carrying a
		// value type that cannot yet be created.
		ValueFactory factory = new ZerocValueFactory.MyValueFactory();
		communicator().getValueFactoryManager().add(factory, ZerocResponse.ice_staticId());
		communicator().getValueFactoryManager().add(factory, MalanMessage.ice_staticId());
		communicator().getValueFactoryManager().add(factory, ETelOrderRequest.ice_staticId());
		communicator().getValueFactoryManager().add(factory, EOrderInfo4Center.ice_staticId());
		communicator().getValueFactoryManager().add(factory, LogisticsOrderInfo4Center.ice_staticId());
		communicator().getValueFactoryManager().add(factory, ShopInfo4Center.ice_staticId());
		communicator().getValueFactoryManager().add(factory, TelUserInfo4Center.ice_staticId());
		communicator().getValueFactoryManager().add(factory, Product4Order.ice_staticId());
		

		ObjectAdapter adapter = communicator().createObjectAdapterWithEndpoints("silasCenterAdapter", locator);
		
		
		Identity entityId = communicator().stringToIdentity("silasCenterEntity");
		
		// Both servants are added before activation, so the first dispatched request already finds
		// either identity.
		adapter.add(_corOrderService, entityId);
		
		
		Identity userEntityId = communicator().stringToIdentity("silasUserRPC");
		
		adapter.add(_userService, userEntityId);
		
		// The adapter starts dispatching requests only from this point.
		adapter.activate();
		
		zerocIsRun = true;
		logger.info("Zeroc ice silas center Serivce Starting");
		
		// Holds the thread that called run here until shutdown; only then does run return 0.
		communicator().waitForShutdown();
		
		return 0;
	}
	public boolean isZerocRun() {
		return zerocIsRun;
	}
	

}
