/*
 * Stores corp orders through the injected ICorpOrderDao and serves lookups by code through the
 * base class's getByIndex under a cache key built from CODE_KEY. getSubKeys and getOrderByCode
 * build that key the same way, so a change to one must be made in the other.
 */
package com.obbedex.walnut.eshopservice.module.order.service.impl;

import com.google.inject.Inject;
import com.my.comservice.utils.CacheUtils;
import com.my.dal.db.IDao;
import com.obbedex.walnut.eshopservice.common.service.EshopDataService;
import com.obbedex.walnut.eshopservice.module.order.dao.ICorpOrderDao;
import com.obbedex.walnut.eshopservice.module.order.entity.CorpOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.service.ICorpOrderService;

public class CorpOrderServiceImpl extends EshopDataService<CorpOrderEntity> implements ICorpOrderService {
    private static final String CODE_KEY = "rel.v1.0_corp_order_code_cache_%s";

    @Inject
    private ICorpOrderDao _dao;

    public CorpOrderServiceImpl() {
        super("corp_order", CorpOrderEntity.class);
    }

    @Override
    protected IDao<CorpOrderEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(CorpOrderEntity entity) {
        // An order without a code yields an empty array, so it has no code key.
        return entity.getCode() == null ? new String[0] : new String[]{CacheUtils.genCacheKey(CODE_KEY, entity.getCode())};
    }

    @Override
    public CorpOrderEntity getOrderByCode(String code) {
        CorpOrderEntity param = new CorpOrderEntity();
        param.setCode(code);
        // A null code returns null without any lookup; the example entity carries the code for the
        // query.
        return code == null ? null : getByIndex(param, CacheUtils.genCacheKey(CODE_KEY, code));
    }
}
