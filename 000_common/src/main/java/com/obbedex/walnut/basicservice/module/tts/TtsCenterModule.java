/*
 * Non-instantiable holder of two Guice modules for TTS voice storage.
 */
package com.obbedex.walnut.basicservice.module.tts;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.my.dal.intergration.guice.DalShardModule;
import com.my.mycommon.service.ServiceModule;
import com.obbedex.walnut.basicservice.module.tts.dao.ITtsVoiceDao;
import com.obbedex.walnut.basicservice.module.tts.entity.TtsVoiceEntity;
import com.obbedex.walnut.basicservice.module.tts.impl.TtsVoiceDBServiceImpl;

public final class TtsCenterModule {
    /**
     * The private constructor leaves the two module constants as the only use of the class.
     */
    private TtsCenterModule() {
    }

    /**
     * Adds TtsVoiceEntity to the DAL entity-class multibinder and binds ITtsVoiceDao through
     * DalShardModule, making that DAO injectable.
     */
    public static final Module DB_MODULE_DAO = new AbstractModule() {
        @Override
        protected void configure() {
            DalShardModule.createEntityClassMutilbinder(binder()).addBinding().toInstance(TtsVoiceEntity.class);
            DalShardModule.bindDao(binder(), ITtsVoiceDao.class);
        }
    };

    public static final Module DB_MODULE_SERVICE = new ServiceModule() {
        @Override
        protected void configure() {
            bindService(ITtsVoiceDBService.class, TtsVoiceDBServiceImpl.class);
        }
    };
}
