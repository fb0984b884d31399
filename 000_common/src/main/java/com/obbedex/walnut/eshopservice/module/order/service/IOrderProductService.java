package com.obbedex.walnut.eshopservice.module.order.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;

import java.util.List;

public interface IOrderProductService extends IEntityDataService<OrderProductEntity> {
    List<OrderProductEntity> findOrderProducts(String orderCode);

    List<OrderProductEntity> findProductsByCourierOrderId(Long courierOrderId);

    void addEshopProduct(List<OrderProductEntity> products);

    boolean updateOrderProduct(OrderProductEntity product);

    /** Marks the lines of the order cancelled. */
    void cancleOrder(String orderCode);

    /** The count of the goods in the lines not cancelled with that user do type (sales). */
    long getProductCount(Long goodsId, Integer goodsType, int userDoType);

    /** The count of goods the courier was given between begin and end (ms). */
    Long getCourierProductCount(Long courierId, long begin, long end);

    List<OrderProductEntity> getCourierProductList(Long courierId, long begin, long end);
}
