/*
 * Cached data service for records that bind a WeChat account and open id to an organization type
 * and organization id. Reads go through the base class's index lookup with a Redis key built from
 * organization type, weixin id and open id. getSubKeys builds that same key from a stored entity,
 * so the two must keep one pattern and one argument order to name the same entry. The DAO, Redis
 * group and key patterns reach BaseEntityDataService through the overridden hooks.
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
import com.obbedex.walnut.basicservice.module.user.dao.IBindOrgUser4WechatDao;
import com.obbedex.walnut.basicservice.module.user.entity.BindOrgUser4WechatEntity;
import com.obbedex.walnut.basicservice.module.user.service.IBindOrgUser4WechatService;

import org.apache.commons.lang3.ObjectUtils;

public class BindOrgUser4WechatServiceImpl extends BaseEntityDataService<BindOrgUser4WechatEntity> implements IBindOrgUser4WechatService {
    /**
     * Primary key pattern with one placeholder, passed to the base class together with one day in
     * seconds and the entity class.
     */
    private static final String CACHE_KEY = "rel.v1.0_bind_org_user4wechat_cache_%s";
    /**
     * Secondary key pattern with three slots, filled as organization type, weixin id, open id in
     * both getSubKeys and getBindUser.
     */
    private static final String CACHE_BIND_KEY = "rel.v1.0_bind_org_user4wechat_sub_cache_%s_%s_%s";

    @Inject
    private IBindOrgUser4WechatDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public BindOrgUser4WechatServiceImpl() {
        super(CACHE_KEY, TimeUtils.DAY_SECONDS, BindOrgUser4WechatEntity.class);
    }

    @Override
    protected IDao<BindOrgUser4WechatEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(BindOrgUser4WechatEntity entity) {
        return new String[]{CacheUtils.genCacheKey(CACHE_BIND_KEY, entity.getOrgType(), entity.getWeixinId(), entity.getOpenId())};
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    @Override
    public BindOrgUser4WechatEntity getBindUser(Integer orgType, String weixinId, String openId) {
        // Any missing part returns null at once, so a key with a null part is never looked up.
        if (ObjectUtils.anyNull(orgType, weixinId, openId)) {
            return null;
        }
        BindOrgUser4WechatEntity param = new BindOrgUser4WechatEntity();
        param.setOrgType(orgType);
        param.setWeixinId(weixinId);
        param.setOpenId(openId);
        return getByIndex(param, CacheUtils.genCacheKey(CACHE_BIND_KEY, orgType, weixinId, openId));
    }

    @Override
    public BindOrgUser4WechatEntity addBinUser(Long orgId, Integer orgType, String weixinId, String openId) {
        BindOrgUser4WechatEntity entity = new BindOrgUser4WechatEntity();
        entity.setOrgId(orgId);
        entity.setOrgType(orgType);
        entity.setWeixinId(weixinId);
        entity.setOpenId(openId);
        return add(entity);
    }
}
