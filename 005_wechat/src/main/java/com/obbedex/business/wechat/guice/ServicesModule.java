/*
 * Guice module that builds the service layer. It installs Redis, database, cloud storage, WeChat
 * pay, SMS and messaging, scheduling, WeChat, REST, app-specific DB and service, and menu script
 * modules.
 */
package com.obbedex.business.wechat.guice;

import com.foxinmy.weixin4j.cache.CacheStorager;
import com.google.inject.AbstractModule;
import com.obbedex.business.wechat.modules.wechat.guice.WechatModule;
import com.obbedex.business.wechat.modules.wechat.script.EventScriptModule;
import com.obbedex.business.wechat.resteasy.RestfulModule;
import com.obbedex.walnut.basicservice.guice.BasicModuleFactory;
import com.obbedex.walnut.basicservice.module.cloudstorage.CloudStorageModule;
import com.obbedex.walnut.basicservice.module.wechat.cache.RedisCacheImpl;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.comservice.guice.factory.DBModuleFactory;
import com.my.comservice.guice.factory.StaticModuleFactory;
import com.my.comservice.service.schedule.intergration.guice.ScheduleServiceModule;

public class ServicesModule extends AbstractModule {
	@Override
	protected void configure() {

		//Redis
		install(StaticModuleFactory.BASIC_MODULE_REDIS_CONF);
		install(StaticModuleFactory.BASIC_MODULE_REDIS_SERVICE);
		// Requests for a CacheStorager marked @ServiceRedis get RedisCacheImpl, created eagerly
		// when the injector is built instead of on first use.
		bind(CacheStorager.class).annotatedWith(ServiceRedis.class).to(RedisCacheImpl.class).asEagerSingleton();

		install(DBModuleFactory.BASE_MODULE_DB_XML_CONF);
		install(DBModuleFactory.BASE_MODULE_DAL_SHARD);
		install(CloudStorageModule.BASIC_MODULE_CLOUDSTORAGE_SERVICE);
		// 低级service层，先初始化
		// 支付
		install(BasicModuleFactory.BASIC_MODULE_WECHATPAY_CONF);
		install(BasicModuleFactory.BASIC_MODULE_WECHATPAY_SERVICE);
		install(BasicModuleFactory.BASIC_MODULE_SMS_CONF);
		install(BasicModuleFactory.BASIC_MODULE_MSG_SERVICE);
		// A fresh ScheduleServiceModule instance, unlike the shared static modules installed
		// around it.
		install(new ScheduleServiceModule());
		
		install(new WechatModule());
		install(new RestfulModule());
		// Both are static instances declared in SilasWechatModule, separate from the
		// SilasWechatModule the application adds itself.
		install(SilasWechatModule.BASIC_MODULE_DB);
		install(SilasWechatModule.BASIC_MODULE_SERVICE);

		//脚本
		install(EventScriptModule._MODULE_MENU_SCRIPTS);
	}

}
