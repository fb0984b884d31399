/*
 * Provides the entity service for org products. Single products come through the base class's
 * day-long id cache. getOrgProductFromCache keeps a comma-separated list of an org's product ids
 * under a per-org key, built from the DAO on a miss and resolved product by product on a hit. Name
 * search goes straight to the DAO every time.
 */
package com.obbedex.walnut.basicservice.module.product.service.impl;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.service.core.dataservice.base.BaseEntityDataService;
import com.my.comservice.utils.CacheUtils;
import com.my.dal.db.IDao;
import com.my.mycommon.utils.TimeUtils;
import com.obbedex.walnut.basicservice.module.product.dao.IOrgProductDao;
import com.obbedex.walnut.basicservice.module.product.entity.OrgProductEntity;
import com.obbedex.walnut.basicservice.module.product.service.IOrgProductService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Guice creates one instance per injector.
 */
@Singleton
public class OrgProductServiceImpl extends BaseEntityDataService<OrgProductEntity> implements IOrgProductService {
    private static final String CACHE_KEY = "rel.v1.0_org_product_cache_%s";
    private static final String CACHE_ORG_KEY = "rel.v1.0_org_product_list_cache_%s_%s";

    @Inject
    private IOrgProductDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public OrgProductServiceImpl() {
        super(CACHE_KEY, TimeUtils.DAY_SECONDS, OrgProductEntity.class);
    }

    @Override
    protected IDao<OrgProductEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(OrgProductEntity entity) {
        // Each product reports its org list key as a sub-key, in the same format and argument
        // order that getOrgProductFromCache reads; a product missing orgId or orgType reports
        // none.
        return entity.getOrgId() == null || entity.getOrgType() == null ? new String[0]
                : new String[]{CacheUtils.genCacheKey(CACHE_ORG_KEY, entity.getOrgId(), entity.getOrgType())};
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    @Override
    public OrgProductEntity getOrgProduct(long id) {
        return get(id);
    }

    @Override
    public List<OrgProductEntity> searchProductByName(Long orgId, Integer orgType, String name) {
        // The name is trimmed and wrapped for LIKE: "  tea " becomes "%tea%", and null becomes
        // "%%", which matches every non-null name.
        return _dao.searchByName(orgId, orgType, "%" + StringUtils.trimToEmpty(name) + "%");
    }

    @Override
    public List<OrgProductEntity> getOrgProductFromCache(Long orgId, Integer orgType) {
        String key = CacheUtils.genCacheKey(CACHE_ORG_KEY, orgId, orgType);
        String ids = getCacheClient().get(key);
        // On a miss, the DAO list (say products 3, 7 and 12) is stored as "3,7,12" for a day and
        // returned as is.
        if (ids == null) {
            List<OrgProductEntity> products = _dao.getOrgProducts(orgId, orgType);
            getCacheClient().setex(key, TimeUtils.DAY_SECONDS,
                    products.stream().map(p -> String.valueOf(p.getId())).collect(Collectors.joining(",")));
            return products;
        }
        List<OrgProductEntity> products = new ArrayList<>();
        // On a hit, each id is loaded through get and ids that no longer resolve are dropped,
        // keeping the stored order.
        for (String id : StringUtils.split(ids, ',')) {
            OrgProductEntity product = get(Long.parseLong(id));
            if (product != null) {
                products.add(product);
            }
        }
        return products;
    }
}
