package com.obbedex.walnut.eshopservice.module.order.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.eshopservice.module.order.entity.ShopOrderEntity;

import java.util.List;

public interface IShopOrderService extends IEntityDataService<ShopOrderEntity> {
    ShopOrderEntity getOrderByCode(String code);

    ShopOrderEntity getOrderByOutTrade(String outTrade);

    ShopOrderEntity getByThirdParty(long thirdpartyId, String thirdpartyOrder);

    /** The orders equal to the example's non-null properties, newest first; pageNum counts from 0. */
    List<ShopOrderEntity> findOrders(ShopOrderEntity example, Integer pageNum, Integer pageSize);

    ShopOrderEntity addEshopOrder(ShopOrderEntity order);

    boolean updateEshopOrder(ShopOrderEntity order);

    boolean cancleOrder(ShopOrderEntity order);

    /** Cancels the order; operator and reason are not kept. */
    boolean cancleOrder(Long operator, ShopOrderEntity order, String reason);
}
