/*
 * Handles buy-goods events in three steps. It checks the goods and org fields carried by the
 * event's Param, adds four injected services to that Param, and hands a
 * GoodsCountInfoUpdateAsyncImpl built from it to the I/O operation service obtained from
 * GlobalServiceImpl.
 */
package com.obbedex.business.eshop.module.order.logic.impl;

import com.google.inject.Inject;
import com.obbedex.business.eshop.common.constant.EshopEventKey;
import com.obbedex.business.eshop.module.order.async.GoodsCountInfoUpdateAsyncImpl;
import com.obbedex.business.eshop.module.order.logic.IOrderStatisticsLogic;
import com.obbedex.business.eshop.service.global.impl.GlobalServiceImpl;
import com.obbedex.walnut.basicservice.common.support.MyListener;
import com.obbedex.walnut.basicservice.common.support.Param;
import com.obbedex.walnut.basicservice.module.product.service.IOrgProductService;
import com.obbedex.walnut.eshopservice.module.order.service.IOrderProductService;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.service.IOrgCouponService;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.service.IOrgTicketService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderStatisticsLogicImpl implements IOrderStatisticsLogic {

    protected static final Logger logger = LoggerFactory.getLogger(OrderStatisticsLogicImpl.class);

    /**
     * Guice fills these four services. buyEvent passes them on inside the Param, so they must be
     * injected before any event arrives.
     */
    @Inject
    IOrgProductService   _orgProductService;
    @Inject
    IOrgCouponService    _orgCouponService;
    @Inject
    IOrgTicketService    _orgTicketService;
    @Inject
    IOrderProductService _orderProductService;

    /**
     * Registered for EshopEventKey.buyGoods through MyListener. Exceptions are logged and not
     * rethrown, including a ClassCastException when a value has a different type than its cast
     * expects.
     */
    @MyListener(value = EshopEventKey.buyGoods, subStr = "")
    public void buyEvent(Param param) {
        try {
            Long goodsId = (Long) param.get("GoodsId");
            Integer goodsType = (Integer) param.get("GoodsType");
            Long orgId = (Long) param.get("orgId");
            Integer orgType = (Integer) param.get("orgType");
            // Any missing key ends the call silently and also skips the info log at the end.
            if (goodsId == null || goodsType == null || orgId == null || orgType == null) {
                return;
            }
            // Keys are the interfaces' simple names, such as IOrgProductService. This also changes
            // the Param object the caller holds.
            param.put(IOrgProductService.class.getSimpleName(), this._orgProductService);
            param.put(IOrgCouponService.class.getSimpleName(), this._orgCouponService);
            param.put(IOrgTicketService.class.getSimpleName(), this._orgTicketService);
            param.put(IOrderProductService.class.getSimpleName(), this._orderProductService);
            GoodsCountInfoUpdateAsyncImpl asynImpl = new GoodsCountInfoUpdateAsyncImpl(param);
            GlobalServiceImpl.getIoOperationService().execute(asynImpl);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        logger.info("buyEvent");
    }

}
