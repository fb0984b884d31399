/*
 * Cached data service for courier accounts and their login tokens. Couriers are cached by id and
 * by a secondary key of organization id, organization type and mobile, which getSubKeys and
 * getCourierByTelephone must build identically. Tokens are random ids kept in the same Redis
 * group, each holding a courier id as plain text. generateToken writes them and getCourierByToken
 * resolves them, then loads the courier by id.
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
import com.obbedex.walnut.basicservice.common.utils.IdGen;
import com.obbedex.walnut.basicservice.module.user.dao.ICourierUserDao;
import com.obbedex.walnut.basicservice.module.user.entity.CourierUserEntity;
import com.obbedex.walnut.basicservice.module.user.service.ICourierUserService;

import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class CourierUserServiceImpl extends BaseEntityDataService<CourierUserEntity> implements ICourierUserService {
    private static final String CACHE_KEY = "rel.v1.0_courier_user_cache_%s";
    private static final String CACHE_MOBILE_KEY = "rel.v1.0_courier_user_mobile_sub_cache_%s_%s_%s";
    private static final String TOKEN_KEY = "rel.v1.0_courier_user_token_%s";
    /**
     * Token lifetime in seconds, 30 days' worth, handed to Redis setex.
     */
    private static final int TOKEN_TIME = 30 * TimeUtils.DAY_SECONDS;

    @Inject
    private ICourierUserDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public CourierUserServiceImpl() {
        super(CACHE_KEY, TimeUtils.DAY_SECONDS, CourierUserEntity.class);
    }

    @Override
    protected IDao<CourierUserEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(CourierUserEntity entity) {
        return new String[]{CacheUtils.genCacheKey(CACHE_MOBILE_KEY, entity.getOrgId(), entity.getOrgType(), entity.getMobile())};
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    @Override
    public CourierUserEntity getCourier(Long id) {
        return id == null ? null : get(id);
    }

    @Override
    public List<CourierUserEntity> findCourier(CourierUserEntity example) {
        return find(example, null, null);
    }

    @Override
    public CourierUserEntity getCourierByTelephone(Long orgId, Integer orgType, String telephone) {
        // All three parts are required; any null yields null without touching the cache or the
        // database.
        if (ObjectUtils.anyNull(orgId, orgType, telephone)) {
            return null;
        }
        CourierUserEntity param = new CourierUserEntity();
        param.setOrgId(orgId);
        param.setOrgType(orgType);
        param.setMobile(telephone);
        return getByIndex(param, CacheUtils.genCacheKey(CACHE_MOBILE_KEY, orgId, orgType, telephone));
    }

    @Override
    public String generateToken(Long courierId) {
        // Each call issues a fresh token and leaves earlier tokens of the same courier valid until
        // they expire. The id is stored as decimal text, so pass a non-null id, since
        // Long.parseLong reads it back.
        String token = IdGen.uuid();
        getCacheClient().setex(CacheUtils.genCacheKey(TOKEN_KEY, token), TOKEN_TIME, String.valueOf(courierId));
        return token;
    }

    @Override
    public CourierUserEntity getCourierByToken(String token) {
        // A null or empty token skips Redis; an unknown or expired token gives a null id and so a
        // null courier.
        String id = StringUtils.isEmpty(token) ? null : getCacheClient().get(CacheUtils.genCacheKey(TOKEN_KEY, token));
        return id == null ? null : get(Long.parseLong(id));
    }

    @Override
    public boolean updateCourier(CourierUserEntity courier) {
        return update(courier);
    }
}
