/*
 * Assembles the Guice module tree for the TTS center: configure() installs the Redis configuration
 * and service modules, the database XML configuration and DAL shard modules, and the two module
 * constants declared below. It then installs the TTS service and provider modules, the TTS center
 * DAO and DB service modules, and finally a StartUpModule that registers initialization work.
 */
package com.obbedex.business.ttscenter.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.obbedex.business.ttscenter.service.tts.TtsModule;
import com.obbedex.walnut.basicservice.module.tts.TtsCenterModule;
import com.my.comservice.guice.factory.DBModuleFactory;
import com.my.comservice.guice.factory.StaticModuleFactory;
import com.my.dal.intergration.guice.DalShardModule;
import com.my.mycommon.service.ServiceModule;

public class FactoryModule extends AbstractModule {
	@Override
    protected void configure() {
		install(StaticModuleFactory.BASIC_MODULE_REDIS_CONF);  
		install(StaticModuleFactory.BASIC_MODULE_REDIS_SERVICE);
		
		install(DBModuleFactory.BASE_MODULE_DB_XML_CONF);
		install(DBModuleFactory.BASE_MODULE_DAL_SHARD);
		
		install (FactoryModule.BASIC_MODULE_DB);
		install (FactoryModule.BASIC_MODULE_SERVICE);
		
		install (TtsModule.BASIC_MODULE_TTS_SERVICE);
		install (TtsModule.BASIC_MODULE_TTS_PROVIDER);
		
		install (TtsCenterModule.DB_MODULE_DAO);
		install (TtsCenterModule.DB_MODULE_SERVICE);
		
		install (new StartUpModule());
	}
	
	/**
	 * Registers the DAL shard entity-class multibinder on this module's binder and binds nothing
	 * else.
	 */
	public static final Module BASIC_MODULE_DB = new AbstractModule() {
        @Override
        protected void configure() {
        	DalShardModule.createEntityClassMutilbinder(binder());
        }
    };
	
	/**
	 * Overrides configure() with an empty body and no super call, so ServiceModule's own
	 * configure() does not run for this instance.
	 */
	public static final Module BASIC_MODULE_SERVICE = new ServiceModule() {
        @Override
        protected void configure() {     
        }
    };
}
