/*
 * Backs the module function service with the DAO and a Redis cache, handed to the base class
 * through getDao and getCacheClient. Only the listing call goes straight to the DAO and skips
 * those hooks.
 */
package com.obbedex.walnut.basicservice.module.fun.service.impl;

import com.google.inject.Inject;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.service.core.dataservice.base.BaseEntityDataService;
import com.my.comservice.utils.CacheUtils;
import com.my.dal.db.IDao;
import com.my.mycommon.utils.TimeUtils;
import com.obbedex.walnut.basicservice.module.fun.dao.IModuleFunctionDao;
import com.obbedex.walnut.basicservice.module.fun.entity.ModuleFunctionEntity;
import com.obbedex.walnut.basicservice.module.fun.service.IModuleFunctionService;

import java.util.List;

public class ModuleFunctionServiceImpl extends BaseEntityDataService<ModuleFunctionEntity> implements IModuleFunctionService {
    /**
     * Pattern handed to the base class for this entity's cache keys.
     */
    private static final String CACHE_KEY = "rel.v1.0_module_function_cache_%s";

    @Inject
    private IModuleFunctionDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public ModuleFunctionServiceImpl() {
        super(CACHE_KEY, TimeUtils.DAY_SECONDS, ModuleFunctionEntity.class);
    }

    @Override
    protected IDao<ModuleFunctionEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(ModuleFunctionEntity entity) {
        // An empty array, so no extra cache keys are derived from a module function's fields.
        return new String[0];
    }

    @Override
    protected IRedis getCacheClient() {
        // Resolves the Redis client on each call from the injected name service, using the shared
        // entity cache group.
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    @Override
    public List<ModuleFunctionEntity> getModuleList() {
        // Queries with an example entity that has no fields set and passes null for the two
        // remaining arguments. The list is read from the DAO on every call, never from the cache.
        return _dao.find(new ModuleFunctionEntity(), null, null);
    }
}
