/*
 * Holds the shop order, WeChat user, courier user, courier order and order product services,
 * injected by Guice, together with the global configuration map named APP.GLOBAL.CONF. As a
 * singleton it shares one set of these references across all callers. It defines no methods, so
 * none of them is used in this class.
 */
package com.obbedex.business.eshop.module.courier.logic;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.obbedex.walnut.basicservice.module.user.service.ICourierUserService;
import com.obbedex.walnut.basicservice.module.user.service.IWeixinUserService;
import com.obbedex.walnut.eshopservice.module.order.service.ICourierOrderService;
import com.obbedex.walnut.eshopservice.module.order.service.IOrderProductService;
import com.obbedex.walnut.eshopservice.module.order.service.IShopOrderService;

@Singleton
public class CourierLogic {

	//商城订单interface
	@Inject
	private IShopOrderService eshopOrderService;
	//微信账号interface
	@Inject
	private IWeixinUserService weixinUserService;
	
	@Inject
	private ICourierUserService weixinCourierService;
	
	//配送订单interface
	@Inject
	private ICourierOrderService eshopCourierOrderService;
	
	@Inject
	private IOrderProductService _eshopOrderProductService;
	
	@Inject
	@Named("APP.GLOBAL.CONF")
	ImmutableMap<String, String> _conf;
	
	
	
}
