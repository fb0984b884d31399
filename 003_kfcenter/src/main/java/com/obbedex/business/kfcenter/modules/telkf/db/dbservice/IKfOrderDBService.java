/*
 * Service contract for customer-service orders: insert, update, and look up by shop order id, by
 * call id, or as a caller's latest orders.
 */
package com.obbedex.business.kfcenter.modules.telkf.db.dbservice;

import com.obbedex.business.kfcenter.modules.telkf.db.entity.KfOrderInfoEntity;

import java.util.List;

public interface IKfOrderDBService {
    public KfOrderInfoEntity add(KfOrderInfoEntity orderInfo);

    public KfOrderInfoEntity getByEshopOrderId(String orderId);

    public KfOrderInfoEntity getOrderByCallId(Long callid);

    public boolean update(KfOrderInfoEntity orderInfoEntity);

    public List<KfOrderInfoEntity> getLastOrder(String usertel, int count);
}
