/*
 * Cached data service for the menu stored for a WeChat account, looked up by account id. The base
 * class gets the CACHE_KEY pattern, the TimeUtils.DAY_SECONDS lifetime and the entity class, keeps
 * its cache in the core_cache_group_entity_0 Redis group, and reads through the injected DAO.
 * getMenu reaches a menu through one index key per weixinId. WechatProxyService.createWechatMenu
 * calls getMenu and posts an empty button list when it returns null.
 */
package com.obbedex.walnut.basicservice.module.wechat.service.impl;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.service.core.dataservice.base.BaseEntityDataService;
import com.my.comservice.utils.CacheUtils;
import com.my.dal.db.IDao;
import com.my.mycommon.utils.TimeUtils;
import com.obbedex.walnut.basicservice.module.wechat.dao.IWechatMenuDao;
import com.obbedex.walnut.basicservice.module.wechat.entity.WechatMenuEntity;
import com.obbedex.walnut.basicservice.module.wechat.service.IWechatMenuService;

@Singleton
public class WechatMenuServiceImpl extends BaseEntityDataService<WechatMenuEntity> implements IWechatMenuService {
    private static final String CACHE_KEY = "rel.v1.0_wechat_menu_cache_%s";
    private static final String CACHE_SUB_KEY = "rel.v1.0_wechat_menu_sub_cache_%s";

    @Inject
    private IWechatMenuDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public WechatMenuServiceImpl() {
        super(CACHE_KEY, TimeUtils.DAY_SECONDS, WechatMenuEntity.class);
    }

    @Override
    protected IDao<WechatMenuEntity> getDao() {
        return _dao;
    }

    /**
     * Must build the same key from the entity's weixinId as getMenu builds from its argument, so
     * an entry stored for an entity is the one getMenu(weixinId) finds.
     */
    @Override
    protected String[] getSubKeys(WechatMenuEntity entity) {
        return new String[]{CacheUtils.genCacheKey(CACHE_SUB_KEY, entity.getWeixinId())};
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    @Override
    public WechatMenuEntity getMenu(String weixinId) {
        WechatMenuEntity param = new WechatMenuEntity();
        param.setWeixinId(weixinId);
        return getByIndex(param, CacheUtils.genCacheKey(CACHE_SUB_KEY, weixinId));
    }
}
