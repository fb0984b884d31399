/*
 * Serves KfCallInfoEntity records through BaseEntityDataService, which this class only configures.
 * The constructor hands the base class a main cache-key pattern, a one-hour expiry and the entity
 * class. The base class then calls back into getDao for the table, getCacheClient for Redis and
 * getSubKeys for index keys.
 */
package com.obbedex.business.kfcenter.modules.telkf.db.dbservice.impl;

import com.google.inject.Inject;
import com.obbedex.business.kfcenter.modules.telkf.db.dao.IKfCallInfoDao;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IKfCallInfoDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.KfCallInfoEntity;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.service.core.dataservice.base.BaseEntityDataService;
import com.my.comservice.utils.CacheUtils;
import com.my.dal.db.IDao;
import com.my.mycommon.utils.TimeUtils;

public class KfCallInfoDBServiceImpl extends BaseEntityDataService<KfCallInfoEntity> implements IKfCallInfoDBService {

    @Inject
    @ServiceRedis
    protected INameResourceService<IRedis> cacheService;


    private static final String CACHE_KEY = "IKfCallInfoDBService_cache_%s";
    private static final int CACHE_TIME = TimeUtils.SECONDS_HOUR;

    /**
     * Resource name handed to CacheUtils when building the Redis client; KfOrderDBServiceImpl uses
     * the same group.
     */
    private final String cacheServiceName = "cache_group_entity_0";


    @Inject
    private IKfCallInfoDao _dao;


    public KfCallInfoDBServiceImpl() {


        super(CACHE_KEY, CACHE_TIME, KfCallInfoEntity.class);
    }

    @Override
    protected IDao<KfCallInfoEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(KfCallInfoEntity kfCallInfoEntity) {
        // Empty, so call info has no secondary cache keys to keep in step with the main one.
        return new String[]{};
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(cacheService, cacheServiceName);
    }

}
