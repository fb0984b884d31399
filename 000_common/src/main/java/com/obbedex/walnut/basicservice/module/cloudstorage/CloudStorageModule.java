/*
 * Supplies Guice with a singleton, @CloudStorage-qualified lookup of storage processers by name,
 * built once from the properties file. It also offers a helper that turns a failed lookup into an
 * exception.
 */
package com.obbedex.walnut.basicservice.module.cloudstorage;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.my.basicservcie.INameResourceService;
import com.my.mycommon.MapConfig;
import com.obbedex.walnut.basicservice.common.annotation.CloudStorage;

import java.util.Properties;

/**
 * Cloud storage processors by name, configured in cloudstorage/cloudstorage.conf.xml; "upyun" is UpYun.
 */
public final class CloudStorageModule {
    public static final String CONF_FILE = "cloudstorage/cloudstorage.conf.xml";

    private CloudStorageModule() {
    }

    /**
     * Returns the named processer or throws. A null result becomes IllegalArgumentException,
     * checked failures are wrapped in IllegalStateException, and unchecked ones are rethrown
     * unchanged.
     */
    public static IStorageProcesser getCacheService(INameResourceService<IStorageProcesser> service, String name) {
        try {
            IStorageProcesser processer = service.get(name);
            if (processer == null) {
                throw new IllegalArgumentException("unknown cloud storage " + name);
            }
            return processer;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("cloud storage " + name, e);
        }
    }

    public static final Module BASIC_MODULE_CLOUDSTORAGE_SERVICE = new AbstractModule() {
        @Provides
        @Singleton
        @CloudStorage
        INameResourceService<IStorageProcesser> storageService() {
            Properties conf = MapConfig.loadProperties(CONF_FILE);
            // If the loader returns null, no processer is built, so every lookup answers null and
            // getCacheService then throws.
            final IStorageProcesser upyun = conf == null ? null : new UpyunStorageProcesser(conf);
            return name -> "upyun".equals(name) ? upyun : null;
        }
    };
}
