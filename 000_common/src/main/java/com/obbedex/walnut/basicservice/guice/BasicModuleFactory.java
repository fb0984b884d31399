/*
 * Holds the Guice modules an application installs to get the basic services. Each area comes as a
 * DB module, which registers entity classes and binds DAOs through DalShardModule, and a
 * ServiceModule, which installs that DB module and binds its services with bindService. Services
 * bound that way are created eagerly and appear in the ServiceEnrty set the event manager scans.
 * Guice configures a given module instance once per injector, so a DB module reached from several
 * service modules binds only once. The SMS lookup needs the properties that BASIC_MODULE_SMS_CONF
 * supplies, and the WeChat fields are the WechatModules instances themselves.
 */
package com.obbedex.walnut.basicservice.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Binder;
import com.google.inject.Module;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.my.basicservcie.INameResourceService;
import com.my.dal.intergration.guice.DalShardModule;
import com.my.mycommon.MapConfig;
import com.my.mycommon.service.ServiceModule;
import com.obbedex.walnut.basicservice.common.annotation.ServiceSms;
import com.obbedex.walnut.basicservice.module.district.dao.IDistrictAreaDao;
import com.obbedex.walnut.basicservice.module.district.entity.DistrictAreaEntity;
import com.obbedex.walnut.basicservice.module.district.service.IDistrictAreaService;
import com.obbedex.walnut.basicservice.module.district.service.impl.DistrictAreaServiceImpl;
import com.obbedex.walnut.basicservice.module.fun.dao.IModuleFunctionDao;
import com.obbedex.walnut.basicservice.module.fun.entity.ModuleFunctionEntity;
import com.obbedex.walnut.basicservice.module.fun.service.IModuleFunctionService;
import com.obbedex.walnut.basicservice.module.fun.service.impl.ModuleFunctionServiceImpl;
import com.obbedex.walnut.basicservice.module.kf.IKFHastenOrderLogService;
import com.obbedex.walnut.basicservice.module.kf.IKFService;
import com.obbedex.walnut.basicservice.module.kf.IKFUserAdviceMsgService;
import com.obbedex.walnut.basicservice.module.kf.dao.IKFHastenOrderLogDao;
import com.obbedex.walnut.basicservice.module.kf.dao.IKFUserAdviceMsgDao;
import com.obbedex.walnut.basicservice.module.kf.entity.KFHastenOrderLogEntity;
import com.obbedex.walnut.basicservice.module.kf.entity.KFUserAdviceMsgEntity;
import com.obbedex.walnut.basicservice.module.kf.impl.KFHastenOrderLogServiceImpl;
import com.obbedex.walnut.basicservice.module.kf.impl.KFServiceImpl;
import com.obbedex.walnut.basicservice.module.kf.impl.KFUserAdviceMsgServiceImpl;
import com.obbedex.walnut.basicservice.module.msg.tipmsg.dao.ITipMsgDao;
import com.obbedex.walnut.basicservice.module.msg.tipmsg.entity.TipMsgEntity;
import com.obbedex.walnut.basicservice.module.msg.tipmsg.service.ITipMsgService;
import com.obbedex.walnut.basicservice.module.msg.tipmsg.service.impl.TipMsgServiceImpl;
import com.obbedex.walnut.basicservice.module.org.corp.dao.ICorpInfoDao;
import com.obbedex.walnut.basicservice.module.org.corp.entity.CorpInfoEntity;
import com.obbedex.walnut.basicservice.module.org.corp.service.ICorpInfoService;
import com.obbedex.walnut.basicservice.module.org.corp.service.impl.CorpInfoServiceImpl;
import com.obbedex.walnut.basicservice.module.org.logic.IOrgLogic;
import com.obbedex.walnut.basicservice.module.org.logic.impl.OrgLogicImpl;
import com.obbedex.walnut.basicservice.module.org.shop.dao.IShopDao;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.service.IShopService;
import com.obbedex.walnut.basicservice.module.org.shop.service.impl.ShopServiceImpl;
import com.obbedex.walnut.basicservice.module.platform.IPlatformUserService;
import com.obbedex.walnut.basicservice.module.platform.dao.IPlatformUserDao;
import com.obbedex.walnut.basicservice.module.platform.entity.PlatformUserEntity;
import com.obbedex.walnut.basicservice.module.platform.impl.PlatformUserServiceImpl;
import com.obbedex.walnut.basicservice.module.product.dao.IBrandDao;
import com.obbedex.walnut.basicservice.module.product.dao.IOrgProductDao;
import com.obbedex.walnut.basicservice.module.product.entity.BrandEntity;
import com.obbedex.walnut.basicservice.module.product.entity.OrgProductEntity;
import com.obbedex.walnut.basicservice.module.product.service.IBrandService;
import com.obbedex.walnut.basicservice.module.product.service.IOrgProductService;
import com.obbedex.walnut.basicservice.module.product.service.impl.BrandServiceImpl;
import com.obbedex.walnut.basicservice.module.product.service.impl.OrgProductServiceImpl;
import com.obbedex.walnut.basicservice.module.qr.IQRCodeService;
import com.obbedex.walnut.basicservice.module.sms.ISMS;
import com.obbedex.walnut.basicservice.module.sms.impl.HttpSmsImpl;
import com.obbedex.walnut.basicservice.module.user.dao.IBindOrgUser4WechatDao;
import com.obbedex.walnut.basicservice.module.user.dao.ICourierTracksDao;
import com.obbedex.walnut.basicservice.module.user.dao.ICourierUserDao;
import com.obbedex.walnut.basicservice.module.user.dao.IOrgUser4TelephoneDao;
import com.obbedex.walnut.basicservice.module.user.dao.IOrgUser4WeixinDao;
import com.obbedex.walnut.basicservice.module.user.dao.IOrgUserAddressDao;
import com.obbedex.walnut.basicservice.module.user.dao.ITelephoneUserInfoDao;
import com.obbedex.walnut.basicservice.module.user.dao.IUserAddress4OrgDao;
import com.obbedex.walnut.basicservice.module.user.dao.IWeixinUserInfoDao;
import com.obbedex.walnut.basicservice.module.user.entity.BindOrgUser4WechatEntity;
import com.obbedex.walnut.basicservice.module.user.entity.CourierTracksEntity;
import com.obbedex.walnut.basicservice.module.user.entity.CourierUserEntity;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4TelephoneEntity;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4WeixinEntity;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUserAddressEntity;
import com.obbedex.walnut.basicservice.module.user.entity.TelephoneUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.entity.UserAddress4OrgEntity;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.service.IBindOrgUser4WechatService;
import com.obbedex.walnut.basicservice.module.user.service.ICourierTracksService;
import com.obbedex.walnut.basicservice.module.user.service.ICourierUserService;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUser4TelephoneService;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUser4WeixinService;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUserAddressService;
import com.obbedex.walnut.basicservice.module.user.service.ITelephoneUserService;
import com.obbedex.walnut.basicservice.module.user.service.IUserAddress4OrgService;
import com.obbedex.walnut.basicservice.module.user.service.IWeixinUserService;
import com.obbedex.walnut.basicservice.module.user.service.impl.BindOrgUser4WechatServiceImpl;
import com.obbedex.walnut.basicservice.module.user.service.impl.CourierTracksServiceImpl;
import com.obbedex.walnut.basicservice.module.user.service.impl.CourierUserServiceImpl;
import com.obbedex.walnut.basicservice.module.user.service.impl.OrgUser4TelephoneServiceImpl;
import com.obbedex.walnut.basicservice.module.user.service.impl.OrgUser4WeixinServiceImpl;
import com.obbedex.walnut.basicservice.module.user.service.impl.OrgUserAddressServiceImpl;
import com.obbedex.walnut.basicservice.module.user.service.impl.TelephoneUserServiceImpl;
import com.obbedex.walnut.basicservice.module.user.service.impl.UserAddress4OrgServiceImpl;
import com.obbedex.walnut.basicservice.module.user.service.impl.WeixinUserServiceImpl;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Guice modules of the basic services.
 */
