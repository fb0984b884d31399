/*
 * Installs the infrastructure bindings the center service needs: scheduling, Redis configuration
 * and service, database configuration and shard access, SMS messaging, WeChat and WeChat Pay,
 * core, user and eshop services, and dispatch. The application constructor registers it alongside
 * two other modules.
 */
package com.obbedex.business.center.guice;

import com.foxinmy.weixin4j.cache.CacheStorager;
import com.google.inject.AbstractModule;
import com.obbedex.business.center.modules.dispatch.DispatchModule;
import com.obbedex.walnut.basicservice.guice.BasicModuleFactory;
import com.obbedex.walnut.basicservice.module.wechat.cache.RedisCacheImpl;
import com.obbedex.walnut.eshopservice.guice.EshopModuleFactory;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.comservice.guice.factory.DBModuleFactory;
import com.my.comservice.guice.factory.StaticModuleFactory;
import com.my.comservice.service.schedule.intergration.guice.ScheduleServiceModule;

public class ServicesModule  extends AbstractModule {
	@Override
    protected void configure() {
		install(new ScheduleServiceModule());
		//配置缓存服务
		install(StaticModuleFactory.BASIC_MODULE_REDIS_CONF);
		install(StaticModuleFactory.BASIC_MODULE_REDIS_SERVICE);
		// Requests for CacheStorager qualified by @ServiceRedis resolve to RedisCacheImpl. It is
		// created eagerly, when the injector is built rather than on first use, so its
		// construction errors show up at startup.
		bind(CacheStorager.class).annotatedWith(ServiceRedis.class).to(RedisCacheImpl.class).asEagerSingleton();
		//配置数据库
		install(DBModuleFactory.BASE_MODULE_DB_XML_CONF);
		install(DBModuleFactory.BASE_MODULE_DAL_SHARD);
		//注册短信服务
		install(BasicModuleFactory.BASIC_MODULE_SMS_CONF);
		install(BasicModuleFactory.BASIC_MODULE_MSG_SERVICE);
		//注册微信服务
		install(BasicModuleFactory.BASIC_MODULE_WEIXIN_SERVICE);
		install(BasicModuleFactory.BASIC_MODULE_WEIXIN_DB);
		install(BasicModuleFactory.BASIC_MODULE_WECHATPAY_CONF);
		install(BasicModuleFactory.BASIC_MODULE_WECHATPAY_SERVICE);
		//注册核心服务
		install(BasicModuleFactory.BASIC_MODULE_CORE_SERVICE);
		install(BasicModuleFactory.BASIC_MODULE_USER_SERVICE);
		install(EshopModuleFactory.BASIC_MODULE_CORE_SERVICE);
		
        //DispatchModule
        install(new DispatchModule());	
	}
}
