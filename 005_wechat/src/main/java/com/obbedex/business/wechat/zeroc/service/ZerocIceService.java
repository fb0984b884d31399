/*
 * Hosts one Ice servant on an adapter bound to the endpoints passed in as the locator, then blocks
 * until the communicator shuts down; another thread can poll isZerocRun to learn when the servant
 * is reachable.
 */
package com.obbedex.business.wechat.zeroc.service;

import com.zeroc.Ice.Application;
import com.zeroc.Ice.Identity;
import com.zeroc.Ice.ObjectAdapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZerocIceService extends Application {

    private static final Logger logger = LoggerFactory.getLogger(ZerocIceService.class);

    private com.zeroc.Ice.Object objectprox=null;
    private volatile boolean zerocIsRun= false;
    private String locator;

    public ZerocIceService(com.zeroc.Ice.Object objectprox, String locator) {
        this.objectprox=objectprox;
        this.locator=locator;
    }

    @Override
    public   int run(String[] args)
    {

        // The locator string is used as the adapter's endpoint list, so it must be a valid Ice
        // endpoint specification.
        ObjectAdapter adapter =communicator().createObjectAdapterWithEndpoints("silasWechatAdapter",locator);
        Identity entityId=communicator().stringToIdentity("silasWechatEntity");
        adapter.add(objectprox,entityId);
        adapter.activate();
        // Set only after activate, and volatile, so a polling thread sees true only once requests
        // can be dispatched.
        zerocIsRun =true;
        logger.info("Zeroc ice Serivce Starting");
        // Blocks the calling thread, so run returns 0 only after shutdown.
        communicator().waitForShutdown();
        return 0;
    }

    public boolean isZerocRun() { return zerocIsRun; }
}
