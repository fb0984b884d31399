/*
 * Pluggable dispatch strategy: selectCourier picks a courier, and callers treat null as none
 * found; selectCourier_failed may then return a response; dispatch_after runs after the courier
 * order is saved.
 */
package com.obbedex.business.center.modules.dispatch.logic;

import com.obbedex.business.center.common.response.CenterResponse;
import com.obbedex.walnut.basicservice.module.user.entity.CourierUserEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.CourierOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.ShopOrderEntity;

public interface IDispatchLogic {
	
	public CourierUserEntity selectCourier(ShopOrderEntity order) throws Exception;
	
	public CenterResponse selectCourier_failed(ShopOrderEntity order);
	
	public void dispatch_after(ShopOrderEntity order,CourierOrderEntity courierOrder,CourierUserEntity courier);
}
