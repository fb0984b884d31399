/*
 * Data service for user addresses, cached by id only. Plain get, paged search, add and update map
 * onto the base class. updateAddressDefault makes one address the default for a user, user type
 * and organization type: it first clears the flag on the addresses that have it, then sets it on
 * the chosen one.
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
import com.obbedex.walnut.basicservice.module.user.dao.IOrgUserAddressDao;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUserAddressEntity;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUserAddressService;

import java.util.List;
import java.util.Objects;

public class OrgUserAddressServiceImpl extends BaseEntityDataService<OrgUserAddressEntity> implements IOrgUserAddressService {
    private static final String CACHE_KEY = "rel.v1.0_org_user_address_cache_%s";

    @Inject
    private IOrgUserAddressDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public OrgUserAddressServiceImpl() {
        super(CACHE_KEY, TimeUtils.DAY_SECONDS, OrgUserAddressEntity.class);
    }

    @Override
    protected IDao<OrgUserAddressEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(OrgUserAddressEntity entity) {
        // No secondary key, so addresses are found by id or by example search.
        return new String[0];
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    @Override
    public OrgUserAddressEntity getAddress(Long id) {
        return id == null ? null : get(id);
    }

    @Override
    public List<OrgUserAddressEntity> findAddress(OrgUserAddressEntity example, int start, Integer max) {
        // Newest ids come first; start and max are passed through for paging.
        return find(example, "id desc", start, max);
    }

    @Override
    public OrgUserAddressEntity saveAddress(OrgUserAddressEntity address) {
        return add(address);
    }

    @Override
    public boolean updateAddress(OrgUserAddressEntity address) {
        return update(address);
    }

    @Override
    public OrgUserAddressEntity updateAddressDefault(Long userId, int userType, Long addressId, int orgType) {
        OrgUserAddressEntity address = getAddress(addressId);
        // Only the owner may change the default. An unknown id, or an address of another user or
        // user type, returns null and changes nothing.
        if (address == null || !Objects.equals(address.getUserId(), userId) || !Objects.equals(address.getUserType(), userType)) {
            return null;
        }
        OrgUserAddressEntity param = new OrgUserAddressEntity();
        param.setUserId(userId);
        param.setUserType(userType);
        param.setOrgType(orgType);
        param.setIsDefault(1);
        // The list includes the chosen address if it is already default; it is set to 0 here and
        // back to 1 below, so the outcome is the same. For example, with A as default and B
        // chosen, A becomes 0 and then B becomes 1.
        for (OrgUserAddressEntity old : find(param, null, null)) {
            old.setIsDefault(0);
            update(old);
        }
        address.setIsDefault(1);
        update(address);
        return address;
    }
}
