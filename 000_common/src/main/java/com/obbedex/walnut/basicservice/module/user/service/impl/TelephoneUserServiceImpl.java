/*
 * Cached data service for users identified by telephone number. A user is cached by id and, when
 * it has a telephone, also under a secondary key of that number. findUserByTelephone builds the
 * same key for the index lookup, and addUser inserts through the base class.
 */
package com.obbedex.walnut.basicservice.module.user.service.impl;

import com.google.inject.Inject;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.service.core.dataservice.base.BaseEntityDataService;
import com.my.comservice.utils.CacheUtils;
import com.my.dal.db.IDao;
import com.my.mycommon.utils.TimeUtils;
import com.obbedex.walnut.basicservice.module.user.dao.ITelephoneUserInfoDao;
import com.obbedex.walnut.basicservice.module.user.entity.TelephoneUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.service.ITelephoneUserService;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class TelephoneUserServiceImpl extends BaseEntityDataService<TelephoneUserInfoEntity> implements ITelephoneUserService {
    private static final String CACHE_KEY = "rel.v1.0_telephone_user_cache_%s";
    /**
     * One slot, the telephone number, shared by getSubKeys and findUserByTelephone.
     */
    private static final String CACHE_TEL_KEY = "rel.v1.0_telephone_user_tel_sub_cache_%s";

    @Inject
    private ITelephoneUserInfoDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public TelephoneUserServiceImpl() {
        super(CACHE_KEY, TimeUtils.DAY_SECONDS, TelephoneUserInfoEntity.class);
    }

    @Override
    protected IDao<TelephoneUserInfoEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(TelephoneUserInfoEntity entity) {
        // A null or empty telephone gives no secondary key, so such a user is reachable by id but
        // gets no telephone key.
        return StringUtils.isEmpty(entity.getTelephone()) ? new String[0]
                : new String[]{CacheUtils.genCacheKey(CACHE_TEL_KEY, entity.getTelephone())};
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    @Override
    public TelephoneUserInfoEntity findUserByTelephone(String telephone) {
        // Only null is rejected here; an empty string is still looked up.
        if (ObjectUtils.anyNull(telephone)) {
            return null;
        }
        TelephoneUserInfoEntity param = new TelephoneUserInfoEntity();
        param.setTelephone(telephone);
        return getByIndex(param, CacheUtils.genCacheKey(CACHE_TEL_KEY, telephone));
    }

    @Override
    public TelephoneUserInfoEntity addUser(TelephoneUserInfoEntity user) {
        return add(user);
    }
}
