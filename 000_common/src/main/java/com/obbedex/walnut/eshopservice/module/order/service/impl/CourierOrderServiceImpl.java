/*
 * Implements courier order storage over the injected ICourierOrderDao, on top of
 * EshopDataService's add, update, find and getByIndex. Lookups by code go through getByIndex under
 * a key from CODE_KEY, the same key getSubKeys yields for an entity with a code. The findOrders
 * overloads narrow step by step: the int form boxes nstatus and leaves receiptAudit null, the
 * Integer form builds an example entity, and the example form turns the page into an offset.
 */
package com.obbedex.walnut.eshopservice.module.order.service.impl;

import com.google.inject.Inject;
import com.my.comservice.utils.CacheUtils;
import com.my.dal.db.IDao;
import com.obbedex.walnut.eshopservice.common.service.EshopDataService;
import com.obbedex.walnut.eshopservice.module.order.dao.ICourierOrderDao;
import com.obbedex.walnut.eshopservice.module.order.entity.CourierOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.service.ICourierOrderService;

import java.util.List;

public class CourierOrderServiceImpl extends EshopDataService<CourierOrderEntity> implements ICourierOrderService {
    private static final String CODE_KEY = "rel.v1.0_courier_order_code_cache_%s";

    @Inject
    private ICourierOrderDao _dao;

    public CourierOrderServiceImpl() {
        super("courier_order", CourierOrderEntity.class);
    }

    @Override
    protected IDao<CourierOrderEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(CourierOrderEntity entity) {
        // An order without a code yields an empty array, so it has no code key.
        return entity.getCode() == null ? new String[0] : new String[]{CacheUtils.genCacheKey(CODE_KEY, entity.getCode())};
    }

    @Override
    public CourierOrderEntity addCourierOrder(CourierOrderEntity order) {
        return add(order);
    }

    @Override
    public CourierOrderEntity getOrderByCode(String code) {
        CourierOrderEntity param = new CourierOrderEntity();
        param.setCode(code);
        // A null code gives null without a lookup.
        return code == null ? null : getByIndex(param, CacheUtils.genCacheKey(CODE_KEY, code));
    }

    @Override
    public CourierOrderEntity getLastCourierOrder(Long orgId, Integer orgType, Long courierId) {
        return _dao.getLast(orgId, orgType, courierId);
    }

    @Override
    public List<CourierOrderEntity> findOrders(CourierOrderEntity example, int pageIndex, int pageSize) {
        // Sorted by id descending; the offset is int arithmetic, so page 3 of 10 starts at row 30,
        // and products past Integer.MAX_VALUE wrap.
        return find(example, "id desc", pageIndex * pageSize, pageSize);
    }

    @Override
    public List<CourierOrderEntity> findOrders(Long courierId, int nstatus, int pageIndex, int pageSize) {
        return findOrders(courierId, nstatus, null, pageIndex, pageSize);
    }

    @Override
    public List<CourierOrderEntity> findOrders(Long courierId, Integer nstatus, Integer receiptAudit, Integer pageNum, Integer pageSize) {
        CourierOrderEntity param = new CourierOrderEntity();
        param.setCourierId(courierId);
        param.setNstatus(nstatus);
        param.setReceiptAudit(receiptAudit);
        // Passing pageNum and pageSize here unboxes them, so a null in either throws
        // NullPointerException.
        return findOrders(param, pageNum, pageSize);
    }

    @Override
    public List<CourierOrderEntity> getCourierOrderListFromCache(String orderCode) {
        CourierOrderEntity param = new CourierOrderEntity();
        param.setOrderCode(orderCode);
        // All courier orders for the shop order code, lowest id first, with null offset and limit.
        return find(param, "id", null, null);
    }

    @Override
    public boolean updateOrder(CourierOrderEntity order) {
        return update(order);
    }

    @Override
    public boolean orderComplete(CourierOrderEntity order) {
        // Same as updateOrder; the caller sets the completion fields before calling.
        return update(order);
    }
}
