/*
 * Serves shop records through a cached entity layer: reads go through the base class's get and
 * getByIndex, backed by the injected shop DAO and a Redis client looked up by name. Each shop is
 * keyed by id under CACHE_KEY. A shop that has a code is also indexed under a code sub key, and
 * getShopByCode rebuilds that key with the same format, so lookups by code hit the entries the
 * index wrote.
 */
package com.obbedex.business.kfcenter.modules.shop.impl;

import com.google.inject.Inject;
import com.obbedex.walnut.basicservice.module.org.shop.dao.IShopDao;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.service.IShopService;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.service.core.dataservice.base.BaseEntityDataService;
import com.my.comservice.utils.CacheUtils;
import com.my.dal.db.IDao;
import com.my.mycommon.utils.TimeUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class KfShopServiceImpl extends BaseEntityDataService<ShopInfoEntity> implements IShopService {

    /**
     * Guice injects this field after the constructor runs, so getDao is only usable once
     * construction is complete; the base constructor never sees it.
     */
    @Inject
    private IShopDao _shopDao;
    @Inject
    @ServiceRedis
    protected INameResourceService<IRedis> cacheService;

    /**
     * Both key formats start with this prefix, so changing it moves every shop entry to new keys;
     * CACHE_KEY becomes "rel.v1.0_shop_cache_%s".
     */
    private static final String VERSION = "rel.v1.0_";
    private static final String CACHE_KEY = VERSION + "shop_cache_%s";
    private static final String CACHE_SUB_KEY = VERSION + "shop_code_sub_cache_%s";
    private static final int CACHE_TIME = TimeUtils.DAY_SECONDS;

    private final String cacheServiceName = "core_cache_group_entity_0";

    @Inject
    public KfShopServiceImpl(){
        // The base class receives only the id key pattern, the cache time and the entity class;
        // the DAO and cache client come later through the overridden getters.
        super(CACHE_KEY,CACHE_TIME, ShopInfoEntity.class);
    }

    protected IDao<ShopInfoEntity> getDao() {
        return _shopDao;
    }

    @Override
    protected String[] getSubKeys(ShopInfoEntity shop) {
        // A shop with a null or empty code yields an empty array, so no code index key is produced
        // for it.
        if(StringUtils.isNotEmpty(shop.getCode())){
            //index for code
            String key = CacheUtils.genCacheKey(CACHE_SUB_KEY, shop.getCode());
            return new String[] { key };
        }else{
            return new String[] {  };
        }
    }

    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(cacheService,cacheServiceName);
    }

    @Override
    public void delFromCache(ShopInfoEntity entity) {
        super.delFromCache(entity);
    }

    @Override
    public ShopInfoEntity getShop(Long shopId) {
        // Null ids and ids below 2 return null without reaching cache or DAO: getShop(1) and
        // getShop(null) give null, while getShop(2) goes to get(2).
        if(shopId != null && shopId >= 2){
            return get(shopId);
        }
        return null;
    }

    public ShopInfoEntity getShopByCode(String shopCode) {
        String subkey = CacheUtils.genCacheKey(CACHE_SUB_KEY, shopCode);
        // The probe entity carries only the code and is handed to getByIndex together with the sub
        // key built from that same code.
        ShopInfoEntity param = new ShopInfoEntity();
        param.setCode(shopCode);
        return getByIndex(param, subkey);
    }

    public List<ShopInfoEntity> getNearShops(List<Long> shopList, long centerlat, long centerlng, double radius) {
        return null;
    }

    public ShopInfoEntity getShopByWeixinSceneId(String weixinId, String scenicId) {
        return null;
    }

    public List<ShopInfoEntity> getCorpShops(Long corpId) {
        return null;
    }

    public List<ShopInfoEntity> getNearShops2(List<ShopInfoEntity> shopList, long centerlat, long centerlng, double radius) {
        return null;
    }
}
