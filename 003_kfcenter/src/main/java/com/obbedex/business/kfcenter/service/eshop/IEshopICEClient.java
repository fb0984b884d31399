/*
 * Holds the global configuration injected by Guice and an Ice communicator, which is destroyed on
 * finalization if it is non-null. INJECT_NAME_CLASSES supplies a name string constant.
 */
package com.obbedex.business.kfcenter.service.eshop;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.zeroc.Ice.Communicator;

public class IEshopICEClient {

    public static final String INJECT_NAME_CLASSES = "IEshopICEClient";

    @Inject
    @Named("APP.GLOBAL.CONF")
    ImmutableMap<String, String> _conf;

    private Communicator ic = null;

    @Override
    protected void finalize() throws Throwable {
        if (ic != null) {
            ic.destroy();
        }
        super.finalize();
    }



}
