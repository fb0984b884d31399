/*
 * Pushes shop orders and order-state changes to a remote Ice service through one lazily created
 * proxy. sendOrder loads an order by code, its product lines and an optional customer address,
 * builds one eshopOrderInfo per product and sends each with eshopOrder; orderChange sends the
 * order's progress status asynchronously. Both obtain the proxy from getCoreOrderPrx, which on
 * first use creates a single Communicator and a checked-cast proxy from the configured
 * "kfcenter.icegrid" string and caches both in volatile fields. Both public senders catch and log
 * any failure, so callers never see an error.
 */
package com.obbedex.business.center.service.zeroc;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.obbedex.data.kfcenter.zeroc.kfeshop.IKfeshopByICEServicePrx;
import com.obbedex.data.kfcenter.zeroc.kfeshop.eshopOrderInfo;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUserAddressEntity;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUserAddressService;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.ShopOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.service.ICourierOrderService;
import com.obbedex.walnut.eshopservice.module.order.service.IOrderProductService;
import com.obbedex.walnut.eshopservice.module.order.service.IShopOrderService;
import com.zeroc.Ice.Communicator;
import com.zeroc.Ice.ObjectPrx;
import com.zeroc.Ice.Util;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class KFCenterRPCClient {
	
	
	
	protected final static Logger logger = LoggerFactory.getLogger(KFCenterRPCClient.class);
	
	@Inject
	private IOrgUserAddressService customerAddressService;
	
	@Inject
	private IShopOrderService eshopOrderService;
	
	@Inject
	IOrderProductService _orderProductService;
	
	@Inject
	private ICourierOrderService eshopCourierOrderService;
	
	
	/**
	 * Application configuration; getCoreOrderPrx reads the "kfcenter.icegrid" entry as the proxy
	 * string.
	 */
	@Inject
	@Named("APP.GLOBAL.CONF")
	ImmutableMap<String, String> _conf;
	
	/**
	 * Destroys the communicator, if one was created, when this instance is collected; the cached
	 * proxy cannot be used after that.
	 */
	protected void finalize() throws Throwable {
		if(ic != null)
			ic.destroy();
		super.finalize();
	}
	
	/**
	 * Stays null until getCoreOrderPrx succeeds; volatile so the unlocked first check sees a proxy
	 * published by another thread.
	 */
	private volatile IKfeshopByICEServicePrx	_serviceprx = null;
	
	private volatile Communicator ic = null;
	/**
	 * The second null checks inside the class-level lock stop two racing first callers from each
	 * creating a communicator or proxy. If initialization or the cast throws, the error is logged,
	 * null is returned and the next call tries again, reusing a communicator already created.
	 */
	public IKfeshopByICEServicePrx getCoreOrderPrx() {
		if(_serviceprx == null) {
			synchronized (KFCenterRPCClient.class) {
				
				try {
					
					if(ic == null) {
						synchronized (Communicator.class) {
							ic = Util.initialize();
						}
						
					}
					if(_serviceprx == null) {
						synchronized (IKfeshopByICEServicePrx.class) {

							String icegrid = _conf.get("kfcenter.icegrid");
							ObjectPrx objPrx = ic.stringToProxy(icegrid);
							// Ice proxies are immutable, so ice_timeout returns a new proxy with a
							// 600 ms timeout and must be reassigned.
							objPrx = objPrx.ice_timeout(600);
							// checkedCast asks the server whether the object supports the
							// interface and returns null if it does not, leaving the field null so
							// a later call retries.
							_serviceprx = IKfeshopByICEServicePrx.checkedCast(objPrx);
						}
					}
				}
				catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				
			}
		}
		return _serviceprx;
	}
	
	public void sendOrder(String orderCode) {
		try{
			// If no order matches, the next line throws on order.getCode() and the catch below
			// logs it.
			ShopOrderEntity order = eshopOrderService.getOrderByCode(orderCode);
			List<OrderProductEntity> products = _orderProductService.findOrderProducts(order.getCode());
			// One remote call per product line, so an order with no products sends nothing;
			// because the catch sits outside the loop, a failure on one product skips the
			// remaining ones.
			for(OrderProductEntity product : products) {
				OrgUserAddressEntity address = null;
				if(order.getCustomerAddressid() != null){
					address = customerAddressService.getAddress(order.getCustomerAddressid());
				}

				// The name falls back to getCustomerName when the surname is empty; a null brand
				// id or address id is sent as 0, and a missing address record sends empty title
				// and sniper strings.
				eshopOrderInfo info = new eshopOrderInfo(order.getCustomerTelephone(),
						StringUtils.isEmpty(order.getCustomerSurName()) ? order.getCustomerName() : order.getCustomerSurName(), 
						1, 
						""+order.getOrgId(), 
						order.getOrgId(), 
						product.getGoodsId(), 
						product.getGoodsName(), 
						product.getBrandId() == null ? 0L : product.getBrandId().longValue(), 
						product.getBrandName(), 
						product.getSpecs(), 
						product.getCount(), 
						order.getCustomerAddressid() == null ? 0L : order.getCustomerAddressid().longValue(), 
						order.getCustomerProvince(), 
						order.getCustomerCity(), 
						order.getCustomerDistrict(), 
						address != null ? address.getTitle() : "", 
						address != null ? address.getSniper() : "", 
						order.getCustomerAddress(), 
						order.getCustomerLat(), 
						order.getCustomerLng());
				// A null proxy from a failed lookup makes this call throw, ending the loop via the
				// catch.
				getCoreOrderPrx().eshopOrder(info);
			}
			
		}catch(Exception e) {
			logger.error("实时统计接口错误", e);
		}
	}
	
	public void orderChange(String code) {
		try {
			ShopOrderEntity order = eshopOrderService.getOrderByCode(code);
			if(order != null){
				// The async call's result is not awaited, so a remote failure after dispatch does
				// not reach this catch.
				getCoreOrderPrx().eshopOrderStateAsync(code, order.getProgressStatus());
			}
		}catch(Exception e) {
			logger.error("实时统计接口错误", e);
		}
	}
}