public final class BasicModuleFactory {
    private BasicModuleFactory() {
    }

    /** QR codes keep no table of their own. */
    public static final Module BASIC_MODULE_QR_DB = new AbstractModule() {
        @Override
        protected void configure() {
        }
    };

    /**
     * Extends ServiceModule but never calls bindService, so it adds nothing to the ServiceEnrty
     * set.
     */
    public static final Module BASIC_MODULE_QR_SERVICE = new ServiceModule() {
        @Override
        protected void configure() {
            // Bound with toInstance: the anonymous object is used as given and gets no
            // ServiceEnrty, so it is never scanned for @MyListener methods. It overrides nothing,
            // so every call runs IQRCodeService's own default bodies.
            bind(IQRCodeService.class).toInstance(new IQRCodeService() {
            });
        }
    };

    /** The SMS channels: sms/sms.conf.xml gives each channel's gateway as "name.url" and its sign as "name.sign". */
    public static final String SMS_CONF_FILE = "sms/sms.conf.xml";

    /**
     * Adds the entity class to the set binder that DalShardModule.createEntityClassMutilbinder
     * returns, then passes the DAO interface to DalShardModule.bindDao; every entity and DAO pair
     * in the DB modules below goes through here.
     */
    private static void bindDao(Binder binder, Class<?> entityClass, Class<?> daoClass) {
        DalShardModule.createEntityClassMutilbinder(binder).addBinding().toInstance(entityClass);
        DalShardModule.bindDao(binder, daoClass);
    }

