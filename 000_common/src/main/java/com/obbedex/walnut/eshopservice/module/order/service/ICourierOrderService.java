/*
 * Contract for courier order storage: adding orders, looking one up by code or as the last order
 * of an org and courier, paged finds, and updates.
 */
package com.obbedex.walnut.eshopservice.module.order.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.eshopservice.module.order.entity.CourierOrderEntity;

import java.util.List;

/**
 * Courier orders; the finds return newest first, a page index counting from 0.
 */
public interface ICourierOrderService extends IEntityDataService<CourierOrderEntity> {
    CourierOrderEntity addCourierOrder(CourierOrderEntity order);

    CourierOrderEntity getOrderByCode(String code);

    CourierOrderEntity getLastCourierOrder(Long orgId, Integer orgType, Long courierId);

    /**
     * Matches the example's set properties; pageIndex times pageSize gives the first row, so page
     * 2 of 20 starts at row 40.
     */
    List<CourierOrderEntity> findOrders(CourierOrderEntity example, int pageIndex, int pageSize);

    List<CourierOrderEntity> findOrders(Long courierId, int nstatus, int pageIndex, int pageSize);

    /** nstatus and receiptAudit: null matches any. */
    List<CourierOrderEntity> findOrders(Long courierId, Integer nstatus, Integer receiptAudit, Integer pageNum, Integer pageSize);

    List<CourierOrderEntity> getCourierOrderListFromCache(String orderCode);

    boolean updateOrder(CourierOrderEntity order);

    /**
     * Saves the order as given; the caller sets its completed state before calling.
     */
    boolean orderComplete(CourierOrderEntity order);
}
