/*
 * Assigns a shop order to a courier through a pluggable dispatch strategy chosen by the shop's
 * distribution value. init must run first: it fills the strategy map from the Guice injector, and
 * until then every lookup misses and orders fall back to manual dispatch. dispatchAsyn only checks
 * the shop and strategy, then hands this service and the order to a job on the I/O executor.
 * dispatch does the work inline. It asks the strategy for a courier, builds and saves a courier
 * order from the self-delivered products, links those products to it, and then notifies the
 * courier and the strategy. Response code 100 means the order is left for manual dispatch.
 */
package com.obbedex.business.center.modules.dispatch.impl;

import com.foxinmy.weixin4j.cache.CacheStorager;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Named;
import com.obbedex.business.center.common.response.CenterResponse;
import com.obbedex.business.center.modules.dispatch.IOrderDispatchService;
import com.obbedex.business.center.modules.dispatch.async.OrderDispatchAsynImpl;
import com.obbedex.business.center.modules.dispatch.logic.IDispatchLogic;
import com.obbedex.business.center.modules.dispatch.logic.impl.AIDispatchLogicImpl;
import com.obbedex.business.center.modules.msg.service.impl.MessageServiceImpl;
import com.obbedex.business.center.service.global.IGlobalService;
import com.obbedex.business.center.service.global.impl.GlobalServiceImpl;
import com.obbedex.data.center.zeroc.core.centerCore.MessageType;
import com.obbedex.walnut.basicservice.common.annotation.CloudStorage;
import com.obbedex.walnut.basicservice.common.constants.OrderProgressEnum;
import com.obbedex.walnut.basicservice.common.constants.OrgTypeEnum;
import com.obbedex.walnut.basicservice.module.cloudstorage.IStorageProcesser;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.service.IShopService;
import com.obbedex.walnut.basicservice.module.qr.IQRCodeService;
import com.obbedex.walnut.basicservice.module.user.entity.CourierUserEntity;
import com.obbedex.walnut.basicservice.module.wechat.service.IWeixinAccountService;
import com.obbedex.walnut.eshopservice.common.constants.DispatchWayEnum;
import com.obbedex.walnut.eshopservice.common.constants.ExpressWayEnum;
import com.obbedex.walnut.eshopservice.common.constants.Order4LogisticsProgressEnum;
import com.obbedex.walnut.eshopservice.common.constants.OrderPayStatusEnum;
import com.obbedex.walnut.eshopservice.module.order.entity.CourierOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.ShopOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.service.ICourierOrderService;
import com.obbedex.walnut.eshopservice.module.order.service.IOrderProductService;
import com.obbedex.walnut.eshopservice.module.order.service.IShopOrderService;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.mycommon.guice.GuiceKeys;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderDispatchServiceImpl implements IOrderDispatchService{
    protected static final Logger logger = LoggerFactory.getLogger(OrderDispatchServiceImpl.class);
    
    @Inject
    private IShopOrderService _orderService;
    
    @Inject
    private IOrderProductService _orderProductService;
    
    @Inject
    private ICourierOrderService _courierOrderService;

    
    @Inject @Named("APP.GLOBAL.CONF")
    private ImmutableMap<String, String> _conf;

    
    @Inject private IWeixinAccountService _weixinAccountService;
    
    @Inject private IQRCodeService _qrCodeService;
    @Inject private IShopService _shopService;
    @Inject private MessageServiceImpl _messageService;
    
	    @Inject @CloudStorage
	    protected INameResourceService<IStorageProcesser> _fileStorageProcess;
    /**
     * redis 缓存
     */
    @Inject @ServiceRedis
    protected CacheStorager _redisCache;
    
    @Inject IGlobalService _globalService;
    @Inject protected Injector _injector;
    
    /**
     * 配送策略
     */
    Map<Integer, IDispatchLogic> _dispatchHandleList = Maps.newConcurrentMap();

    

    /**
     * 初始化
     *  
     */
    @Override
	public void init()
    {
    		// The key asks for a Map<String, IDispatchLogic> binding, so such a map must be bound
    		// in the injector; each key is a dispatch way id written as text.
    		Key<Map<String, IDispatchLogic>> key = GuiceKeys.getSimpleKey(Map.class, new Type[]{String.class, IDispatchLogic.class});
    		Map<String, IDispatchLogic> map = _injector.getInstance(key);
    		for (Map.Entry<String, IDispatchLogic> scriptEntry : map.entrySet()) 
    		{
    			// A non-numeric key makes parseInt throw and stops init with the map only partly
    			// filled; putIfAbsent keeps the first strategy when keys collide, for example "01"
    			// and "1" both becoming 1.
    			this._dispatchHandleList.putIfAbsent(Integer.parseInt(scriptEntry.getKey()), scriptEntry.getValue());
  		}
    }
    
    IDispatchLogic getDispatchLogic(Integer id)
    {
    	// The guard is needed because a concurrent map's get throws NullPointerException on a null
    	// key, for example when a shop has no distribution value.
    	if(id == null)
    		return null;
    	return _dispatchHandleList.get(id);
    }
    
	@Override
	public CenterResponse dispatchAsyn(ShopOrderEntity order,ShopInfoEntity shop)
	{
		// Objects.equals is null-safe, so two null ids count as a match, while differing ids
		// return a failure without queuing anything.
		if (!Objects.equals(order.getOrgId(), shop.getId()))
			return CenterResponse.FAIL("订单所属门店与实际门店不符合");
		 IDispatchLogic dispatchLogic = getDispatchLogic(shop.getDistribution());
		 // With no strategy this path only answers 100, and unlike dispatch it does not hand the
		 // order to the AI strategy.
		 if (dispatchLogic == null)
		 {
			return new CenterResponse(100, "手动派单");
		}
		 OrderDispatchAsynImpl impl = new OrderDispatchAsynImpl(order,shop,this);
		 // Code 110 only means the job was queued; the caller never sees the real dispatch result
		 // from this call.
		 GlobalServiceImpl.getIoOperationService().execute(impl);
		 return new CenterResponse(110, "已经请求派发，请稍后");
	}
	
	@Override
	public CenterResponse dispatch(ShopOrderEntity order,ShopInfoEntity shop)
	{
		String errorMsg = "";
		try 
		{
			// Unboxing with longValue throws NullPointerException when either id is null; the
			// catch below turns that into a FAIL response.
			if (order.getOrgId().longValue() != shop.getId().longValue())
				return CenterResponse.FAIL("订单所属门店与实际门店不符合");
			 IDispatchLogic dispatchLogic = getDispatchLogic(shop.getDistribution());
			 if (dispatchLogic == null)
			 {
				 // A shop without its own strategy still has its order recorded by the AI
				 // strategy, if one is registered under the AI index, before the manual-dispatch
				 // answer goes back.
				 dispatchLogic = getDispatchLogic(DispatchWayEnum.AI.getIndex());
				 if (dispatchLogic != null && dispatchLogic instanceof AIDispatchLogicImpl)
				 {
					 AIDispatchLogicImpl impl = (AIDispatchLogicImpl) dispatchLogic;
					 impl.addUnDispatchOrder(order);
				}
				return new CenterResponse(100, "手动派单");
			}
			// An exception from the strategy is caught below and returned as FAIL with its
			// message.
			CourierUserEntity courier = dispatchLogic.selectCourier(order);
			if (courier == null)
			{
				CenterResponse fail = dispatchLogic.selectCourier_failed(order);
				// The strategy may supply its own failure response; null falls back to the
				// manual-dispatch answer.
				return fail == null ? new CenterResponse(100, "手动派单") : fail;
			}
			if (courier == null) {
				return CenterResponse.OK(null);
			}
			
			CourierOrderEntity courierOrder = dispatch(order,courier);
			//增加配送信息
			dispatch_after(dispatchLogic, order, courierOrder,courier);
			 return CenterResponse.OK(courierOrder);
		} catch (Exception e) {
			// Every exception in the steps above, including persistence errors, ends here and
			// becomes a FAIL response carrying the exception message.
			logger.error(e.getMessage(),e);
			errorMsg =  e.getMessage();
		}
		return CenterResponse.FAIL(errorMsg);
	}
	
	/**
	 * 配送单处理
	 * @param order
	 * @param courier
	 * @return
	 */
	protected CourierOrderEntity dispatch(ShopOrderEntity order,CourierUserEntity courier)
	{
		
		// Payment and post fee add up only over self-delivered products; isfinish turns false as
		// soon as any product uses third-party delivery.
		long payment = 0;
		long postfee = 0;
	    boolean isfinish = true;
		List<OrderProductEntity> products = _orderProductService.findOrderProducts(order.getCode());
		List<OrderProductEntity> courierProducts = Lists.newArrayList();
		for (OrderProductEntity product : products) {
			Integer expressWay = product.getExpressWay();
			// A product with no delivery way is treated as self-delivered.
			if (expressWay == null)
				expressWay = ExpressWayEnum.MYSELF_EXPRESS.getCode();
			if (ExpressWayEnum.MYSELF_EXPRESS.getCode() == expressWay )
			{
				courierProducts.add(product);
				// For example, 2 items at price 1500 with courier price 300 add 3000 to payment
				// and 600 to postfee.
				payment = payment + (product.getCount() * product.getPrice());
				Long postPrice = product.getCourierPrice();
				// A missing courier price counts as zero, so the product adds nothing to postfee.
				if (postPrice == null)
					postPrice = 0L;
				postfee = postfee + postPrice * product.getCount();
			}else if (ExpressWayEnum.THIRDPART_EXPRESS.getCode() == expressWay )
			{
				// A product with any other delivery code is neither counted nor able to block the
				// status change below.
				isfinish = false;
			}
		}
		// The courier order gets a freshly generated code; the shop order's own code is kept in
		// its orderCode field.
		String code = _globalService.genOrderCode();
		CourierOrderEntity courierOrder = createCourierOrder(code,order, courier, payment, postfee);
		
		// The hook runs before the save, so fields an override sets on the entity are stored with
		// it.
		genCourierCommentQR(courierOrder);
		
		// The product updates below read courierOrder.getId() after this save, so they must stay
		// after it.
		this._courierOrderService.addCourierOrder(courierOrder);
		// The order moves to NONE_RECEIVED only when no product uses third-party delivery; mixed
		// orders keep their progress status.
		if (isfinish)
		{
			order.setProgressStatus(OrderProgressEnum.NONE_RECEIVED.getCode());
			this._orderService.updateEshopOrder(order);
		}
		
		// Only self-delivered products get the courier id, courier time and courier order id, and
		// each is saved with its own call.
		for (OrderProductEntity product : courierProducts) {
			
			product.setCourierId(courier.getId());
			product.setCourierTime(courierOrder.getCourierTime());
			product.setCourierOrderId(courierOrder.getId());
			if (courier != null) {
				product.setCourierId(courier.getId());
			}
			this._orderProductService.updateOrderProduct(product);
		}
		return courierOrder;
	}
	
	
	/**派单后
	 * @param logic
	 * @param order
	 * @param courierOrder
	 * @param courier
	 */
	protected void dispatch_after(IDispatchLogic logic,ShopOrderEntity order,CourierOrderEntity courierOrder,CourierUserEntity courier)
	{
		try {
			// The courier is messaged with the new courier order code; if this throws, the
			// strategy's dispatch_after is skipped and the error is only logged.
			_messageService.sendMessage(MessageType.EorderCourier, courier.getId(), null, null, courierOrder.getCode(),"");
			logic.dispatch_after(order,courierOrder,courier);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		
	}
	/**
	 * 配送单二维码生成的扩展点，默认不做处理
	 */
	
	public void genCourierCommentQR(CourierOrderEntity entity)
	{
		
	}
	
    /**
     * create
     * @param code
     * @param order
     * @param courier
     * @param payment
     * @param postfee
     * @return
     */
    public static CourierOrderEntity createCourierOrder(String code,ShopOrderEntity order,CourierUserEntity courier,Long payment,Long postfee)
    {
    	   // Builds an unsaved entity from the order and courier; a null courier throws
    	   // NullPointerException on getId.
    	   CourierOrderEntity entity  = new CourierOrderEntity();
    		
    	   entity.setCode(code);
           entity.setOrgId(order.getOrgId());
           entity.setOrgType(OrgTypeEnum.shop.getIndex());
           entity.setOrderCode(order.getCode());
           entity.setPayment(payment);
           entity.setPostFee(postfee);
           // Courier payment starts at zero, and the delivery way is always self-delivery whatever
           // the products use.
           entity.setCourierPayment(0L);
           entity.setPayType(order.getPayType());
           // Courier time and create time come from two separate clock reads, so they can differ
           // by a few milliseconds.
           entity.setCourierTime(System.currentTimeMillis());
           entity.setExpressWayType(ExpressWayEnum.MYSELF_EXPRESS.getCode());
           entity.setCourierId(courier.getId());
           entity.setCourierName(courier.getUserName());
           entity.setCourierTelephone(courier.getMobile());
           
           entity.setCustomerId(order.getCustomerId());
           entity.setCustomerType(order.getCustomerType());
           entity.setCustomerAddress(order.getCustomerAddress());
           entity.setCustomerFormatAddress(order.getCustomerFormatAddress());
           entity.setCustomerAddressid(order.getCustomerAddressid());
           entity.setCustomerName(order.getCustomerName());
           entity.setCustomerCode(order.getCustomerCode());
           entity.setCustomerSurame(order.getCustomerSurName());
           entity.setCustomerTelephone(order.getCustomerTelephone());
           entity.setCustomerProvince(order.getCustomerProvince());
           entity.setCustomerCity(order.getCustomerCity());
           entity.setCustomerDistrict(order.getCustomerDistrict());
           entity.setCustomerLat(order.getCustomerLat());
           entity.setCustomerLng(order.getCustomerLng());
           // The constant is on the left, so a null pay status gives 0 instead of throwing; only
           // PAY_SUCCESS gives 1.
           if (OrderPayStatusEnum.PAY_SUCCESS.getStatus().equals(order.getPayStatus()))
           {
        	   entity.setPayStatus(1);
           }else 
           {
        	   entity.setPayStatus(0);
           }
           
           // Comment flag, receipt audit and logistics status all start at their initial values.
           entity.setIsComment(0);
           entity.setReceiptAudit(0);
           entity.setCreateTime(System.currentTimeMillis());
           entity.setNstatus(Order4LogisticsProgressEnum.none.getIndex());
           
           
           // The creator id is fixed at -1 rather than taken from any user.
           entity.setCreateUserid(-1L);
           entity.setDesc1(order.getDesc1());
           
           return entity;
    }
	

	
	
}
