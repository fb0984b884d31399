/*
 * Stores shop orders through the injected IShopOrderDao and serves three single-order lookups, by
 * code, by out trade number, and by third party id plus order, each through getByIndex under a key
 * from its own template. getSubKeys yields the same keys for an entity, one for each of those
 * fields that is set. Updates go through updateEshopOrder, which stamps the update time, and
 * cancelling is an update that sets the progress status.
 */
package com.obbedex.walnut.eshopservice.module.order.service.impl;

import com.google.inject.Inject;
import com.my.comservice.utils.CacheUtils;
import com.my.dal.db.IDao;
import com.obbedex.walnut.eshopservice.common.service.EshopDataService;
import com.obbedex.walnut.basicservice.common.constants.OrderProgressEnum;
import com.obbedex.walnut.eshopservice.module.order.dao.IShopOrderDao;
import com.obbedex.walnut.eshopservice.module.order.entity.ShopOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.service.IShopOrderService;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderServiceImpl extends EshopDataService<ShopOrderEntity> implements IShopOrderService {
    private static final String CODE_KEY = "rel.v1.0_shop_order_code_cache_%s";
    private static final String OUT_TRADE_KEY = "rel.v1.0_shop_order_outtrade_cache_%s";
    private static final String THIRD_PARTY_KEY = "rel.v1.0_shop_order_thirdparty_cache_%s_%s";

    @Inject
    private IShopOrderDao _dao;

    public ShopOrderServiceImpl() {
        super("shop_order", ShopOrderEntity.class);
    }

    @Override
    protected IDao<ShopOrderEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(ShopOrderEntity entity) {
        // Zero to three keys: an order with only a code gives one, and an order with none of the
        // three fields gives an empty array.
        List<String> keys = new ArrayList<>();
        if (entity.getCode() != null) {
            keys.add(CacheUtils.genCacheKey(CODE_KEY, entity.getCode()));
        }
        if (entity.getOutTrade() != null) {
            keys.add(CacheUtils.genCacheKey(OUT_TRADE_KEY, entity.getOutTrade()));
        }
        if (entity.getThirdpartyOrder() != null) {
            // The key needs thirdpartyOrder; thirdpartyId fills the first placeholder.
            keys.add(CacheUtils.genCacheKey(THIRD_PARTY_KEY, entity.getThirdpartyId(), entity.getThirdpartyOrder()));
        }
        return keys.toArray(new String[0]);
    }

    @Override
    public ShopOrderEntity getOrderByCode(String code) {
        ShopOrderEntity param = new ShopOrderEntity();
        param.setCode(code);
        return code == null ? null : getByIndex(param, CacheUtils.genCacheKey(CODE_KEY, code));
    }

    @Override
    public ShopOrderEntity getOrderByOutTrade(String outTrade) {
        ShopOrderEntity param = new ShopOrderEntity();
        param.setOutTrade(outTrade);
        return outTrade == null ? null : getByIndex(param, CacheUtils.genCacheKey(OUT_TRADE_KEY, outTrade));
    }

    @Override
    public ShopOrderEntity getByThirdParty(long thirdpartyId, String thirdpartyOrder) {
        ShopOrderEntity param = new ShopOrderEntity();
        param.setThirdpartyId(thirdpartyId);
        param.setThirdpartyOrder(thirdpartyOrder);
        // A null thirdpartyOrder gives null, matching getSubKeys, which makes no third party key
        // then.
        return thirdpartyOrder == null ? null
                : getByIndex(param, CacheUtils.genCacheKey(THIRD_PARTY_KEY, thirdpartyId, thirdpartyOrder));
    }

    @Override
    public List<ShopOrderEntity> findOrders(ShopOrderEntity example, Integer pageNum, Integer pageSize) {
        // pageNum and pageSize are unboxed, so a null throws NullPointerException; page 1 of 20
        // starts at row 20.
        return find(example, "id desc", pageNum * pageSize, pageSize);
    }

    @Override
    public ShopOrderEntity addEshopOrder(ShopOrderEntity order) {
        return add(order);
    }

    @Override
    public boolean updateEshopOrder(ShopOrderEntity order) {
        // Every update through here, cancels included, sets updateTime to the current epoch
        // milliseconds.
        order.setUpdateTime(System.currentTimeMillis());
        return update(order);
    }

    @Override
    public boolean cancleOrder(ShopOrderEntity order) {
        // The status is set on the caller's entity before saving, so it stays set even when the
        // update returns false.
        order.setProgressStatus(OrderProgressEnum.CANCLE.getCode());
        return updateEshopOrder(order);
    }

    @Override
    public boolean cancleOrder(Long operator, ShopOrderEntity order, String reason) {
        return cancleOrder(order);
    }
}
