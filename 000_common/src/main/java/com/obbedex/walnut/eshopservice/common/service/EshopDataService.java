package com.obbedex.walnut.eshopservice.common.service;

import com.google.inject.Inject;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.service.core.dataservice.base.BaseEntityDataService;
import com.my.comservice.utils.CacheUtils;
import com.my.mycommon.orm.IEntity;
import com.my.mycommon.utils.TimeUtils;

/**
 * The base of the shop services' entity services: cached a day in the core entity Redis group, no index keys unless overridden.
 */
public abstract class EshopDataService<T extends IEntity> extends BaseEntityDataService<T> {
    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    protected EshopDataService(String name, Class<T> entityClass) {
        super("rel.v1.0_" + name + "_cache_%s", TimeUtils.DAY_SECONDS, entityClass);
    }

    @Override
    protected String[] getSubKeys(T entity) {
        return new String[0];
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }
}
