/*
 * Binds the business services. It installs the scheduling and cloud-storage modules, makes
 * GlobalServiceImpl an eager singleton, and maps IKFCenterServer to KFCenterServiceImpl.
 */
package com.obbedex.business.kfcenter.guice;

import com.obbedex.business.kfcenter.modules.telkf.IKFCenterServer;
import com.obbedex.business.kfcenter.modules.telkf.impl.KFCenterServiceImpl;
import com.obbedex.business.kfcenter.service.common.GlobalServiceImpl;
import com.obbedex.walnut.basicservice.module.cloudstorage.CloudStorageModule;
import com.my.comservice.service.schedule.intergration.guice.ScheduleServiceModule;
import com.my.mycommon.service.ServiceModule;

/** 
 * 业务服务 
 *    */
public class KFCenterServiceModule extends ServiceModule {
    @Override
    protected void configure() {
    	install(new ScheduleServiceModule());
    	
    	// Created once when the injector is built. KFCenterApp.doStart and StartUpModule both
    	// receive this same instance.
    	bind(GlobalServiceImpl.class).asEagerSingleton();
        bindService(IKFCenterServer.class, KFCenterServiceImpl.class);
        
        /***********云存储**************/
        install(CloudStorageModule.BASIC_MODULE_CLOUDSTORAGE_SERVICE);
        
    }

}
