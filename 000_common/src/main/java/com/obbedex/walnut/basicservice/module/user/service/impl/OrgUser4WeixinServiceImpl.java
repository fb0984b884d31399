/*
 * Cached data service for a WeChat user's membership in an organization, looked up by weixin id,
 * open id, organization id and organization type. The four parts form one secondary Redis key.
 * getSubKeys derives it from a stored record and getOrgUser derives it from its arguments, and
 * both keep the same order. The class adds no write method of its own.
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
import com.obbedex.walnut.basicservice.module.user.dao.IOrgUser4WeixinDao;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4WeixinEntity;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUser4WeixinService;

import org.apache.commons.lang3.ObjectUtils;

public class OrgUser4WeixinServiceImpl extends BaseEntityDataService<OrgUser4WeixinEntity> implements IOrgUser4WeixinService {
    private static final String CACHE_KEY = "rel.v1.0_org_user4weixin_cache_%s";
    /**
     * Four slots, in order weixin id, open id, organization id, organization type, matching both
     * users of the pattern below.
     */
    private static final String CACHE_ORG_KEY = "rel.v1.0_org_user4weixin_sub_cache_%s_%s_%s_%s";

    @Inject
    private IOrgUser4WeixinDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public OrgUser4WeixinServiceImpl() {
        super(CACHE_KEY, TimeUtils.DAY_SECONDS, OrgUser4WeixinEntity.class);
    }

    @Override
    protected IDao<OrgUser4WeixinEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(OrgUser4WeixinEntity entity) {
        return new String[]{CacheUtils.genCacheKey(CACHE_ORG_KEY, entity.getWeixinId(), entity.getOpenId(), entity.getOrgId(), entity.getOrgType())};
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    @Override
    public OrgUser4WeixinEntity getOrgUser(String weixinId, String openId, Long orgId, Integer orgType) {
        // Every part is needed for the key; a missing one returns null rather than querying.
        if (ObjectUtils.anyNull(weixinId, openId, orgId, orgType)) {
            return null;
        }
        OrgUser4WeixinEntity param = new OrgUser4WeixinEntity();
        param.setWeixinId(weixinId);
        param.setOpenId(openId);
        param.setOrgId(orgId);
        param.setOrgType(orgType);
        return getByIndex(param, CacheUtils.genCacheKey(CACHE_ORG_KEY, weixinId, openId, orgId, orgType));
    }
}
