/*
 * Cached data service for the link from an address to the organization it belongs to. Each link is
 * cached by id and by a secondary key made from the address id alone, which getSubKeys and
 * getUserAddress4Org build the same way. New links are stamped with the current time before
 * insertion.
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
import com.obbedex.walnut.basicservice.module.user.dao.IUserAddress4OrgDao;
import com.obbedex.walnut.basicservice.module.user.entity.UserAddress4OrgEntity;
import com.obbedex.walnut.basicservice.module.user.service.IUserAddress4OrgService;

import org.apache.commons.lang3.ObjectUtils;

public class UserAddress4OrgServiceImpl extends BaseEntityDataService<UserAddress4OrgEntity> implements IUserAddress4OrgService {
    private static final String CACHE_KEY = "rel.v1.0_user_address4org_cache_%s";
    /**
     * One slot, the address id.
     */
    private static final String CACHE_ADDRESS_KEY = "rel.v1.0_user_address4org_sub_cache_%s";

    @Inject
    private IUserAddress4OrgDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public UserAddress4OrgServiceImpl() {
        super(CACHE_KEY, TimeUtils.DAY_SECONDS, UserAddress4OrgEntity.class);
    }

    @Override
    protected IDao<UserAddress4OrgEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(UserAddress4OrgEntity entity) {
        return new String[]{CacheUtils.genCacheKey(CACHE_ADDRESS_KEY, entity.getAddressId())};
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    @Override
    public UserAddress4OrgEntity getUserAddress4Org(Long addressId) {
        // A null address id returns null without a lookup.
        if (ObjectUtils.anyNull(addressId)) {
            return null;
        }
        UserAddress4OrgEntity param = new UserAddress4OrgEntity();
        param.setAddressId(addressId);
        return getByIndex(param, CacheUtils.genCacheKey(CACHE_ADDRESS_KEY, addressId));
    }

    @Override
    public UserAddress4OrgEntity addUserAddress4Org(Long addressId, Integer orgType, Long orgId) {
        // No input is checked here; null ids are passed to the base add unchanged.
        UserAddress4OrgEntity entity = new UserAddress4OrgEntity();
        entity.setAddressId(addressId);
        entity.setOrgId(orgId);
        entity.setOrgType(orgType);
        // Creation time comes from System.currentTimeMillis, in milliseconds since 1970 UTC.
        entity.setCreateTime(System.currentTimeMillis());
        return add(entity);
    }
}
