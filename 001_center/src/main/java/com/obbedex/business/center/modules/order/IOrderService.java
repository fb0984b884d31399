/*
 * Declares the order operations the center offers: dispatching a courier order and sending notices
 * about it or its changes, booking from a call-center request, looking up an order by code or by
 * third party id, listing its logistics entries, and cancelling.
 */
package com.obbedex.business.center.modules.order;

import com.obbedex.data.center.zeroc.core.centerCore.ETelOrderRequest;
import com.obbedex.data.center.zeroc.core.centerCore.ZerocResponse;
import com.obbedex.data.center.zeroc.order.centerCore.EOrderInfo4Center;
import com.obbedex.data.center.zeroc.order.centerCore.LogisticsOrderInfo4Center;

public interface IOrderService {
    ZerocResponse courierOrderDispatch(String orderCode);
    ZerocResponse bookOrderFromCallCenter(ETelOrderRequest order);
    EOrderInfo4Center getByThirdParty(long thirdpartyId, String orderCode);
    EOrderInfo4Center getOrderByOrder(String orderCode);
    LogisticsOrderInfo4Center[] getLogisticsListByOrder(String orderCode);
    ZerocResponse noticeCourierOrder(String orderCode);

    ZerocResponse noticeCourierOrderChange(String orderCode);

    ZerocResponse cancelOrder(String orderCode, int orgtype, int refound);
}
