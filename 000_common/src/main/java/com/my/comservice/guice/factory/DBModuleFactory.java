/*
 * Holds two ready Guice modules for the database. One provides the properties of the db config
 * file as a singleton named DB.CONF, and the other is the sharded DAL module.
 */
package com.my.comservice.guice.factory;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.my.dal.intergration.guice.DalShardModule;
import com.my.mycommon.MapConfig;

import java.util.Properties;

/**
 * Database modules: the config (db/db.conf.xml: jdbc.url, jdbc.user, jdbc.password) and the DAL.
 */
public final class DBModuleFactory {
    public static final String DB_CONF_FILE = "db/db.conf.xml";

    private DBModuleFactory() {
    }

    public static final Module BASE_MODULE_DB_XML_CONF = new AbstractModule() {
        @Provides
        @Singleton
        @Named("DB.CONF")
        Properties dbConf() {
            // Fails at injection time when the file is not on the classpath, rather than giving a
            // null Properties.
            return MapConfig.requireProperties(DB_CONF_FILE);
        }
    };

    public static final Module BASE_MODULE_DAL_SHARD = new DalShardModule();
}
