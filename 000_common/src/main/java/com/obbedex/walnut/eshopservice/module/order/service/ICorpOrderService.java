/*
 * Data service for corp orders, adding only a lookup of one order by its code.
 */
package com.obbedex.walnut.eshopservice.module.order.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.eshopservice.module.order.entity.CorpOrderEntity;

public interface ICorpOrderService extends IEntityDataService<CorpOrderEntity> {
    CorpOrderEntity getOrderByCode(String code);
}
