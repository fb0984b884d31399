/*
 * Serves KfOrderInfoEntity records through BaseEntityDataService with one-hour Redis caching.
 * Besides the main key, each order gets two index keys, one from its e-shop order id and one from
 * its call id. getSubKeys builds them from an entity, while getByEshopOrderId and getOrderByCallId
 * build the same keys from a bare value and pass them to the base class's getByIndex. getLastOrder
 * skips the cache and asks the DAO directly.
 */
package com.obbedex.business.kfcenter.modules.telkf.db.dbservice.impl;

import com.google.inject.Inject;
import com.obbedex.business.kfcenter.modules.telkf.db.dao.IKfOrderDao;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IKfOrderDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.KfOrderInfoEntity;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.service.core.dataservice.base.BaseEntityDataService;
import com.my.comservice.utils.CacheUtils;
import com.my.dal.db.IDao;
import com.my.mycommon.utils.TimeUtils;

import java.util.List;

public class KfOrderDBServiceImpl extends BaseEntityDataService<KfOrderInfoEntity> implements IKfOrderDBService {

    @Inject
    @ServiceRedis
    protected INameResourceService<IRedis> cacheService;


    private static final String CACHE_KEY = "KfOrderDBServiceImpl_cache_%s";
    private static final String CACHE_KEY_ORDERID = "KfOrderDBServiceImpl_cache_orderid_%s";
    private static final String CACHE_KEY_CallID = "KfOrderDBServiceImpl_cache_callId_%s";

    private static final int CACHE_TIME = TimeUtils.SECONDS_HOUR;

    private final String cacheServiceName = "cache_group_entity_0";


    @Inject
    private IKfOrderDao _dao;


    public KfOrderDBServiceImpl() {


        super(CACHE_KEY, CACHE_TIME, KfOrderInfoEntity.class);
    }

    @Override
    protected IDao<KfOrderInfoEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(KfOrderInfoEntity orderInfoEntity) {


        // These patterns and string conversions must stay identical to the ones in the lookups
        // below, or the keys built for an entity will not match the keys the lookups ask for. A
        // null callId becomes the text null through the + "" concatenation instead of throwing.
        return new String[]{
                CacheUtils.genCacheKey(CACHE_KEY_ORDERID, orderInfoEntity.getEshopOrder()),
                CacheUtils.genCacheKey(CACHE_KEY_CallID, orderInfoEntity.getCallId() + "")
        };
    }

    @Override
    protected IRedis getCacheClient() {


        return CacheUtils.getRedisCacheClient(cacheService, cacheServiceName);
    }


    @Override
    public List<KfOrderInfoEntity> getLastOrder(String userTel, int max) {

        // Goes straight to the DAO, so this result is never cached here.
        return _dao.getLastOrder(userTel, max);
    }


    @Override
    public KfOrderInfoEntity getByEshopOrderId(String orderId) {
        String subkey = CacheUtils.genCacheKey(CACHE_KEY_ORDERID, orderId);
        // The probe entity carries only the order id, and is passed with the matching sub-key to
        // getByIndex.
        KfOrderInfoEntity param = new KfOrderInfoEntity();
        param.setEshopOrder(orderId);

        return getByIndex(param, subkey);
    }

    @Override
    public KfOrderInfoEntity getOrderByCallId(Long callId) {

        String subkey = CacheUtils.genCacheKey(CACHE_KEY_CallID, callId + "");
        KfOrderInfoEntity param = new KfOrderInfoEntity();
        param.setCallId(callId);

        return getByIndex(param, subkey);
    }


}
