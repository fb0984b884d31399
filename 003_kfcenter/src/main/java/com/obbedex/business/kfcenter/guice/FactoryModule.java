/*
 * Guice module that assembles data-access and service bindings. It installs shared Redis and
 * database config modules, the DAL shard module, its own two modules, KFModule's DAO and service
 * modules, and StartUpModule. BASIC_MODULE_DB adds entity classes to the shard multibinder and
 * binds the matching DAOs. BASIC_MODULE_SERVICE maps the shop service interface to this app's
 * implementation.
 */
package com.obbedex.business.kfcenter.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.multibindings.Multibinder;
import com.obbedex.business.kfcenter.modules.shop.impl.KfShopServiceImpl;
import com.obbedex.business.kfcenter.modules.telkf.KFModule;
import com.obbedex.walnut.basicservice.module.district.dao.IDistrictAreaDao;
import com.obbedex.walnut.basicservice.module.district.entity.DistrictAreaEntity;
import com.obbedex.walnut.basicservice.module.org.shop.dao.IShopDao;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.service.IShopService;
import com.my.comservice.guice.factory.DBModuleFactory;
import com.my.comservice.guice.factory.StaticModuleFactory;
import com.my.dal.intergration.guice.DalShardModule;
import com.my.mycommon.service.ServiceModule;

public class FactoryModule  extends AbstractModule {

    @Override
    protected void configure() {
    	
    	// Guice resolves bindings regardless of install order, but a key bound twice with
    	// different targets makes injector creation fail.
    	install(StaticModuleFactory.BASIC_MODULE_REDIS_CONF);
    	install(StaticModuleFactory.BASIC_MODULE_REDIS_SERVICE);
    	install(DBModuleFactory.BASE_MODULE_DB_XML_CONF);
        install(DBModuleFactory.BASE_MODULE_DAL_SHARD);
        install(BASIC_MODULE_DB);
        install(BASIC_MODULE_SERVICE);
        
        // Adds KFModule's DAO and service bindings.
        install(KFModule.DB_MODULE_DAO);
        install(KFModule.DB_MODULE_SERVICE);
 
        
        // Registers the startup-stage action defined in StartUpModule.
        install(new StartUpModule());
    }
    
    
    /**
     * Each entity class added to the multibinder is paired with a bindDao call for its DAO
     * interface.
     */
    public final static Module BASIC_MODULE_DB = new AbstractModule() {
        @Override
        protected void configure() {
            Multibinder<Class> entityShardMultibinder = DalShardModule.createEntityClassMutilbinder(binder());
            entityShardMultibinder.addBinding().toInstance(DistrictAreaEntity.class);
            DalShardModule.bindDao(binder(),IDistrictAreaDao.class);

            entityShardMultibinder.addBinding().toInstance(ShopInfoEntity.class);
            DalShardModule.bindDao(binder(),IShopDao.class);

        }

    };
    
    /** 公共服务 **/
    public final static Module BASIC_MODULE_SERVICE = new ServiceModule() {
        @Override
        protected void configure() {
        	  // Uses this app's KfShopServiceImpl as the IShopService implementation.
        	  bindService(IShopService.class, KfShopServiceImpl.class);
        }

    };

    
    

}
