/*
 * Cached data service for a telephone user's membership in an organization. Each record is cached
 * by id and by a secondary key of telephone user id, organization id and organization type.
 * getSubKeys builds that key from a stored record and getOrgUser builds it from its arguments, in
 * the same order, so both name the same Redis entry. Adds and updates go straight to the base
 * class and return its result.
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
import com.obbedex.walnut.basicservice.module.user.dao.IOrgUser4TelephoneDao;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4TelephoneEntity;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUser4TelephoneService;

import org.apache.commons.lang3.ObjectUtils;

public class OrgUser4TelephoneServiceImpl extends BaseEntityDataService<OrgUser4TelephoneEntity> implements IOrgUser4TelephoneService {
    private static final String CACHE_KEY = "rel.v1.0_org_user4telephone_cache_%s";
    /**
     * Three slots, in order telephone user id, organization id, organization type; for example ids
     * 5 and 9 with type 2 fill them as 5, 9, 2.
     */
    private static final String CACHE_ORG_KEY = "rel.v1.0_org_user4telephone_sub_cache_%s_%s_%s";

    @Inject
    private IOrgUser4TelephoneDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public OrgUser4TelephoneServiceImpl() {
        super(CACHE_KEY, TimeUtils.DAY_SECONDS, OrgUser4TelephoneEntity.class);
    }

    @Override
    protected IDao<OrgUser4TelephoneEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(OrgUser4TelephoneEntity entity) {
        return new String[]{CacheUtils.genCacheKey(CACHE_ORG_KEY, entity.getTelephoneUserid(), entity.getOrgId(), entity.getOrgType())};
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    @Override
    public OrgUser4TelephoneEntity getOrgUser(Long telephoneUserId, Long orgId, Integer orgType) {
        // Null in any part returns null before a key is built.
        if (ObjectUtils.anyNull(telephoneUserId, orgId, orgType)) {
            return null;
        }
        OrgUser4TelephoneEntity param = new OrgUser4TelephoneEntity();
        param.setTelephoneUserid(telephoneUserId);
        param.setOrgId(orgId);
        param.setOrgType(orgType);
        return getByIndex(param, CacheUtils.genCacheKey(CACHE_ORG_KEY, telephoneUserId, orgId, orgType));
    }

    @Override
    public OrgUser4TelephoneEntity addShopUser(OrgUser4TelephoneEntity user) {
        return add(user);
    }

    @Override
    public boolean updateShopUser(OrgUser4TelephoneEntity user) {
        return update(user);
    }
}
