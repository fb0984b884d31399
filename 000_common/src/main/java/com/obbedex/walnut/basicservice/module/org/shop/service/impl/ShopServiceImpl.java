/*
 * Provides the entity service for shops on BaseEntityDataService, caching each shop in Redis for a
 * day by id. getSubKeys adds code and scene keys so that lookups by those fields go through
 * getByIndex. Corp shop lists come straight from the DAO without caching, and getNearShops2 works
 * in memory on a list the caller supplies.
 */
package com.obbedex.walnut.basicservice.module.org.shop.service.impl;

import com.google.inject.Inject;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.service.core.dataservice.base.BaseEntityDataService;
import com.my.comservice.utils.CacheUtils;
import com.my.dal.db.IDao;
import com.my.mycommon.utils.TimeUtils;
import com.obbedex.walnut.basicservice.common.constants.OrgTypeEnum;
import com.obbedex.walnut.basicservice.common.utils.GeoUtils;
import com.obbedex.walnut.basicservice.module.org.shop.dao.IShopDao;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.service.IShopService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class ShopServiceImpl extends BaseEntityDataService<ShopInfoEntity> implements IShopService {
    /**
     * The three formats share one Redis group; the scene format takes two values, the WeChat
     * account id first and then the scene id.
     */
    private static final String CACHE_KEY = "rel.v1.0_shop_cache_%s";
    private static final String CACHE_CODE_KEY = "rel.v1.0_shop_code_sub_cache_%s";
    private static final String CACHE_SCENE_KEY = "rel.v1.0_shop_scene_sub_cache_%s_%s";

    @Inject
    private IShopDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public ShopServiceImpl() {
        super(CACHE_KEY, TimeUtils.DAY_SECONDS, ShopInfoEntity.class);
    }

    @Override
    protected IDao<ShopInfoEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(ShopInfoEntity entity) {
        // A null or empty code or scene id contributes no key, so a shop without either yields an
        // empty array.
        List<String> keys = new ArrayList<>();
        if (StringUtils.isNotEmpty(entity.getCode())) {
            keys.add(CacheUtils.genCacheKey(CACHE_CODE_KEY, entity.getCode()));
        }
        if (StringUtils.isNotEmpty(entity.getWeixinSceneId())) {
            // Uses the entity's eshopWeixinId in the same order as getShopByWeixinSceneId, so the
            // key built there matches this one.
            keys.add(CacheUtils.genCacheKey(CACHE_SCENE_KEY, entity.getEshopWeixinId(), entity.getWeixinSceneId()));
        }
        return keys.toArray(new String[0]);
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    @Override
    public ShopInfoEntity getShop(Long id) {
        return id == null ? null : get(id);
    }

    @Override
    public List<ShopInfoEntity> getCorpShops(Long corpId) {
        // Always queries with the corp type index, so shops owned by any other org type are not
        // returned here.
        return _dao.getOrgShops(corpId, OrgTypeEnum.corp.getIndex());
    }

    @Override
    public List<ShopInfoEntity> getNearShops2(List<ShopInfoEntity> shopList, long centerlat, long centerlng, double radius) {
        double scale = GeoUtils.SCALE;
        List<ShopInfoEntity> near = new ArrayList<>();
        // Each shop with coordinates has its distance overwritten on the caller's object,
        // including shops that end up outside the radius; shops missing lat or lng are skipped and
        // keep their old distance.
        for (ShopInfoEntity shop : shopList) {
            if (shop.getLat() == null || shop.getLng() == null) {
                continue;
            }
            shop.setDistance(GeoUtils.getDistance(centerlat / scale, centerlng / scale, shop.getLat() / scale, shop.getLng() / scale));
            // Both sides are divided by the scale. For example, distances of 120 and 300 against a
            // limit of 250 keep only the first shop.
            if (shop.getDistance() <= radius / scale) {
                near.add(shop);
            }
        }
        // Every shop in near has a non-null distance, so the ascending sort never meets a null
        // key.
        near.sort(Comparator.comparing(ShopInfoEntity::getDistance));
        return near;
    }

    @Override
    public ShopInfoEntity getShopByWeixinSceneId(String weixinId, String sceneId) {
        if (ObjectUtils.anyNull(weixinId, sceneId)) {
            return null;
        }
        ShopInfoEntity param = new ShopInfoEntity();
        param.setEshopWeixinId(weixinId);
        param.setWeixinSceneId(sceneId);
        return getByIndex(param, CacheUtils.genCacheKey(CACHE_SCENE_KEY, weixinId, sceneId));
    }
}
