/*
 * Guice module for the web layer: it pairs six logic and service interfaces with their
 * implementations through the inherited bindService helper. It then installs the database modules
 * for core, user and eshop core data, and the service and database modules for cloud storage,
 * Weixin, QR and KF.
 */
package com.obbedex.business.eshop.guice;

import com.obbedex.business.eshop.module.msg.ITipMsgLogic;
import com.obbedex.business.eshop.module.msg.impl.TipMsgLogicImpl;
import com.obbedex.business.eshop.module.order.logic.IOrderStatisticsLogic;
import com.obbedex.business.eshop.module.order.logic.IOrgOrderLogic;
import com.obbedex.business.eshop.module.order.logic.impl.OrderStatisticsLogicImpl;
import com.obbedex.business.eshop.module.order.logic.impl.OrgOrderLogicImpl;
import com.obbedex.business.eshop.module.wealth.coupon.logic.ICouponLogic;
import com.obbedex.business.eshop.module.wealth.coupon.logic.impl.CouponLogicImpl;
import com.obbedex.business.eshop.module.wealth.ticket.logic.ITicketLogic;
import com.obbedex.business.eshop.module.wealth.ticket.logic.impl.TicketLogicImpl;
import com.obbedex.business.eshop.service.global.IGlobalService;
import com.obbedex.business.eshop.service.global.impl.GlobalServiceImpl;
import com.obbedex.walnut.basicservice.guice.BasicModuleFactory;
import com.obbedex.walnut.basicservice.module.cloudstorage.CloudStorageModule;
import com.obbedex.walnut.eshopservice.guice.EshopModuleFactory;
import com.my.mycommon.service.ServiceModule;

public class WebServiceModule extends ServiceModule {

    @Override
    protected void configure() {
        // Each new logic interface needs its own pair here; an interface left out has no binding
        // to its implementation class in this module.
        bindService(IGlobalService.class, GlobalServiceImpl.class);
        bindService(IOrderStatisticsLogic.class, OrderStatisticsLogicImpl.class);
        bindService(ITicketLogic.class, TicketLogicImpl.class);
        bindService(ICouponLogic.class, CouponLogicImpl.class);
        bindService(IOrgOrderLogic.class, OrgOrderLogicImpl.class);
        bindService(ITipMsgLogic.class, TipMsgLogicImpl.class);

        // These are the DB-side modules; the matching core and user service modules are installed
        // in EshopServiceModule, not here.
        install(BasicModuleFactory.BASIC_MODULE_CORE_DB);
        install(BasicModuleFactory.BASIC_MODULE_USER_DB);
        install(EshopModuleFactory.BASIC_MODULE_CORE_DB);
        install(CloudStorageModule.BASIC_MODULE_CLOUDSTORAGE_SERVICE);
        install(BasicModuleFactory.BASIC_MODULE_WEIXIN_SERVICE);
        install(BasicModuleFactory.BASIC_MODULE_WEIXIN_DB);
        install(BasicModuleFactory.BASIC_MODULE_QR_SERVICE);
        install(BasicModuleFactory.BASIC_MODULE_QR_DB);
        install(BasicModuleFactory.BASIC_MODULE_KF_SERVICE);
        install(BasicModuleFactory.BASIC_MODULE_KF_DB);
    }
}
