/*
 * Guice modules that wire the persistence and service layers of the shop services.
 * BASIC_MODULE_CORE_DB adds fifteen entity classes to the DAL's entity-class set and binds one DAO
 * interface for each. BASIC_MODULE_CORE_SERVICE installs that module and then binds thirteen
 * service interfaces to their implementations. Both modules are static final instances created
 * when the class loads, so every injector that uses them gets the same module objects. Installing
 * the service module alone also brings in the DB bindings.
 */
package com.obbedex.walnut.eshopservice.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.multibindings.Multibinder;
import com.my.dal.intergration.guice.DalShardModule;
import com.my.mycommon.service.ServiceModule;
import com.obbedex.walnut.eshopservice.module.courier.dao.ICourierOrderReceiptDao;
import com.obbedex.walnut.eshopservice.module.courier.dao.ICourierWeixinmessageDao;
import com.obbedex.walnut.eshopservice.module.courier.entity.CourierOrderReceiptEntity;
import com.obbedex.walnut.eshopservice.module.courier.entity.CourierWeixinmessageEntity;
import com.obbedex.walnut.eshopservice.module.courier.service.ICourierOrderReceiptService;
import com.obbedex.walnut.eshopservice.module.courier.service.ICourierWeixinmessageService;
import com.obbedex.walnut.eshopservice.module.courier.service.impl.CourierOrderReceiptServiceImpl;
import com.obbedex.walnut.eshopservice.module.courier.service.impl.CourierWeixinmessageServiceImpl;
import com.obbedex.walnut.eshopservice.module.order.dao.ICorpOrderDao;
import com.obbedex.walnut.eshopservice.module.order.dao.ICourierOrderDao;
import com.obbedex.walnut.eshopservice.module.order.dao.IOrderCommentDao;
import com.obbedex.walnut.eshopservice.module.order.dao.IOrderProductDao;
import com.obbedex.walnut.eshopservice.module.order.dao.IShopOrderDao;
import com.obbedex.walnut.eshopservice.module.order.entity.CorpOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.CourierOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderCommentEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.ShopOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.service.ICorpOrderService;
import com.obbedex.walnut.eshopservice.module.order.service.ICourierOrderService;
import com.obbedex.walnut.eshopservice.module.order.service.IOrderCommentService;
import com.obbedex.walnut.eshopservice.module.order.service.IOrderProductService;
import com.obbedex.walnut.eshopservice.module.order.service.IShopOrderService;
import com.obbedex.walnut.eshopservice.module.order.service.impl.CorpOrderServiceImpl;
import com.obbedex.walnut.eshopservice.module.order.service.impl.CourierOrderServiceImpl;
import com.obbedex.walnut.eshopservice.module.order.service.impl.OrderCommentServiceImpl;
import com.obbedex.walnut.eshopservice.module.order.service.impl.OrderProductServiceImpl;
import com.obbedex.walnut.eshopservice.module.order.service.impl.ShopOrderServiceImpl;
import com.obbedex.walnut.eshopservice.module.product.dao.IGroupGoodsDao;
import com.obbedex.walnut.eshopservice.module.product.dao.IGroupInfoDao;
import com.obbedex.walnut.eshopservice.module.product.entity.GroupGoodsEntity;
import com.obbedex.walnut.eshopservice.module.product.entity.GroupInfoEntity;
import com.obbedex.walnut.eshopservice.module.product.service.IGroupGoodsService;
import com.obbedex.walnut.eshopservice.module.product.service.IGroupInfoService;
import com.obbedex.walnut.eshopservice.module.product.service.impl.GroupGoodsServiceImpl;
import com.obbedex.walnut.eshopservice.module.product.service.impl.GroupInfoServiceImpl;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.dao.IOrgCouponDao;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.entity.OrgCouponEntity;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.service.IOrgCouponService;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.service.impl.OrgCouponServiceImpl;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.dao.IOrgTicketDao;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.entity.OrgTicketEntity;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.service.IOrgTicketService;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.service.impl.OrgTicketServiceImpl;
import com.obbedex.walnut.eshopservice.module.wealth.user.dao.IUserCouponDao;
import com.obbedex.walnut.eshopservice.module.wealth.user.dao.IUserCouponLogDao;
import com.obbedex.walnut.eshopservice.module.wealth.user.dao.IUserTicketDao;
import com.obbedex.walnut.eshopservice.module.wealth.user.dao.IUserTicketLogDao;
import com.obbedex.walnut.eshopservice.module.wealth.user.entity.UserCouponEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.entity.UserTicketEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.log.UserCouponLogEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.log.UserTicketLogEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.service.IUserCouponService;
import com.obbedex.walnut.eshopservice.module.wealth.user.service.IUserTicketService;
import com.obbedex.walnut.eshopservice.module.wealth.user.service.impl.UserCouponServiceImpl;
import com.obbedex.walnut.eshopservice.module.wealth.user.service.impl.UserTicketServiceImpl;

