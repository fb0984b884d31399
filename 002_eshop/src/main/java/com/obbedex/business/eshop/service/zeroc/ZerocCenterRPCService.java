/*
 * Builds one Ice communicator on the first request and registers a value factory on it for the
 * center's transferable types. It then turns the configured "center.icegrid" string into a checked
 * ZerocCenterRPCPrx with a 600 ms timeout and caches that proxy in the singleton. Both fields are
 * volatile and are set under a class-wide lock, so concurrent first callers share one
 * communicator. Once the proxy exists, later calls return it without locking.
 */
package com.obbedex.business.eshop.service.zeroc;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.obbedex.data.center.zeroc.core.centerCore.ETelOrderRequest;
import com.obbedex.data.center.zeroc.core.centerCore.MalanMessage;
import com.obbedex.data.center.zeroc.core.centerCore.Product4Order;
import com.obbedex.data.center.zeroc.core.centerCore.ZerocCenterRPCPrx;
import com.obbedex.data.center.zeroc.core.centerCore.ZerocResponse;
import com.obbedex.data.center.zeroc.order.centerCore.EOrderInfo4Center;
import com.obbedex.data.center.zeroc.order.centerCore.LogisticsOrderInfo4Center;
import com.obbedex.data.center.zeroc.shop.centerCore.ShopInfo4Center;
import com.obbedex.data.center.zeroc.user.centerCore.TelUserInfo4Center;
import com.obbedex.data.factory.ZerocValueFactory;
import com.zeroc.Ice.Communicator;
import com.zeroc.Ice.ObjectPrx;
import com.zeroc.Ice.Util;
import com.zeroc.Ice.ValueFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lazily creates and holds the Ice proxy for the center RPC service.
 */
@Singleton
public class ZerocCenterRPCService {
    
    private static final Logger logger = LoggerFactory.getLogger(ZerocCenterRPCService.class);
 
    @Inject
    @Named("APP.GLOBAL.CONF")
    ImmutableMap<String, String> _conf;
    
    /**
     * Stays null until checkedCast yields a proxy, and while it is null every call retries under
     * the lock.
     */
    private volatile ZerocCenterRPCPrx _serviceprx = null;
    private volatile Communicator ic = null;
    
    /**
     * Destroys the communicator only if one was created.
     */
    @Override
    protected void finalize() throws Throwable {
    	if(ic != null) ic.destroy();
        super.finalize();
    }

	/**
	 * May return null: any exception, such as an unreachable endpoint, is logged and swallowed,
	 * and the next call retries using the existing communicator.
	 */
	public ZerocCenterRPCPrx getCoreOrderPrx() {
		if(_serviceprx == null){
			synchronized(ZerocCenterRPCService.class){
				try {
					if( ic == null){
						synchronized(Communicator.class){
   		                    ic = Util.initialize();
							// 值工厂随通信器只注册一次：代理创建失败后重试时不再重复注册
							ValueFactory factory = new ZerocValueFactory.MyValueFactory();	
		                    ic.getValueFactoryManager().add(factory, ZerocResponse.ice_staticId());
		                    ic.getValueFactoryManager().add(factory, MalanMessage.ice_staticId());		
		                    ic.getValueFactoryManager().add(factory, ETelOrderRequest.ice_staticId());
		                    ic.getValueFactoryManager().add(factory, EOrderInfo4Center.ice_staticId());
		                    ic.getValueFactoryManager().add(factory, LogisticsOrderInfo4Center.ice_staticId());
		                    ic.getValueFactoryManager().add(factory, ShopInfo4Center.ice_staticId());
		                    ic.getValueFactoryManager().add(factory, TelUserInfo4Center.ice_staticId());
		                    ic.getValueFactoryManager().add(factory, Product4Order.ice_staticId());
   					}
					}
					// Re-checked inside the lock so a thread that waited while another finished
					// the cast does not build a second proxy.
					if(_serviceprx == null){
						synchronized(ZerocCenterRPCPrx.class){
		                    String icegrid = _conf.get("center.icegrid");
		                    ObjectPrx objPrx = ic.stringToProxy(icegrid);
		                    objPrx = objPrx.ice_timeout(600);
		                    // checkedCast contacts the server to confirm the interface and returns
		                    // null if the object does not support it, leaving the field null.
		                    _serviceprx=ZerocCenterRPCPrx.checkedCast(objPrx);
						}
							
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
			
		}

	    return _serviceprx;					
	}
    

}
