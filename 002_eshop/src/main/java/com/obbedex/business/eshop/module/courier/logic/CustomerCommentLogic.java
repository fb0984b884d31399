/*
 * Holds injected courier order, customer address, district area and order comment services. It
 * defines no methods, so these references are only declared here and used by nothing in this
 * class.
 */
package com.obbedex.business.eshop.module.courier.logic;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obbedex.walnut.basicservice.module.district.service.IDistrictAreaService;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUserAddressService;
import com.obbedex.walnut.eshopservice.module.order.service.ICourierOrderService;
import com.obbedex.walnut.eshopservice.module.order.service.IOrderCommentService;

@Singleton
public class CustomerCommentLogic {

	@Inject
	private ICourierOrderService _courierOrderService; // 配货单服务
	@Inject
	private IOrgUserAddressService customerAddressService; // 用户地址服务
	@Inject
	private IDistrictAreaService districtAreaService;//园区service接口
	@Inject
	IOrderCommentService _orderCommentService;
	
}
