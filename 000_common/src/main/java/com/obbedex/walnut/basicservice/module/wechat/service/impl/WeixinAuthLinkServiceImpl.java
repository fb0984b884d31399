/*
 * Cached data service for links between a component app and an authorized official account. The
 * base class gets the CACHE_KEY pattern and the TimeUtils.DAY_SECONDS lifetime, and the cache
 * lives in the core_cache_group_entity_0 Redis group. Each link is indexed by one key built from
 * both app ids.
 */
package com.obbedex.walnut.basicservice.module.wechat.service.impl;

import com.google.inject.Inject;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.service.core.dataservice.base.BaseEntityDataService;
import com.my.comservice.utils.CacheUtils;
import com.my.dal.db.IDao;
import com.my.mycommon.utils.TimeUtils;
import com.obbedex.walnut.basicservice.module.wechat.dao.IWeixinAuthLinkDao;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAuthLinkEntity;
import com.obbedex.walnut.basicservice.module.wechat.service.IWeixinAuthLinkService;

public class WeixinAuthLinkServiceImpl extends BaseEntityDataService<WeixinAuthLinkEntity> implements IWeixinAuthLinkService {
    private static final String CACHE_KEY = "rel.v1.0_weixin_auth_link_cache_%s";
    /**
     * Two placeholders: the component app id first, then the authorized app id.
     */
    private static final String CACHE_SUB_KEY = "rel.v1.0_weixin_auth_link_sub_cache_%s_%s";

    @Inject
    private IWeixinAuthLinkDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public WeixinAuthLinkServiceImpl() {
        super(CACHE_KEY, TimeUtils.DAY_SECONDS, WeixinAuthLinkEntity.class);
    }

    @Override
    protected IDao<WeixinAuthLinkEntity> getDao() {
        return _dao;
    }

    /**
     * The argument order must match getAuthLink, componetAppId first and then weixinAppId;
     * swapping them gives a key that the lookup never builds.
     */
    @Override
    protected String[] getSubKeys(WeixinAuthLinkEntity entity) {
        return new String[]{CacheUtils.genCacheKey(CACHE_SUB_KEY, entity.getComponetAppId(), entity.getWeixinAppId())};
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    /**
     * Both ids are set on the probe entity and also go into the index key, in the order
     * CACHE_SUB_KEY expects.
     */
    @Override
    public WeixinAuthLinkEntity getAuthLink(String componentAppId, String authAppId) {
        WeixinAuthLinkEntity param = new WeixinAuthLinkEntity();
        param.setComponetAppId(componentAppId);
        param.setWeixinAppId(authAppId);
        return getByIndex(param, CacheUtils.genCacheKey(CACHE_SUB_KEY, componentAppId, authAppId));
    }
}
