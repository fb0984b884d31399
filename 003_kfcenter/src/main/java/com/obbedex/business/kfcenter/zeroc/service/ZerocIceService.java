/*
 * Runs an Ice server as an Application. run creates two object adapters from the constructor's
 * endpoint strings and registers the center and eshop servants under fixed identities. It
 * activates both adapters, marks the service as running and then blocks until the communicator
 * shuts down. isZerocRun lets other threads check whether the adapters are up. The flag is
 * volatile and is never reset to false in this class.
 */
package com.obbedex.business.kfcenter.zeroc.service;

import com.obbedex.data.kfcenter.zeroc.kfcenter.IKfCenterByICEService;
import com.obbedex.data.kfcenter.zeroc.kfeshop.IKfeshopByICEService;
import com.zeroc.Ice.Application;
import com.zeroc.Ice.Identity;
import com.zeroc.Ice.ObjectAdapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZerocIceService extends Application {

    private static final Logger logger = LoggerFactory.getLogger(ZerocIceService.class);

    private com.zeroc.Ice.Object objectprox = null;
    IKfCenterByICEService _zerocService =null;
    IKfeshopByICEService zerocEshopService =null;

    /**
     * Set only after both adapters are active, so true means both servants can receive requests.
     */
    private volatile boolean zerocIsRun = false;
    private String _locator;
    private String _locator_eshop;

    public ZerocIceService(IKfCenterByICEService zerocService,IKfeshopByICEService zerocEshopService,String locator,String locator_eshop) {
        this._zerocService = zerocService;
        this.zerocEshopService=zerocEshopService;
        this._locator = locator;
        this._locator_eshop=locator_eshop;
    }

    @Override
    public int run(String[] args) {
        // _locator is used here as this adapter's endpoint list.
        ObjectAdapter adapter = communicator().createObjectAdapterWithEndpoints("KFCenterAdapter", _locator);
        Identity entityId = communicator().stringToIdentity("KFCenterServie");
        // Clients must address the servant with this exact identity spelling.
        adapter.add(_zerocService, entityId);
        adapter.activate();

        // its own dispatch thread: the centre feeds back the order select4ok books while that call waits
        communicator().getProperties().setProperty("kfeshopAdapter.ThreadPool.Size", "1");
        ObjectAdapter adapter_eshop = communicator().createObjectAdapterWithEndpoints("kfeshopAdapter", _locator_eshop);
        Identity entityId_eshop = communicator().stringToIdentity("kfeshopServie");
        adapter_eshop.add(zerocEshopService, entityId_eshop);
        adapter_eshop.activate();

        this.zerocIsRun = true;

        logger.info("Zeroc ice Serivce Starting");
        // Blocks the calling thread; run returns 0 only after the communicator has shut down.
        communicator().waitForShutdown();
        return 0;
    }

    public boolean isZerocRun() {
        return this.zerocIsRun;
    }

}
