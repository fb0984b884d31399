/*
 * Binds the TTS center service layer. It installs the schedule service module, creates
 * GlobalServiceImpl eagerly, binds ITtsCenterServer to TtsCenterServiceImpl through
 * ServiceModule's bindService, and installs the QR service and DB modules plus the cloud-storage
 * service module.
 */
package com.obbedex.business.ttscenter.guice;

import com.obbedex.business.ttscenter.modules.tts.ITtsCenterServer;
import com.obbedex.business.ttscenter.modules.tts.impl.TtsCenterServiceImpl;
import com.obbedex.business.ttscenter.service.common.GlobalServiceImpl;
import com.obbedex.walnut.basicservice.guice.BasicModuleFactory;
import com.obbedex.walnut.basicservice.module.cloudstorage.CloudStorageModule;
import com.my.comservice.service.schedule.intergration.guice.ScheduleServiceModule;
import com.my.mycommon.service.ServiceModule;

public class TTSServiceModule extends ServiceModule {
	@Override
    protected void configure() {
		install(new ScheduleServiceModule());
		
		// Eager singleton, so it is built when the injector is created rather than on first
		// lookup; TtsCenterServiceImpl reaches its I/O executor through the static
		// GlobalServiceImpl.getIoOperationService().
		bind(GlobalServiceImpl.class).asEagerSingleton();
		
        bindService(ITtsCenterServer.class, TtsCenterServiceImpl.class);
		
        install (BasicModuleFactory.BASIC_MODULE_QR_SERVICE);
        install (BasicModuleFactory.BASIC_MODULE_QR_DB);
        
        install (CloudStorageModule.BASIC_MODULE_CLOUDSTORAGE_SERVICE);
	}
}