    /** Orgs (shops, corps), platform users, function modules, districts, products and tip messages. */
    public static final Module BASIC_MODULE_CORE_DB = new AbstractModule() {
        // Eight entity and DAO pairs. Tip messages are among them, which is why
        // BASIC_MODULE_MSG_SERVICE installs this module as well.
        @Override
        protected void configure() {
            bindDao(binder(), ShopInfoEntity.class, IShopDao.class);
            bindDao(binder(), CorpInfoEntity.class, ICorpInfoDao.class);
            bindDao(binder(), PlatformUserEntity.class, IPlatformUserDao.class);
            bindDao(binder(), ModuleFunctionEntity.class, IModuleFunctionDao.class);
            bindDao(binder(), DistrictAreaEntity.class, IDistrictAreaDao.class);
            // Products and brands are registered here with the orgs, so the product services bound
            // in BASIC_MODULE_CORE_SERVICE get their DAOs from this same module.
            bindDao(binder(), OrgProductEntity.class, IOrgProductDao.class);
            bindDao(binder(), BrandEntity.class, IBrandDao.class);
            bindDao(binder(), TipMsgEntity.class, ITipMsgDao.class);
        }
    };

    public static final Module BASIC_MODULE_CORE_SERVICE = new ServiceModule() {
        @Override
        protected void configure() {
            // Installing the DB module here binds the DAOs whenever this module is used.
            // Installing BASIC_MODULE_CORE_DB separately as well does no harm, since Guice
            // configures a module instance only once.
            install(BASIC_MODULE_CORE_DB);
            // Each bindService makes an eager singleton, built while the injector is created, and
            // records a ServiceEnrty, so the service's @MyListener methods receive events.
            bindService(IShopService.class, ShopServiceImpl.class);
            bindService(ICorpInfoService.class, CorpInfoServiceImpl.class);
            // The logic class also goes through bindService, so it is eager and reachable by the
            // event manager like the services.
            bindService(IOrgLogic.class, OrgLogicImpl.class);
            bindService(IPlatformUserService.class, PlatformUserServiceImpl.class);
            bindService(IModuleFunctionService.class, ModuleFunctionServiceImpl.class);
            bindService(IDistrictAreaService.class, DistrictAreaServiceImpl.class);
            bindService(IOrgProductService.class, OrgProductServiceImpl.class);
            bindService(IBrandService.class, BrandServiceImpl.class);
        }
    };

    /** WeChat and telephone users, their orgs and addresses, couriers and their tracks. */
    public static final Module BASIC_MODULE_USER_DB = new AbstractModule() {
        @Override
        protected void configure() {
            // Nine pairs, matching the nine services that BASIC_MODULE_USER_SERVICE binds.
            bindDao(binder(), WeixinUserInfoEntity.class, IWeixinUserInfoDao.class);
            bindDao(binder(), TelephoneUserInfoEntity.class, ITelephoneUserInfoDao.class);
            bindDao(binder(), OrgUser4WeixinEntity.class, IOrgUser4WeixinDao.class);
            bindDao(binder(), OrgUser4TelephoneEntity.class, IOrgUser4TelephoneDao.class);
            bindDao(binder(), OrgUserAddressEntity.class, IOrgUserAddressDao.class);
            bindDao(binder(), UserAddress4OrgEntity.class, IUserAddress4OrgDao.class);
            bindDao(binder(), BindOrgUser4WechatEntity.class, IBindOrgUser4WechatDao.class);
            bindDao(binder(), CourierUserEntity.class, ICourierUserDao.class);
            bindDao(binder(), CourierTracksEntity.class, ICourierTracksDao.class);
        }
    };

    public static final Module BASIC_MODULE_USER_SERVICE = new ServiceModule() {
        @Override
        protected void configure() {
            // Installs only the user tables here, not the core ones.
            install(BASIC_MODULE_USER_DB);
            bindService(IWeixinUserService.class, WeixinUserServiceImpl.class);
            bindService(ITelephoneUserService.class, TelephoneUserServiceImpl.class);
            bindService(IOrgUser4WeixinService.class, OrgUser4WeixinServiceImpl.class);
            bindService(IOrgUser4TelephoneService.class, OrgUser4TelephoneServiceImpl.class);
            bindService(IOrgUserAddressService.class, OrgUserAddressServiceImpl.class);
            bindService(IUserAddress4OrgService.class, UserAddress4OrgServiceImpl.class);
            bindService(IBindOrgUser4WechatService.class, BindOrgUser4WechatServiceImpl.class);
            bindService(ICourierUserService.class, CourierUserServiceImpl.class);
            // All nine user services are eager, so each is built when the injector is created,
            // even if nothing injects it.
            bindService(ICourierTracksService.class, CourierTracksServiceImpl.class);
        }
    };

