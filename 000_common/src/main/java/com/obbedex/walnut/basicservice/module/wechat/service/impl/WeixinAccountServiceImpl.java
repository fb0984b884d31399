/*
 * Cached data service for official-account records, set up like the menu service. The base class
 * gets a CACHE_KEY pattern and the TimeUtils.DAY_SECONDS lifetime, the cache lives in the
 * core_cache_group_entity_0 Redis group, and each account has one index key made from its
 * weixinId. Lookups by app id go through that index. List queries go straight to the base find.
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
import com.obbedex.walnut.basicservice.module.wechat.dao.IWeixinAccountDao;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAccountEntity;
import com.obbedex.walnut.basicservice.module.wechat.service.IWeixinAccountService;

import java.util.List;

public class WeixinAccountServiceImpl extends BaseEntityDataService<WeixinAccountEntity> implements IWeixinAccountService {
    private static final String CACHE_KEY = "rel.v1.0_weixin_account_cache_%s";
    private static final String CACHE_SUB_KEY = "rel.v1.0_weixin_account_sub_cache_%s";

    @Inject
    private IWeixinAccountDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public WeixinAccountServiceImpl() {
        super(CACHE_KEY, TimeUtils.DAY_SECONDS, WeixinAccountEntity.class);
    }

    @Override
    protected IDao<WeixinAccountEntity> getDao() {
        return _dao;
    }

    /**
     * Derives the index key from weixinId, the same key getAccountByAppid builds from its appId
     * argument.
     */
    @Override
    protected String[] getSubKeys(WeixinAccountEntity entity) {
        return new String[]{CacheUtils.genCacheKey(CACHE_SUB_KEY, entity.getWeixinId())};
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    /**
     * The app id is matched against the weixinId field, so an account is found only when its
     * weixinId holds that app id.
     */
    @Override
    public WeixinAccountEntity getAccountByAppid(String appId) {
        WeixinAccountEntity param = new WeixinAccountEntity();
        param.setWeixinId(appId);
        return getByIndex(param, CacheUtils.genCacheKey(CACHE_SUB_KEY, appId));
    }

    /**
     * start and max are passed unchanged to the base find.
     */
    @Override
    public List<WeixinAccountEntity> findlist(WeixinAccountEntity example, Integer start, Integer max) {
        return find(example, start, max);
    }
}
