/*
 * Guice module that assembles the service-side bindings by installing prebuilt modules in a fixed
 * sequence: scheduling, region, Redis, database and sharded data access, WeChat pay, SMS,
 * messaging, core, user, eshop core and events. It also binds CacheStorager under the
 * @ServiceRedis qualifier to RedisCacheImpl. At configure time it scans the
 * com.obbedex.business.eshop package and gives every concrete @NettyController class a second,
 * annotated binding that points at its plain binding.
 */
package com.obbedex.business.eshop.guice;

import com.foxinmy.weixin4j.cache.CacheStorager;
import com.google.inject.AbstractModule;
import com.google.inject.Key;
import com.obbedex.walnut.basicservice.common.utils.PackageUtil;
import com.obbedex.walnut.basicservice.guice.BasicModuleFactory;
import com.obbedex.walnut.basicservice.module.wechat.cache.RedisCacheImpl;
import com.obbedex.walnut.eshopservice.guice.EshopModuleFactory;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.comservice.guice.factory.DBModuleFactory;
import com.my.comservice.guice.factory.StaticModuleFactory;
import com.my.comservice.service.schedule.intergration.guice.ScheduleServiceModule;
import com.my.mycommon.annotation.NettyController;

import java.lang.reflect.Modifier;
import java.util.Set;

public class EshopServiceModule extends AbstractModule{

    @Override
    protected void configure() {
        install(new ScheduleServiceModule());
        // 区域模块注入
        install(StaticModuleFactory.BASIC_MODULE_REGION_CONF);
        install(StaticModuleFactory.BASIC_MODULE_REGION_SERVICE);
        install(StaticModuleFactory.BASIC_MODULE_REDIS_CONF);
        install(StaticModuleFactory.BASIC_MODULE_REDIS_SERVICE);
        //使用 @ServiceRedis代替@Named,作注解
        bind(CacheStorager.class).annotatedWith(ServiceRedis.class).to(RedisCacheImpl.class).asEagerSingleton();

        install(DBModuleFactory.BASE_MODULE_DB_XML_CONF);
        install(DBModuleFactory.BASE_MODULE_DAL_SHARD);

        install(BasicModuleFactory.BASIC_MODULE_WECHATPAY_CONF);
        install(BasicModuleFactory.BASIC_MODULE_WECHATPAY_SERVICE);
        install(BasicModuleFactory.BASIC_MODULE_SMS_CONF);
        install(BasicModuleFactory.BASIC_MODULE_MSG_SERVICE);

        install(BasicModuleFactory.BASIC_MODULE_CORE_SERVICE);
        install(BasicModuleFactory.BASIC_MODULE_USER_SERVICE);
        install(EshopModuleFactory.BASIC_MODULE_CORE_SERVICE);

        install(BasicModuleFactory.BASIC_MODULE_EVENT_SERVICE);
        // The scan runs each time configure() runs, so the set of controllers is fixed while the
        // injector is being built.
        Set<Class<?>> classSet = PackageUtil.getPackageClasses("com.obbedex.business.eshop", null);

        // 为带 @NettyController 注解的非抽象类绑定注解键
        for (Class<?> clazz : classSet) {
            // Interfaces and abstract classes both carry the abstract modifier; skipping them
            // avoids linking to a type Guice cannot construct on its own.
            if (Modifier.isAbstract(clazz.getModifiers())) {
                continue;
            }
            if (clazz.isAnnotationPresent(NettyController.class)) {
                Key key = Key.get(clazz);
                // Links Key(clazz, @NettyController) to the unannotated Key(clazz), so a lookup by
                // the annotation resolves through the class's own plain binding.
                bind(clazz).annotatedWith(NettyController.class).to(key);
            }
        }
    }
}