    /** Customer service: hasten logs and users' advice. */
    public static final Module BASIC_MODULE_KF_DB = new AbstractModule() {
        @Override
        protected void configure() {
            // Two pairs, both installed by BASIC_MODULE_KF_SERVICE.
            bindDao(binder(), KFHastenOrderLogEntity.class, IKFHastenOrderLogDao.class);
            bindDao(binder(), KFUserAdviceMsgEntity.class, IKFUserAdviceMsgDao.class);
        }
    };

    public static final Module BASIC_MODULE_KF_SERVICE = new ServiceModule() {
        @Override
        protected void configure() {
            // Installs the KF tables, and the three services below join the ServiceEnrty set.
            install(BASIC_MODULE_KF_DB);
            bindService(IKFService.class, KFServiceImpl.class);
            bindService(IKFHastenOrderLogService.class, KFHastenOrderLogServiceImpl.class);
            bindService(IKFUserAdviceMsgService.class, KFUserAdviceMsgServiceImpl.class);
        }
    };

    public static final Module BASIC_MODULE_SMS_CONF = new AbstractModule() {
        @Provides
        @Singleton
        @Named("SMS.CONF")
        Properties smsConf() {
            // @Singleton keeps one Properties object per injector, so the file is read once rather
            // than on each injection.
            return MapConfig.requireProperties(SMS_CONF_FILE);
        }
    };

    /** The SMS channels by name (@ServiceSms) and the tip messages. */
    public static final Module BASIC_MODULE_MSG_SERVICE = new ServiceModule() {
        @Override
        protected void configure() {
            // Installs the core DB for the tip message table; Guice runs it only once even when
            // BASIC_MODULE_CORE_SERVICE installs it too.
            install(BASIC_MODULE_CORE_DB);
            bindService(ITipMsgService.class, TipMsgServiceImpl.class);
        }

        // Provides the SMS channel lookup under @ServiceSms. It needs a @Named("SMS.CONF")
        // Properties binding, such as the one BASIC_MODULE_SMS_CONF provides, and injector
        // creation fails without one.
        @Provides
        @Singleton
        @ServiceSms
        INameResourceService<ISMS> smsService(@Named("SMS.CONF") final Properties conf) {
            // One cache per provided lookup; @Singleton makes that one per injector, so each
            // channel's HttpSmsImpl is built once and shared.
            final Map<String, ISMS> channels = new ConcurrentHashMap<>();
            // A name with no name.url entry gives null and is not cached. Otherwise
            // computeIfAbsent builds an HttpSmsImpl once from the trimmed url and the sign as
            // stored, which is null if absent. With notice.url set, for example, the first lookup
            // of notice builds the channel and later lookups return that same object.
            return name -> conf.getProperty(name + ".url") == null ? null : channels.computeIfAbsent(name,
                    n -> new HttpSmsImpl(conf.getProperty(n + ".url").trim(), conf.getProperty(n + ".sign")));
        }
    };

    /** fire(key, param) calls the @MyListener(key) methods of the services bound with bindService. */
    public static final Module BASIC_MODULE_EVENT_SERVICE = new ServiceModule() {
        // No DB module is installed, because the manager reads only the injector.
        @Override
        protected void configure() {
            // Bound with bindService, so the manager is an eager singleton and is itself in the
            // ServiceEnrty set it scans. Its Injector field is filled because Guice binds Injector
            // in every injector.
            bindService(com.obbedex.walnut.basicservice.common.event.IEventMgrService.class,
                    com.obbedex.walnut.basicservice.common.event.impl.EventMgrServiceImpl.class);
        }
    };

    /** WeChat: accounts, component and official-account APIs (wechat/wechat.conf.xml); tables of WEIXIN_DB. */
    public static final Module BASIC_MODULE_WEIXIN_SERVICE = com.obbedex.walnut.basicservice.module.wechat.WechatModules.WEIXIN_SERVICE;

    /**
     * The same instance as WechatModules.WEIXIN_DB, so installing it under either name configures
     * it once per injector.
     */
    public static final Module BASIC_MODULE_WEIXIN_DB = com.obbedex.walnut.basicservice.module.wechat.WechatModules.WEIXIN_DB;

    /** WeChat pay: merchant accounts (wechat/wechatpay.conf.xml), WechatPayService and IWechatPayLogic. */
    public static final Module BASIC_MODULE_WECHATPAY_CONF = com.obbedex.walnut.basicservice.module.wechat.WechatModules.WECHATPAY_CONF;

    /**
     * The same object as WechatModules.WECHATPAY_SERVICE, so this field and the WechatModules
     * field are interchangeable.
     */
    public static final Module BASIC_MODULE_WECHATPAY_SERVICE = com.obbedex.walnut.basicservice.module.wechat.WechatModules.WECHATPAY_SERVICE;
}
