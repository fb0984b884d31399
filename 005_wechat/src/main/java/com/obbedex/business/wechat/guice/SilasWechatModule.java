/*
 * Guice module for the application's own services. It binds the eshop, user-handle,
 * message-dispatch and menu service interfaces to their implementations and makes
 * GlobalServiceImpl an eager singleton. It also installs core, user, cloud storage, QR and
 * activity modules. It exposes two static modules for ServicesModule to install and a volatile
 * running flag that main clears on shutdown.
 */
package com.obbedex.business.wechat.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.obbedex.business.wechat.modules.component.logic.IWechatMsgDispatchLogic;
import com.obbedex.business.wechat.modules.component.logic.impl.WechatMsgDispatchLogicImpl;
import com.obbedex.business.wechat.modules.eshop.logic.IWechatEshopLogic;
import com.obbedex.business.wechat.modules.eshop.logic.impl.WechatEshopLogicImpl;
import com.obbedex.business.wechat.service.common.GlobalServiceImpl;
import com.obbedex.business.wechat.service.wechatuser.IWechatUserHandle;
import com.obbedex.business.wechat.service.wechatuser.impl.WechatUserHandleImpl;
import com.obbedex.walnut.basicservice.guice.BasicModuleFactory;
import com.obbedex.walnut.basicservice.module.activity.ActivityModule;
import com.obbedex.walnut.basicservice.module.cloudstorage.CloudStorageModule;
import com.obbedex.walnut.basicservice.module.wechat.service.IWechatMenuService;
import com.obbedex.walnut.basicservice.module.wechat.service.impl.WechatMenuServiceImpl;
import com.my.dal.intergration.guice.DalShardModule;
import com.my.mycommon.service.ServiceModule;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SilasWechatModule extends ServiceModule {
	/**
	 * Volatile, so a write from main's shutdown path is seen by other threads that read it.
	 */
	public static volatile boolean running = true;

    protected static final Logger logger = LoggerFactory.getLogger(SilasWechatModule.class);

    @Override
    protected void configure() {
		// bindService comes from the inherited ServiceModule.
		bindService(IWechatEshopLogic.class, WechatEshopLogicImpl.class);
		bindService(IWechatUserHandle.class, WechatUserHandleImpl.class);
		bindService(IWechatMsgDispatchLogic.class, WechatMsgDispatchLogicImpl.class);
		// Eager, so the instance exists once the injector is built; main then calls its init
		// through SilasWechatApp.init.
		bind(GlobalServiceImpl.class).asEagerSingleton();

        install(BasicModuleFactory.BASIC_MODULE_CORE_DB);
        install(BasicModuleFactory.BASIC_MODULE_CORE_SERVICE);
        install(BasicModuleFactory.BASIC_MODULE_USER_DB);
        install(BasicModuleFactory.BASIC_MODULE_USER_SERVICE);
		// ServicesModule installs this same module instance as well.
		install(CloudStorageModule.BASIC_MODULE_CLOUDSTORAGE_SERVICE);
		install(BasicModuleFactory.BASIC_MODULE_QR_SERVICE);
        install(BasicModuleFactory.BASIC_MODULE_QR_DB);
        install(ActivityModule.BASIC_MODULE_ACTIVITY_DB);
        install(ActivityModule.BASIC_MODULE_ACTIVITY_SERVICE);
		bindService(IWechatMenuService.class, WechatMenuServiceImpl.class);
	}

	/***
	 * DB类
	 */
	public final static Module BASIC_MODULE_DB = new AbstractModule() {
		@Override
		protected void configure() {
			// All this module does is hand its binder to DalShardModule's entity-class multibinder
			// factory.
			DalShardModule.createEntityClassMutilbinder(binder());
		}
	};
	/// 业务service绑定
	public final static Module BASIC_MODULE_SERVICE = new ServiceModule(){
		@Override
		protected void configure() {
		}
	};
}
