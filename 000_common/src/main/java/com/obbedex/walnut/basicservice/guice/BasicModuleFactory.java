package com.obbedex.walnut.basicservice.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.my.mycommon.service.ServiceModule;
import com.obbedex.walnut.basicservice.module.qr.IQRCodeService;

/**
 * The Guice modules of the basic services.
 */
public final class BasicModuleFactory {
    private BasicModuleFactory() {
    }

    /** QR codes keep no table of their own. */
    public static final Module BASIC_MODULE_QR_DB = new AbstractModule() {
        @Override
        protected void configure() {
        }
    };

    public static final Module BASIC_MODULE_QR_SERVICE = new ServiceModule() {
        @Override
        protected void configure() {
            bind(IQRCodeService.class).toInstance(new IQRCodeService() {
            });
        }
    };
}
