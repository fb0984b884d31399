/*
 * Lazily builds and caches one Ice proxy to the center RPC service, using the proxy string stored
 * under "center.icegrid" in the injected global configuration. The first call to getCoreOrderPrx
 * creates the communicator, registers a value factory for ZerocResponse, then resolves and
 * verifies the proxy. Later calls return the cached proxy without locking. The communicator is
 * destroyed when this object is finalized.
 */
package com.obbedex.business.kfcenter.service.center;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.obbedex.data.center.zeroc.core.centerCore.ZerocCenterRPCPrx;
import com.obbedex.data.center.zeroc.core.centerCore.ZerocResponse;
import com.obbedex.data.factory.ZerocValueFactory;
import com.zeroc.Ice.Communicator;
import com.zeroc.Ice.ObjectPrx;
import com.zeroc.Ice.Util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZerocCenterRPCClient {
    private static final Logger logger = LoggerFactory.getLogger(ZerocCenterRPCClient.class);

    @Inject
    @Named("APP.GLOBAL.CONF")
    ImmutableMap<String, String> _conf;

    /**
     * Stays null until a checkedCast succeeds, so each call after a failed setup retries resolving
     * the proxy.
     */
    private volatile ZerocCenterRPCPrx _serviceprx = null;
    private volatile Communicator ic = null;

    @Override
    protected void finalize() throws Throwable {
        if (ic != null) {
            ic.destroy();
        }
        super.finalize();
    }

    //获取订单PRX

    public ZerocCenterRPCPrx getCoreOrderPrx() {
        // Lock-free fast path once the proxy is set; volatile makes the proxy published by one
        // thread visible to the others.
        if (_serviceprx == null) {
            synchronized (ZerocCenterRPCClient.class) {
                try {
                    // The communicator is created only once and is reused even when an earlier
                    // attempt to resolve the proxy failed.
                    if (ic == null) {
                        //ice初始化
                        synchronized (Communicator.class) {
                            ic = Util.initialize();
                            // The factory is registered before any call is made, so ZerocResponse
                            // values returned by the server are built by that factory.
                            ic.getValueFactoryManager().add(new ZerocValueFactory.MyValueFactory(), ZerocResponse.ice_staticId());
                        }
                    }
                    if (_serviceprx == null) {
                        synchronized (ZerocCenterRPCPrx.class) {
                            String icegrid=_conf.get("center.icegrid");
                            ObjectPrx objPrx = ic.stringToProxy(icegrid);
                            objPrx = objPrx.ice_timeout(600);
                            // checkedCast contacts the server to confirm the interface and returns
                            // null if the object does not support it.
                            _serviceprx = ZerocCenterRPCPrx.checkedCast(objPrx);
                        }
                    }
                } catch (Exception e) {
                    // Failures are only logged, so the caller gets null and must check for it.
                    logger.error(e.getMessage(), e);
                }
            }
        }
        return _serviceprx;
    }

}
