/*
 * Holds two Guice modules for the activity and lucky-draw features. The first registers six
 * persistence entity classes and their DAO interfaces with the sharded data layer. The second
 * binds five service interfaces to their implementations. Both are static constants built once
 * when the class loads. Each service implementation injects a DAO that the first module binds, so
 * installing the service module alone leaves those injections unbound unless they are bound
 * elsewhere.
 */
package com.obbedex.walnut.basicservice.module.activity;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.my.dal.intergration.guice.DalShardModule;
import com.my.mycommon.service.ServiceModule;
import com.obbedex.walnut.basicservice.module.activity.common.dao.IActivityRewardLogDao;
import com.obbedex.walnut.basicservice.module.activity.common.dao.IActivityUserDao;
import com.obbedex.walnut.basicservice.module.activity.common.dao.IActivityUserUploadFilesDao;
import com.obbedex.walnut.basicservice.module.activity.common.dao.ISilasActivityInfoDao;
import com.obbedex.walnut.basicservice.module.activity.common.entity.ActivityRewardLogEntity;
import com.obbedex.walnut.basicservice.module.activity.common.entity.ActivityUserEntity;
import com.obbedex.walnut.basicservice.module.activity.common.entity.ActivityUserUploadFilesEntity;
import com.obbedex.walnut.basicservice.module.activity.common.entity.SilasActivityInfoEntity;
import com.obbedex.walnut.basicservice.module.activity.common.service.IActivityRewardLogService;
import com.obbedex.walnut.basicservice.module.activity.common.service.IActivityService;
import com.obbedex.walnut.basicservice.module.activity.common.service.IActivityUserService;
import com.obbedex.walnut.basicservice.module.activity.common.service.IActivityUserUploadFilesService;
import com.obbedex.walnut.basicservice.module.activity.common.service.impl.ActivityRewardLogServiceImpl;
import com.obbedex.walnut.basicservice.module.activity.common.service.impl.ActivityServiceImpl;
import com.obbedex.walnut.basicservice.module.activity.common.service.impl.ActivityUserServiceImpl;
import com.obbedex.walnut.basicservice.module.activity.common.service.impl.ActivityUserUploadFilesServiceImpl;
import com.obbedex.walnut.basicservice.module.activity.luckydraw.dao.ILuckDrawItemDao;
import com.obbedex.walnut.basicservice.module.activity.luckydraw.dao.IUserLuckyDrawLogDao;
import com.obbedex.walnut.basicservice.module.activity.luckydraw.entity.LuckDrawItemEntity;
import com.obbedex.walnut.basicservice.module.activity.luckydraw.entity.UserLuckyDrawLogEntity;
import com.obbedex.walnut.basicservice.module.activity.luckydraw.service.ILuckyDrawService;
import com.obbedex.walnut.basicservice.module.activity.luckydraw.service.impl.LuckyDrawServiceImpl;

public final class ActivityModule {
    /**
     * The class only carries the two module constants and cannot be instantiated.
     */
    private ActivityModule() {
    }

    /**
     * Registers entities and DAOs with the data layer; configure runs when an injector is created
     * with this module.
     */
    public static final Module BASIC_MODULE_ACTIVITY_DB = new AbstractModule() {
        @Override
        protected void configure() {
            for (Class<?> entity : new Class<?>[]{SilasActivityInfoEntity.class, ActivityUserEntity.class,
                    ActivityUserUploadFilesEntity.class, ActivityRewardLogEntity.class, LuckDrawItemEntity.class,
                    UserLuckyDrawLogEntity.class}) {
                // Each entity class is added as one more binding to the entity-class collector,
                // which is fetched anew from the same binder on every pass of the loop.
                DalShardModule.createEntityClassMutilbinder(binder()).addBinding().toInstance(entity);
            }
            for (Class<?> dao : new Class<?>[]{ISilasActivityInfoDao.class, IActivityUserDao.class,
                    IActivityUserUploadFilesDao.class, IActivityRewardLogDao.class, ILuckDrawItemDao.class,
                    IUserLuckyDrawLogDao.class}) {
                // Binds each DAO interface through the data layer; the @Dao annotation on each
                // interface names the entity it reads and writes.
                DalShardModule.bindDao(binder(), dao);
            }
        }
    };

    /**
     * Binds each service interface to its implementation through ServiceModule.bindService.
     */
    public static final Module BASIC_MODULE_ACTIVITY_SERVICE = new ServiceModule() {
        @Override
        protected void configure() {
            // Each implementation below extends BaseEntityDataService, and each injects one of the
            // DAOs registered in the module above.
            bindService(IActivityService.class, ActivityServiceImpl.class);
            bindService(IActivityUserService.class, ActivityUserServiceImpl.class);
            bindService(IActivityUserUploadFilesService.class, ActivityUserUploadFilesServiceImpl.class);
            bindService(IActivityRewardLogService.class, ActivityRewardLogServiceImpl.class);
            bindService(ILuckyDrawService.class, LuckyDrawServiceImpl.class);
        }
    };
}
