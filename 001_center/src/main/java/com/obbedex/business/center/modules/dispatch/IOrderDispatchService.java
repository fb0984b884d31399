/*
 * Contract for order dispatch: a one-time init, plus dispatching a shop order either directly or
 * through an asynchronous path.
 */
package com.obbedex.business.center.modules.dispatch;

import com.obbedex.business.center.common.response.CenterResponse;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.ShopOrderEntity;

public interface IOrderDispatchService {

    public void init();

    CenterResponse dispatch(ShopOrderEntity order, ShopInfoEntity shop);

    CenterResponse dispatchAsyn(ShopOrderEntity order, ShopInfoEntity shop);
}
