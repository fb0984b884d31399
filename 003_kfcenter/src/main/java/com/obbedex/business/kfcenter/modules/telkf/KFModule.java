/*
 * Declares the two Guice modules for the call-center data layer. DB_MODULE_DAO registers seven
 * entity classes with the DAL shard multibinder and binds each one's DAO through DalShardModule.
 * DB_MODULE_SERVICE maps six DB service interfaces and the call process logic to their
 * implementations. Both modules are static constants, so the same module instances are shared
 * wherever they are installed.
 */
package com.obbedex.business.kfcenter.modules.telkf;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.multibindings.Multibinder;
import com.obbedex.business.kfcenter.modules.telkf.db.dao.ICorpKfInfoDao;
import com.obbedex.business.kfcenter.modules.telkf.db.dao.IKfCallInfoDao;
import com.obbedex.business.kfcenter.modules.telkf.db.dao.IKfOrderDao;
import com.obbedex.business.kfcenter.modules.telkf.db.dao.IUserAddress4KFDao;
import com.obbedex.business.kfcenter.modules.telkf.db.dao.IUserHabitsDao;
import com.obbedex.business.kfcenter.modules.telkf.db.dao.IUserProduct4KFDao;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IKfCallInfoDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IKfOrderDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IUserAddress4KFDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IUserHabitsDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IUserProduct4KFDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.impl.KfCallInfoDBServiceImpl;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.impl.KfOrderDBServiceImpl;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.impl.UserAddress4KFDBServiceImpl;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.impl.UserBrand4KFDBServiceImpl;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.impl.UserHabitsDBServiceImpl;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.CorpKfInfoEntity;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.KfCallInfoEntity;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.KfOrderInfoEntity;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.UserAddress4KFEntity;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.UserHabitsEntity;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.UserProduct4KFEntity;
import com.obbedex.business.kfcenter.modules.telkf.logic.IKFProcessLogic;
import com.obbedex.business.kfcenter.modules.telkf.logic.process.KFProcessLogicImpl;
import com.obbedex.walnut.basicservice.module.tts.ITtsVoiceDBService;
import com.obbedex.walnut.basicservice.module.tts.dao.ITtsVoiceDao;
import com.obbedex.walnut.basicservice.module.tts.entity.TtsVoiceEntity;
import com.obbedex.walnut.basicservice.module.tts.impl.TtsVoiceDBServiceImpl;
import com.my.dal.intergration.guice.DalShardModule;
import com.my.mycommon.service.ServiceModule;

public class KFModule {
    /**
     * Entities and DAOs are added in pairs, the class to the multibinder and then its DAO.
     * CorpKfInfoEntity gets a DAO here but has no DB service in DB_MODULE_SERVICE.
     */
    public static final Module DB_MODULE_DAO = new AbstractModule() {
        protected void configure() {
            // Creates the set-of-Class multibinder once; each addBinding below contributes one
            // element to that single set.
            Multibinder<Class> entityShardMultibinder = DalShardModule.createEntityClassMutilbinder(binder());
            // 所有需要分库分表的 object type 必须设置
            entityShardMultibinder.addBinding().toInstance(TtsVoiceEntity.class);
            // The TTS voice DAO from the shared basic-service package is bound here alongside the
            // call-center DAOs.
            DalShardModule.bindDao(binder(), ITtsVoiceDao.class);

            entityShardMultibinder.addBinding().toInstance(KfCallInfoEntity.class);
            DalShardModule.bindDao(binder(), IKfCallInfoDao.class);

            entityShardMultibinder.addBinding().toInstance(UserAddress4KFEntity.class);
            DalShardModule.bindDao(binder(), IUserAddress4KFDao.class);

            entityShardMultibinder.addBinding().toInstance(UserProduct4KFEntity.class);
            DalShardModule.bindDao(binder(), IUserProduct4KFDao.class);

            entityShardMultibinder.addBinding().toInstance(KfOrderInfoEntity.class);
            DalShardModule.bindDao(binder(), IKfOrderDao.class);

            entityShardMultibinder.addBinding().toInstance(UserHabitsEntity.class);
            DalShardModule.bindDao(binder(), IUserHabitsDao.class);

            entityShardMultibinder.addBinding().toInstance(CorpKfInfoEntity.class);
            DalShardModule.bindDao(binder(), ICorpKfInfoDao.class);
        }
    };
    
    /**
     * Each bindService call below pairs an interface with its implementation class.
     */
    public static final Module DB_MODULE_SERVICE = new ServiceModule() {
        
        protected void configure() {
            // Binds the TTS voice service type whose DAO interface, ITtsVoiceDao, is registered in
            // DB_MODULE_DAO.
            bindService(ITtsVoiceDBService.class, TtsVoiceDBServiceImpl.class);
            bindService(IKfCallInfoDBService.class, KfCallInfoDBServiceImpl.class);
            bindService(IUserAddress4KFDBService.class, UserAddress4KFDBServiceImpl.class);
            bindService(IKfOrderDBService.class, KfOrderDBServiceImpl.class);
            // The user product interface, which IKFCenterServer.getUserBrandDbService returns, is
            // bound to the class named UserBrand4KFDBServiceImpl.
            bindService(IUserProduct4KFDBService.class, UserBrand4KFDBServiceImpl.class);
            bindService(IUserHabitsDBService.class, UserHabitsDBServiceImpl.class);
            // The call-flow logic is bound in this module, so the IKFProcessLogic field injected
            // into KFByZerocServiceImpl resolves through this binding.
            bindService(IKFProcessLogic.class,KFProcessLogicImpl.class);
        }
    };
}
