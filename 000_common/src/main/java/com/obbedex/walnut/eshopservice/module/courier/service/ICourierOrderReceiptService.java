/*
 * Service for courier order receipts, built on the generic entity data service: add, get by id,
 * update, and list by owner and courier code.
 */
package com.obbedex.walnut.eshopservice.module.courier.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.eshopservice.module.courier.entity.CourierOrderReceiptEntity;

import java.util.List;

public interface ICourierOrderReceiptService extends IEntityDataService<CourierOrderReceiptEntity> {
    CourierOrderReceiptEntity addReceipts(CourierOrderReceiptEntity receipt);

    CourierOrderReceiptEntity getReceiptById(Long id);

    boolean updateReceipt(CourierOrderReceiptEntity receipt);

    /**
     * All three arguments narrow the result: org id and type name the owner, and courierCode names
     * the courier.
     */
    List<CourierOrderReceiptEntity> findReceiptByCode(Long orgId, Integer orgType, String courierCode);
}
