/*
 * Supplies the Guice modules for WeChat: persistence wiring, the account, authorization link and
 * logic services, the pay settings and the pay services. Both settings files are read while a
 * module's configure runs, which is when an injector is built from it. The same step hands the
 * HTTP client factory the configured API url along with the default host. Settings are exposed as
 * Properties bound under the names in CONF and PAY_CONF.
 */
package com.obbedex.walnut.basicservice.module.wechat;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;
import com.my.dal.intergration.guice.DalShardModule;
import com.my.mycommon.MapConfig;
import com.my.mycommon.service.ServiceModule;
import com.obbedex.walnut.basicservice.module.wechat.config.WechatHttpClientFactory;
import com.obbedex.walnut.basicservice.module.wechat.dao.IWechatMenuDao;
import com.obbedex.walnut.basicservice.module.wechat.dao.IWeixinAccountDao;
import com.obbedex.walnut.basicservice.module.wechat.dao.IWeixinAuthLinkDao;
import com.obbedex.walnut.basicservice.module.wechat.entity.WechatMenuEntity;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAccountEntity;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAuthLinkEntity;
import com.obbedex.walnut.basicservice.module.wechat.logic.IWechatLogic;
import com.obbedex.walnut.basicservice.module.wechat.logic.impl.WechatLogicImpl;
import com.obbedex.walnut.basicservice.module.wechat.service.IWeixinAccountService;
import com.obbedex.walnut.basicservice.module.wechat.service.IWeixinAuthLinkService;
import com.obbedex.walnut.basicservice.module.wechat.service.WechatPayService;
import com.obbedex.walnut.basicservice.module.wechat.service.WechatProxyService;
import com.obbedex.walnut.basicservice.module.wechat.service.impl.WeixinAccountServiceImpl;
import com.obbedex.walnut.basicservice.module.wechat.service.impl.WeixinAuthLinkServiceImpl;
import com.obbedex.walnut.eshopservice.module.pay.IWechatPayLogic;
import com.obbedex.walnut.eshopservice.module.pay.impl.WechatPayLogicImpl;

import java.util.Properties;

/**
 * The WeChat modules (BasicModuleFactory's WEIXIN and WECHATPAY constants). Settings: wechat/wechat.conf.xml
 * (wechat.api.url, wechat.component.appid/secret, wechat.mp.APPID.secret) and wechat/wechatpay.conf.xml
 * (wechatpay.api.url, wechatpay.APPID.mchid/key/cert/certkey); an api url sends weixin4j's requests there.
 */
public final class WechatModules {
    public static final String CONF = "WECHAT.CONF";
    public static final String PAY_CONF = "WECHATPAY.CONF";
    public static final String CONF_FILE = "wechat/wechat.conf.xml";
    public static final String PAY_CONF_FILE = "wechat/wechatpay.conf.xml";

    /**
     * Holds only static modules, so it is never instantiated.
     */
    private WechatModules() {
    }

    /**
     * Reads the required file, then passes the default server and the url under urlKey to
     * WechatHttpClientFactory.route; that url is null when the file lacks the key. This runs again
     * each time a module calling it is configured.
     */
    private static Properties load(String file, String urlKey, String server) {
        Properties conf = MapConfig.requireProperties(file);
        WechatHttpClientFactory.route(server, conf.getProperty(urlKey));
        return conf;
    }

    /**
     * Registers the three WeChat entity classes with the sharded DAL's entity multibinder and
     * binds a DAO for each.
     */
    public static final Module WEIXIN_DB = new AbstractModule() {
        @Override
        @SuppressWarnings("rawtypes")
        protected void configure() {
            Multibinder<Class> entities = DalShardModule.createEntityClassMutilbinder(binder());
            entities.addBinding().toInstance(WeixinAccountEntity.class);
            entities.addBinding().toInstance(WeixinAuthLinkEntity.class);
            entities.addBinding().toInstance(WechatMenuEntity.class);
            DalShardModule.bindDao(binder(), IWeixinAccountDao.class);
            DalShardModule.bindDao(binder(), IWeixinAuthLinkDao.class);
            DalShardModule.bindDao(binder(), IWechatMenuDao.class);
        }
    };

    /**
     * Loads the wechat settings during configure and binds the services. WechatProxyService is an
     * eager singleton, so it is built as soon as the injector is, not on first use.
     */
    public static final Module WEIXIN_SERVICE = new ServiceModule() {
        @Override
        protected void configure() {
            bind(Properties.class).annotatedWith(Names.named(CONF))
                    .toInstance(load(CONF_FILE, "wechat.api.url", "https://api.weixin.qq.com"));
            bindService(IWeixinAccountService.class, WeixinAccountServiceImpl.class);
            bindService(IWeixinAuthLinkService.class, WeixinAuthLinkServiceImpl.class);
            bindService(IWechatLogic.class, WechatLogicImpl.class);
            bind(WechatProxyService.class).asEagerSingleton();
        }
    };

    /**
     * Holds the pay settings alone, in a module separate from the pay services below, so they are
     * loaded and routed to the pay API host only where this module is installed.
     */
    public static final Module WECHATPAY_CONF = new AbstractModule() {
        @Override
        protected void configure() {
            bind(Properties.class).annotatedWith(Names.named(PAY_CONF))
                    .toInstance(load(PAY_CONF_FILE, "wechatpay.api.url", "https://api.mch.weixin.qq.com"));
        }
    };

    public static final Module WECHATPAY_SERVICE = new ServiceModule() {
        @Override
        protected void configure() {
            // As an eager singleton, it is created when the injector starts.
            bind(WechatPayService.class).asEagerSingleton();
            bindService(IWechatPayLogic.class, WechatPayLogicImpl.class);
        }
    };
}
