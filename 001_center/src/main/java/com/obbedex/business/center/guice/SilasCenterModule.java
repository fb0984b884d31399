/*
 * Registers the center's data-access and domain modules and binds its service interfaces to
 * implementations through the inherited bindService. It installs core, user and eshop database
 * access, cloud storage, WeChat, QR code, activity and KF modules. It then maps six interfaces,
 * including the global service that the application's doStart fetches and initializes.
 */
package com.obbedex.business.center.guice;

import com.obbedex.business.center.modules.courier.ICourierLogic;
import com.obbedex.business.center.modules.courier.impl.CourierLogicImpl;
import com.obbedex.business.center.modules.msg.service.IMessageService;
import com.obbedex.business.center.modules.msg.service.IMsgTemplateLogic;
import com.obbedex.business.center.modules.msg.service.impl.MessageServiceImpl;
import com.obbedex.business.center.modules.msg.service.impl.MsgTemplateLogicImpl;
import com.obbedex.business.center.modules.order.IOrderService;
import com.obbedex.business.center.modules.order.impl.Order4CenterServiceImpl;
import com.obbedex.business.center.service.courier.ICourierMsgService;
import com.obbedex.business.center.service.courier.impl.CourierMsgServiceImpl;
import com.obbedex.business.center.service.global.IGlobalService;
import com.obbedex.business.center.service.global.impl.GlobalServiceImpl;
import com.obbedex.walnut.basicservice.guice.BasicModuleFactory;
import com.obbedex.walnut.basicservice.module.activity.ActivityModule;
import com.obbedex.walnut.basicservice.module.cloudstorage.CloudStorageModule;
import com.obbedex.walnut.eshopservice.guice.EshopModuleFactory;
import com.my.mycommon.service.ServiceModule;

public class SilasCenterModule extends ServiceModule {
	
	@Override
	protected void configure(){
		
		//核心数据库访问
        install(BasicModuleFactory.BASIC_MODULE_CORE_DB);
        //用户数据库访问
        install(BasicModuleFactory.BASIC_MODULE_USER_DB);
		//核心购物模块访问
        install(EshopModuleFactory.BASIC_MODULE_CORE_DB);
		//云存储服务
        install(CloudStorageModule.BASIC_MODULE_CLOUDSTORAGE_SERVICE);
		//注册微信服务
		install(BasicModuleFactory.BASIC_MODULE_WEIXIN_SERVICE);
		install(BasicModuleFactory.BASIC_MODULE_WEIXIN_DB);
		//注册二维码服务
		install(BasicModuleFactory.BASIC_MODULE_QR_SERVICE);
		install(BasicModuleFactory.BASIC_MODULE_QR_DB);
		//注册活动服务
		install(ActivityModule.BASIC_MODULE_ACTIVITY_DB);
		install(ActivityModule.BASIC_MODULE_ACTIVITY_SERVICE);
		// The KF service and its database module are installed as a pair, like the QR code and
		// activity modules above.
		install(BasicModuleFactory.BASIC_MODULE_KF_SERVICE);
		install(BasicModuleFactory.BASIC_MODULE_KF_DB);

		
		// The IGlobalService bound here is the instance that SilasCenterApp.doStart takes from the
		// injector and calls init on.
		bindService(IGlobalService.class,GlobalServiceImpl.class);
		bindService(ICourierLogic.class,CourierLogicImpl.class);
		bindService(IMsgTemplateLogic.class, MsgTemplateLogicImpl.class);
		bindService(IOrderService.class, Order4CenterServiceImpl.class);
		bindService(IMessageService.class, MessageServiceImpl.class);
		bindService(ICourierMsgService.class, CourierMsgServiceImpl.class);

	}
}
