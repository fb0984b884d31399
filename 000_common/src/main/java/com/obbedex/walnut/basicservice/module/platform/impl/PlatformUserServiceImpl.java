/*
 * Provides the entity service for platform users, with day-long Redis caching by id and a
 * promotion-code sub-key for getByIndex lookups. Token lookups read a user id stored as text under
 * a token key and then load that user through the id cache.
 */
package com.obbedex.walnut.basicservice.module.platform.impl;

import com.google.inject.Inject;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.service.core.dataservice.base.BaseEntityDataService;
import com.my.comservice.utils.CacheUtils;
import com.my.dal.db.IDao;
import com.my.mycommon.utils.TimeUtils;
import com.obbedex.walnut.basicservice.module.platform.IPlatformUserService;
import com.obbedex.walnut.basicservice.module.platform.dao.IPlatformUserDao;
import com.obbedex.walnut.basicservice.module.platform.entity.PlatformUserEntity;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class PlatformUserServiceImpl extends BaseEntityDataService<PlatformUserEntity> implements IPlatformUserService {
    private static final String CACHE_KEY = "rel.v1.0_platform_user_cache_%s";
    private static final String CACHE_CODE_KEY = "rel.v1.0_platform_user_code_sub_cache_%s";
    /**
     * Values under this key are read as decimal user ids.
     */
    private static final String TOKEN_KEY = "rel.v1.0_platform_user_token_%s";

    @Inject
    private IPlatformUserDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public PlatformUserServiceImpl() {
        super(CACHE_KEY, TimeUtils.DAY_SECONDS, PlatformUserEntity.class);
    }

    @Override
    protected IDao<PlatformUserEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(PlatformUserEntity entity) {
        // A null or empty promotion code gives no sub-key.
        return StringUtils.isEmpty(entity.getPromotionCode()) ? new String[0]
                : new String[]{CacheUtils.genCacheKey(CACHE_CODE_KEY, entity.getPromotionCode())};
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    @Override
    public PlatformUserEntity getUserByPromotionCode(String promotionCode) {
        // anyNull with one argument is a plain null check; an empty code still goes on to
        // getByIndex.
        if (ObjectUtils.anyNull(promotionCode)) {
            return null;
        }
        PlatformUserEntity param = new PlatformUserEntity();
        param.setPromotionCode(promotionCode);
        return getByIndex(param, CacheUtils.genCacheKey(CACHE_CODE_KEY, promotionCode));
    }

    @Override
    public PlatformUserEntity getUserByToken(String token) {
        // An empty token skips Redis, and an absent key yields a null id and hence a null user.
        String id = StringUtils.isEmpty(token) ? null : getCacheClient().get(CacheUtils.genCacheKey(TOKEN_KEY, token));
        // For example, a token key holding "42" loads user 42 via get; a stored value that is not
        // a number makes Long.parseLong throw NumberFormatException.
        return id == null ? null : get(Long.parseLong(id));
    }
}