/**
 * The Guice modules of the shop services: the entities and DAOs (CORE_DB) and the services (CORE_SERVICE, which installs CORE_DB).
 */
public final class EshopModuleFactory {
    /**
     * The class only holds static modules; the private constructor keeps it from being
     * instantiated.
     */
    private EshopModuleFactory() {
    }

    /**
     * Persistence bindings only: the entity classes the DAL registers and their DAO interfaces,
     * with no services. Code that needs DAOs without services can install this module on its own.
     */
    public static final Module BASIC_MODULE_CORE_DB = new AbstractModule() {
        @Override
        protected void configure() {
            // A single multibound set of entity classes, created by DalShardModule on this binder;
            // each addBinding below adds one element to it.
            Multibinder<Class> entities = DalShardModule.createEntityClassMutilbinder(binder());
            // This array and the DAO array below list matching classes in the same order, entity i
            // pairing with DAO i, for example ShopOrderEntity with IShopOrderDao.
            for (Class<?> entity : new Class<?>[]{ShopOrderEntity.class, CorpOrderEntity.class, CourierOrderEntity.class,
                    OrderProductEntity.class, OrderCommentEntity.class, CourierWeixinmessageEntity.class,
                    CourierOrderReceiptEntity.class, GroupInfoEntity.class, GroupGoodsEntity.class, OrgCouponEntity.class,
                    OrgTicketEntity.class, UserCouponEntity.class, UserCouponLogEntity.class, UserTicketEntity.class,
                    UserTicketLogEntity.class}) {
                // toInstance binds the Class object itself as the set element.
                entities.addBinding().toInstance(entity);
            }
            // Fifteen DAO interfaces, one per entity above. Each names its entity in its own
            // @Dao(entityClass = ...) annotation, as ICourierOrderReceiptDao and
            // ICourierWeixinmessageDao do.
            for (Class<?> dao : new Class<?>[]{IShopOrderDao.class, ICorpOrderDao.class, ICourierOrderDao.class,
                    IOrderProductDao.class, IOrderCommentDao.class, ICourierWeixinmessageDao.class,
                    ICourierOrderReceiptDao.class, IGroupInfoDao.class, IGroupGoodsDao.class, IOrgCouponDao.class,
                    IOrgTicketDao.class, IUserCouponDao.class, IUserCouponLogDao.class, IUserTicketDao.class,
                    IUserTicketLogDao.class}) {
                DalShardModule.bindDao(binder(), dao);
            }
        }
    };

    /**
     * Service layer: a ServiceModule subclass, so bindService, inherited from that base, maps each
     * interface to its implementation class.
     */
    public static final Module BASIC_MODULE_CORE_SERVICE = new ServiceModule() {
        @Override
        protected void configure() {
            // Installed before the service bindings, so an injector built from this module gets
            // the entity set and the DAOs as well and needs no separate BASIC_MODULE_CORE_DB.
            install(BASIC_MODULE_CORE_DB);
            // Thirteen services are bound, one for each entity except UserCouponLogEntity and
            // UserTicketLogEntity; their DAOs are bound in the DB module, but they get no service
            // here.
            bindService(IShopOrderService.class, ShopOrderServiceImpl.class);
            bindService(ICorpOrderService.class, CorpOrderServiceImpl.class);
            bindService(ICourierOrderService.class, CourierOrderServiceImpl.class);
            bindService(IOrderProductService.class, OrderProductServiceImpl.class);
            bindService(IOrderCommentService.class, OrderCommentServiceImpl.class);
            // The two courier services pair with CourierWeixinmessageEntity and
            // CourierOrderReceiptEntity from the DB module's entity list.
            bindService(ICourierWeixinmessageService.class, CourierWeixinmessageServiceImpl.class);
            bindService(ICourierOrderReceiptService.class, CourierOrderReceiptServiceImpl.class);
            bindService(IGroupInfoService.class, GroupInfoServiceImpl.class);
            bindService(IGroupGoodsService.class, GroupGoodsServiceImpl.class);
            // Coupon and ticket services for the org side, followed by the user side.
            bindService(IOrgCouponService.class, OrgCouponServiceImpl.class);
            bindService(IOrgTicketService.class, OrgTicketServiceImpl.class);
            // Within this module, the user coupon and ticket logs can be reached only by injecting
            // IUserCouponLogDao or IUserTicketLogDao directly.
            bindService(IUserCouponService.class, UserCouponServiceImpl.class);
            bindService(IUserTicketService.class, UserTicketServiceImpl.class);
        }
    };
}
