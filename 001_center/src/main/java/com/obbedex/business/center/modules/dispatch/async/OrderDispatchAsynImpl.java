/*
 * Runs one order dispatch as a background IO task. doIo calls the dispatch service synchronously
 * and logs any failed response or thrown exception; nothing goes back to the caller.
 */
package com.obbedex.business.center.modules.dispatch.async;

import com.obbedex.business.center.common.response.CenterResponse;
import com.obbedex.business.center.modules.dispatch.IOrderDispatchService;
import com.obbedex.business.center.modules.order.impl.Order4CenterServiceImpl;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.ShopOrderEntity;
import com.my.mycommon.async.AbstractBindTaskOper;
import com.my.mycommon.utils.JSONUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderDispatchAsynImpl extends AbstractBindTaskOper {
    protected static final Logger logger = LoggerFactory.getLogger(Order4CenterServiceImpl.class);

    ShopOrderEntity _order;
    ShopInfoEntity _shop;
    IOrderDispatchService _orderDispatchService;

    public OrderDispatchAsynImpl(ShopOrderEntity order, ShopInfoEntity shop, IOrderDispatchService dispatchService) {

        _order = order;
        _shop = shop;
        _orderDispatchService = dispatchService;
    }

    @Override
    public String getBindTaskID() {
        // The bind id is the shop id as a string, so tasks for the same shop share one id.
        return _shop.getId() + "";
    }

    @Override
    public int doIo() {
        try {
            CenterResponse response = _orderDispatchService.dispatch(_order, _shop);
            // A response that is not OK is logged as JSON and then dropped.
            if (!response.checkOK()) {

                logger.error(JSONUtil.obj2Json(response));
            }

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        // The return value is 0 whether dispatch succeeded, returned a failed response or threw.
        return 0;
    }
}
