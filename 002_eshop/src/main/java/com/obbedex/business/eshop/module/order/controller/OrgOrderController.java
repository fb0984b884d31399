/*
 * REST endpoints under /eshop/eorder/org let a WeChat user work with their orders at one
 * organisation: booking, paying again, checking payment, viewing detail, listing orders,
 * cancelling with a refund, commenting and hastening. Each handler first resolves the caller from
 * the Authorization token through UserLogic. It then loads the order through IShopOrderService and
 * hands state changes to IOrgOrderLogic, payment to WechatPayLogic and notifications to
 * IGlobalService. Rejections come back as ObjMsgResponse.FAIL values rather than exceptions. Most
 * handlers catch every Exception, log it and return whatever response object they hold at that
 * point.
 */
package com.obbedex.business.eshop.module.order.controller;

import com.alibaba.fastjson.JSONObject;
import com.foxinmy.weixin4j.exception.WeixinException;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.obbedex.business.eshop.common.constant.AppConstant;
import com.obbedex.business.eshop.common.response.ListMsgResponse;
import com.obbedex.business.eshop.common.response.MsgResponse;
import com.obbedex.business.eshop.common.response.ObjMsgResponse;
import com.obbedex.business.eshop.common.utils.IpAddressUtil;
import com.obbedex.business.eshop.module.courier.vo.CourierOrderBaseView;
import com.obbedex.business.eshop.module.order.async.CancelOrderAsyncImpl;
import com.obbedex.business.eshop.module.order.bean2.OrderCommentView;
import com.obbedex.business.eshop.module.order.bean2.OrgOrderView;
import com.obbedex.business.eshop.module.order.bean2.OrgUserOrderView;
import com.obbedex.business.eshop.module.order.logic.IOrgOrderLogic;
import com.obbedex.business.eshop.module.order.view.ShopOrderView;
import com.obbedex.business.eshop.module.org.logic.OrgLogic;
import com.obbedex.business.eshop.module.user.logic.UserLogic;
import com.obbedex.business.eshop.module.wechat.logic.WechatPayLogic;
import com.obbedex.business.eshop.service.global.IGlobalService;
import com.obbedex.business.eshop.service.global.impl.GlobalServiceImpl;
import com.obbedex.walnut.basicservice.common.constants.OrderProgressEnum;
import com.obbedex.walnut.basicservice.common.constants.OrgTypeEnum;
import com.obbedex.walnut.basicservice.module.kf.IKFService;
import com.obbedex.walnut.basicservice.module.kf.entity.KFHastenOrderLogEntity;
import com.obbedex.walnut.basicservice.module.msg.constant.MsgTypeEnum;
import com.obbedex.walnut.basicservice.module.org.base.OrgInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.service.IShopService;
import com.obbedex.walnut.basicservice.module.user.constant.UserTypeEnum;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4WeixinEntity;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUserAddressEntity;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUser4WeixinService;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUserAddressService;
import com.obbedex.walnut.eshopservice.common.constants.Order4LogisticsProgressEnum;
import com.obbedex.walnut.eshopservice.common.constants.OrderPayStatusEnum;
import com.obbedex.walnut.eshopservice.common.constants.OrderPayTypeEnum;
import com.obbedex.walnut.eshopservice.module.order.entity.CourierOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderBaseEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderCommentEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.ShopOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.service.ICourierOrderService;
import com.obbedex.walnut.eshopservice.module.order.service.IOrderCommentService;
import com.obbedex.walnut.eshopservice.module.order.service.IOrderProductService;
import com.obbedex.walnut.eshopservice.module.order.service.IShopOrderService;
import com.my.mycommon.annotation.NettyController;
import com.my.mycommon.utils.JSONUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.ws.rs.Consumes;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;

import org.apache.commons.lang3.StringUtils;
import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@NettyController
@Path("/eshop/eorder/org")
@Produces(MediaType.APPLICATION_JSON)
public class OrgOrderController {
	
	protected static final Logger logger = LoggerFactory.getLogger(OrgOrderController.class);
	

	/**
	 * Guice injects every collaborator into these fields. The controller keeps no other state, so
	 * concurrent requests share only these service instances.
	 */
	@Inject
	private IShopOrderService _shopOrderService;
	@Inject
	private UserLogic _userLogic;
	@Inject
	private IOrgUser4WeixinService _orgWeixinUserService;
	@Inject
	private IOrgUserAddressService _userAddressService;
	@Inject
	IOrderProductService _orderProductService;
	@Inject
	ICourierOrderService _courierOrderService;
	@Inject
	OrgLogic _orgLogic;
	@Inject 
	IOrgOrderLogic _orderLogic;
	@Inject
	IGlobalService _globalService;
	@Inject
	WechatPayLogic _wechatPay;
	@Inject
	IShopService _shopService;
	@Inject
	private IOrderCommentService _orderCommentService;
	@Inject
	IKFService _kfService;
	
	
	/**
	 * 创建订单
	 * @param request
	 * @param userOrderView
	userOrderView {
		orgId：
		orgType：
		addressId：
	}	 
	 */
	@Path("/bookOrder")
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public MsgResponse bookOrder(@HeaderParam(HttpHeaders.AUTHORIZATION) String token,
			@HeaderParam("openIdPay") String openIdPay,
			@Context HttpRequest request,
			OrgUserOrderView userOrderView) {
		// resp is an out-parameter: checkBookOrder and bookOrder4Shop write their rejection into
		// it, and the catch block returns it as it stands.
		ObjMsgResponse resp = new ObjMsgResponse();
		try{
			// The client IP is resolved up front only so that it can be passed to bookOrder4Shop.
			String clientIp = IpAddressUtil.getIpAddr(request);
			// A null body makes these getters throw a NullPointerException, which the catch block
			// turns into the still-empty resp.
			if( userOrderView.getOrgId() == null || userOrderView.getOrgType() == null ){
				return ObjMsgResponse.FAIL(null,"请求参数错误");
			}
			logger.info("userOrderView: {}", JSONUtil.obj2Json(userOrderView));
			
			// A false result means checkBookOrder has already filled resp with the reason.
			if( !_orderLogic.checkBookOrder( userOrderView,  resp) ){
				return resp;
			}
			
			// The code is generated before the token, address and membership checks, so a request
			// rejected by them has still called the generator.
			String orderCode = _globalService.genOrderCode();
			
			//验证用户信息
			WeixinUserInfoEntity user = _userLogic.getWeixinUser(token);
			if( user == null){
				return ObjMsgResponse.FAIL(AppConstant.TOKEN_ERROR,"token失效");
			}
			//验证地址
			OrgUserAddressEntity userAddress = _userAddressService.getAddress(userOrderView.getAddressId());
			if( userAddress == null){
				return ObjMsgResponse.FAIL(null,"请填写地址");
			}
			//验证用户
			OrgUser4WeixinEntity orgUser = _orgWeixinUserService.getOrgUser(user.getWeixinId(), user.getOpenid(), userOrderView.getOrgId(), userOrderView.getOrgType());
			if( orgUser == null){
				return ObjMsgResponse.FAIL(null,"用户不存在");
			}
			//入库
			OrderBaseEntity orderBase = null ;
			OrgInfoEntity orgInfo =null;
			List<OrderProductEntity> orderProductList = Lists.newArrayList();
			// For shops, bookOrder4Shop fills orderProductList and creates the order. A null
			// result means it refused, and resp already carries why.
			if( userOrderView.getOrgType() == OrgTypeEnum.shop.getIndex() ){
				ShopInfoEntity shopInfo = _shopService.getShop(userOrderView.getOrgId());
				ShopOrderEntity shopOrder = _orderLogic.bookOrder4Shop( userOrderView, orderCode,   user,  clientIp, 
						 orgUser, userAddress, orderProductList, resp);
				if( shopOrder == null){
					return resp;
				}
				orderBase = shopOrder;
				orgInfo = shopInfo;
			}else if( userOrderView.getOrgType() == OrgTypeEnum.corp.getIndex() ){
				
			}else{
				return ObjMsgResponse.FAIL("请求参数错误1");
			}
			
			//付款
			String name = orderProductList.get(0).getGoodsName()+(  orderProductList.size() > 1 ? " 等":"");
			// Any payment below 1, zero included, counts as free. The order view goes back with
			// code 20001, the org is told about the new order, and paycallBack marks it
			// PAY_SUCCESS at once, with no WeChat call.
			if(orderBase.getPayment() < 1){//金额为0 ，直接支付成功
				resp.setCode(20001L);
				OrgOrderView view = new OrgOrderView(orderBase,orderProductList);
				resp.setData(view);
				_globalService.sendTipMsg("新订单", orgUser.getNickname()+" 订购了:"+name, userOrderView.getOrgId(), userOrderView.getOrgType(), 0, MsgTypeEnum.newOrder.getIndex());
				_orderLogic.paycallBack(orderBase, orderProductList, OrderPayStatusEnum.PAY_SUCCESS.getStatus(),user,orgInfo);
			}else{
				// WeChat orders replace resp with WechatPayLogic's answer. It uses the org's shop
				// and pay account ids and the payer openid taken from the request body.
				if( OrderPayTypeEnum.PAY_WEIXIN.getType().equals( userOrderView.getPayType()) ){
					resp = _wechatPay.pay( orderBase, orderProductList, name,
							orgInfo.getEshopWeixinId(), orgInfo.getPayWeixinId(),
							userOrderView.getUserOpenId4pay(), user);
				}else{
					
					// Other pay types get the same 20001 reply and notification as free orders,
					// but paycallBack is not called, so the payment status stays as booking left
					// it.
					resp.setCode(20001L);
					OrgOrderView view = new OrgOrderView(orderBase,orderProductList);
					resp.setData(view);
					_globalService.sendTipMsg("新订单", orgUser.getNickname()+" 订购了:"+name, userOrderView.getOrgId(), userOrderView.getOrgType(), 0, MsgTypeEnum.newOrder.getIndex());
				}
			}
			return resp;
		}catch(Exception e){
			logger.error(e.getMessage(),e);
			return resp;
		}
	}
	
	
	
	
	/**
	 * 订单重新支付
	 * @param request
	 * @param dataJsonString
	queryObj {
		orgId：
		orgType：
		userOpenId4pay
	}	 
	 */
	@Path("/{orderCode}/repay")
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public MsgResponse orderRepay(@HeaderParam(HttpHeaders.AUTHORIZATION) String token,
			@PathParam("orderCode") String orderCode,
			String dataJsonString,
			@Context HttpRequest request) throws WeixinException{
		// resp stays empty and is returned only when an exception occurs.
		ObjMsgResponse resp = new ObjMsgResponse();
		// Token and order code are checked before the body is parsed; orgId and orgType are
		// checked later, after the user lookup.
		if( StringUtils.isEmpty( token) ||StringUtils.isEmpty( orderCode) ){
			return ObjMsgResponse.FAIL("请求参数错误");
		}
		try{
			JSONObject queryObj = JSONObject.parseObject(dataJsonString);
			Long orgId = queryObj.getLong("orgId");
			Integer orgType = queryObj.getInteger("orgType");
			String userOpenId4pay = queryObj.getString("userOpenId4pay");
			//验证用户信息
			WeixinUserInfoEntity user = _userLogic.getWeixinUser(token);
			if( user == null){
				return ObjMsgResponse.FAIL(AppConstant.TOKEN_ERROR,"用户token不存在");
			}
			if( orgId == null || orgType == null){
				return ObjMsgResponse.FAIL("请求参数错误1");
			}
			//查询订单
			OrderBaseEntity orderBase =null;
			List<OrderProductEntity> orderProducts = null;
			String weixinId = null;
			String payWeixinId = null;
			// Only shop orders are resolved. The WeChat account ids come from the shop, and an
			// order whose orgId differs from the requested one is treated as not found.
			if( orgType == OrgTypeEnum.shop.getIndex() ){
				ShopInfoEntity shop = _shopService.getShop(orgId);
				if( shop == null ){
					return ObjMsgResponse.FAIL("门店不存在");
				}
				weixinId = shop.getEshopWeixinId();
				payWeixinId = shop.getPayWeixinId();
				ShopOrderEntity order = _shopOrderService.getOrderByCode( orderCode);
				if(order != null && order.getOrgId() != null && order.getOrgId().longValue() == orgId){
					orderBase = order;
				}
			}
			if(orderBase == null){
				return ObjMsgResponse.FAIL("订单不存在");
			}
			Integer nstatus = orderBase.getProgressStatus();
			// A null or cancelled progress status blocks payment. Every other status may pay
			// again.
			if( nstatus == null || nstatus == OrderProgressEnum.CANCLE.getCode() ){
				return ObjMsgResponse.FAIL("订单已经取消，无法支付");
			}
			
			// For WeChat orders, the payment status is queried first so that an order already paid
			// returns OK instead of starting a second payment. Any other result falls through to a
			// new request.
			if( OrderPayTypeEnum.PAY_WEIXIN.getType().equals(orderBase.getPayType()) ){
				OrderPayStatusEnum orderPayState = _orderLogic.checkWeixinPayState(orderBase);
				if( orderPayState != null && orderPayState.getIndex() == OrderPayStatusEnum.PAY_SUCCESS.getIndex() ){
					return ObjMsgResponse.OK("订单已经已经支付");
				}else if( orderPayState == null ){
					orderPayState = OrderPayStatusEnum.PAY_FAIL;
				}
			}
			
			// Products are reloaded by order code, and the display name is built the same way as
			// in bookOrder.
			orderProducts = _orderProductService.findOrderProducts( orderBase.getCode());
			String name = orderProducts.get(0).getGoodsName()+(  orderProducts.size() > 1 ? " 等":"");
			
			// The payment request goes through WechatPayLogic whatever the order's pay type is.
			return _wechatPay.pay(orderBase, orderProducts, name, weixinId, payWeixinId, userOpenId4pay, user);
				
		}catch(Exception e){
			logger.error("order create error!",e);
			return resp;
		}
	}
	
	

	/**
	 * 检查支付
	 * @param request
	 * @param dataJsonString
	queryObj {
		orgId：
		orgType：
	}	 
	 */
	@Path("/{orderCode}/checkPay")
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public MsgResponse checkPay( @HeaderParam(HttpHeaders.AUTHORIZATION) String token,
			@PathParam("orderCode") String orderCode,
			String dataJsonString,
			@Context HttpRequest request ) throws WeixinException{
		try{
			// The body is parsed before validation, so a missing or malformed body ends in the
			// catch block and is reported as not paid.
			JSONObject queryObj = JSONObject.parseObject( dataJsonString );
			Long orgId = queryObj.getLong( "orgId" );
			Integer orgType = queryObj.getInteger( "orgType" );
			if( StringUtils.isEmpty( token ) || StringUtils.isEmpty( orderCode ) || orgId == null || orgType == null ){
				return ObjMsgResponse.FAIL( null , "请求参数错误" );
			}
			//验证用户信息
			WeixinUserInfoEntity user = _userLogic.getWeixinUser( token );
			if( user == null ){
				return ObjMsgResponse.FAIL( AppConstant.TOKEN_ERROR , "token失效" );
			}
			OrderBaseEntity orderBase = null;
			// The org info is looked up only so that paycallBack can be given it on success.
			OrgInfoEntity orgInfo = _orgLogic.getOrg(orgId, orgType);
			if( orgType == OrgTypeEnum.shop.getIndex() ){
				ShopOrderEntity order = _shopOrderService.getOrderByCode( orderCode );
				orderBase = order;
			}
			if( orderBase == null ){
				return ObjMsgResponse.FAIL( null , "订单不存在" );
			}
			
			// The order must belong to this caller: its customer id must equal the user's id and
			// its customer type must be weixin. A null customer field throws and is reported as
			// not paid.
			if( user.getId().longValue() != orderBase.getCustomerId().longValue() || orderBase.getCustomerType().intValue() != UserTypeEnum.weixin.getIndex() ){
				return ObjMsgResponse.FAIL( null , "该订单不是您的订单" );
			}
			// Only WeChat orders can be confirmed. On success, pay and progress status
			// (NONE_SHIPPED) are set on the entity before paycallBack, which here gets a null
			// product list. Orders with other pay types always answer not paid.
			if( OrderPayTypeEnum.PAY_WEIXIN.getType().equals( orderBase.getPayType() ) ){
				OrderPayStatusEnum orderPayState = _orderLogic.checkWeixinPayState(orderBase);
				if( orderPayState != null && orderPayState.getIndex() == OrderPayStatusEnum.PAY_SUCCESS.getIndex() ){
					orderBase.setPayStatus(OrderPayStatusEnum.PAY_SUCCESS.getStatus());
					orderBase.setProgressStatus(OrderProgressEnum.NONE_SHIPPED.getCode());
					_orderLogic.paycallBack(orderBase, null, OrderPayStatusEnum.PAY_SUCCESS.getStatus(),user,orgInfo);
					return ObjMsgResponse.OK( "已经成功支付" );
				}else{
					return ObjMsgResponse.FAIL( null , "未成功支付" );
				}
			}
			return ObjMsgResponse.FAIL( null , "未成功支付" );
		}catch(Exception e){
			// Failures are logged at info level and reported to the client as not paid.
			logger.info(e.getMessage(),e);
			return ObjMsgResponse.FAIL( null , "未成功支付" );
		}
		
	}
	
	
	/**
	 * 订单明细
	 * @param request
	 * @param dataJsonString
	queryObj {
		orgId：
		orgType：
	}	 
	 */
	@Path("/{orderCode}/detail")
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public MsgResponse orderDetail(@HeaderParam(HttpHeaders.AUTHORIZATION) String token,
			@PathParam("orderCode") String orderCode,
			String dataJsonString,
			@Context HttpRequest request) throws WeixinException{
		// resp is returned only on exception, and it is empty.
		ObjMsgResponse resp = new ObjMsgResponse();
		try{
			JSONObject queryObj = JSONObject.parseObject(dataJsonString);
			Long orgId = queryObj.getLong("orgId");
			Integer orgType = queryObj.getInteger("orgType");
			if( StringUtils.isEmpty( token ) ||StringUtils.isEmpty( orderCode )||orgId == null || orgType == null ){
				return ObjMsgResponse.FAIL(null,"请求参数错误");
			}
			//验证用户信息
			WeixinUserInfoEntity user = _userLogic.getWeixinUser(token);
			if( user == null){
				return ObjMsgResponse.FAIL(AppConstant.TOKEN_ERROR,"用户token不存在");
			}
			//验证订单
			OrderBaseEntity orderBase = null;
			// Only shop order codes are looked up. Any other orgType leaves orderBase null and
			// answers not found.
			if( orgType == OrgTypeEnum.shop.getIndex() ){
				ShopOrderEntity order = _shopOrderService.getOrderByCode( orderCode );
				orderBase = order;
			}
			if( orderBase == null ){
				return ObjMsgResponse.FAIL(null,"订单不存在");
			}
			// The same ownership rule as checkPay applies: matching customer id and weixin
			// customer type.
			if( user.getId().longValue() != orderBase.getCustomerId().longValue() || orderBase.getCustomerType().intValue() != UserTypeEnum.weixin.getIndex()){
				return ObjMsgResponse.FAIL(null,"该订单不是您的订单");
			}
			
			List<OrderProductEntity> orderProducts = _orderProductService.findOrderProducts( orderBase.getCode());
			
			OrgOrderView view = new OrgOrderView(orderBase, orderProducts);
			
			
			// Courier orders come from the cache service. Entries with no courier assigned, or
			// with a null or cancel status, are left out. For example, of three entries (no
			// courier, cancelled, active) only the active one is shown. A null or empty list
			// leaves the view's courier field unset.
			List<CourierOrderEntity> courierOrderList= _courierOrderService.getCourierOrderListFromCache(orderBase.getCode());
			if( courierOrderList != null && courierOrderList.size()>0 ){
				List<CourierOrderBaseView> courierOrders =Lists.newArrayList();
				for(CourierOrderEntity courierOrder: courierOrderList){
					if( courierOrder.getCourierId() == null ){
						continue ;
					}
					if( courierOrder.getNstatus() == null || courierOrder.getNstatus() == Order4LogisticsProgressEnum.cancel.getIndex() ){
						continue ;
					}
					courierOrders.add( new CourierOrderBaseView(courierOrder));
				}
				view.setCourierOrders(courierOrders);
			}
			
			return ObjMsgResponse.OK(view);
		}catch(Exception e){
			logger.info(e.getMessage(),e);
			return resp;
		}
	}

	

	
	/**
	 * 订单列表
	 * @param request
	 * @param dataJsonString
	queryObj {
		orgId：
		orgType：
		pageNum:
		pageSize:
	}	 
	 */
	@Path("/history")
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public MsgResponse orderHistory(@HeaderParam(HttpHeaders.AUTHORIZATION) String token,
			String dataJsonString, @Context HttpRequest request) {

		// Views are appended to resp's data list; on exception, whatever was appended so far is
		// returned.
		ListMsgResponse resp = new ListMsgResponse();
		try{
			JSONObject queryObj = JSONObject.parseObject(dataJsonString);
			Long orgId = queryObj.getLong("orgId");
			Integer orgType = queryObj.getInteger("orgType");
			// progress is optional. Its value, null included, is copied straight into the query
			// filter.
			Integer progressStatus = queryObj.getInteger("progress");
			// getOrDefault returns the raw JSON value, so the casts need JSON integers. A value
			// sent as a string would throw ClassCastException and return an empty list. The
			// defaults are page 0 and PAGE_MAX_SIZE.
			Integer pageNum =(Integer) queryObj.getOrDefault("pageNum", 0);
			Integer pageSize =(Integer) queryObj.getOrDefault("pageSize", AppConstant.PAGE_MAX_SIZE);
			//验证用户信息
			WeixinUserInfoEntity user = _userLogic.getWeixinUser(token);
			if( user == null){
				return ObjMsgResponse.FAIL(AppConstant.TOKEN_ERROR,"用户token不存在");
			}
			
			// A missing orgType unboxes to null and throws, which ends in the catch block. Any
			// type other than shop returns an empty list.
			if( orgType == OrgTypeEnum.shop.getIndex() ){
				ShopOrderEntity param = new ShopOrderEntity();
				// The filter limits results to this user as a weixin customer at the given org.
				param.setCustomerId(user.getId());
				param.setCustomerType(UserTypeEnum.weixin.getIndex());
				param.setOrgId(orgId);
				param.setProgressStatus(progressStatus);
				List<ShopOrderEntity> ordersList = _shopOrderService.findOrders(param, pageNum, pageSize );
				if( ordersList != null ){
					for( ShopOrderEntity order : ordersList ){
						// Products are fetched once per order, so a page of N orders costs N extra
						// lookups.
						List<OrderProductEntity> orderProducts = _orderProductService.findOrderProducts( order.getCode());
						ShopOrderView view = ShopOrderView.copy2View(order, orderProducts);
						resp.getData().add( view );
					}
				}
			}
			return resp;
		}catch(Exception e){
			logger.error(e.getMessage(),e);
			return resp;
		}
	}
	
	

	
	/**
	 * 订单列表
	 * @param request
	 * @param dataJsonString
	queryObj {
		orgId：
		orgType：
		pageNum:
		pageSize:
	}	 
	 */
	@Path("/nocomment/orderlist")
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public MsgResponse getWaitCommentOrder(@HeaderParam(HttpHeaders.AUTHORIZATION) String token,
			String dataJsonString, @Context HttpRequest request) {

		ListMsgResponse resp = new ListMsgResponse();
		try{
			JSONObject queryObj = JSONObject.parseObject(dataJsonString);
			Long orgId = queryObj.getLong("orgId");
			Integer orgType = queryObj.getInteger("orgType");
			Integer pageNum =(Integer) queryObj.getOrDefault("pageNum", 0);
			Integer pageSize =(Integer) queryObj.getOrDefault("pageSize", AppConstant.PAGE_MAX_SIZE);
			//验证用户信息
			WeixinUserInfoEntity user = _userLogic.getWeixinUser(token);
			if( user == null){
				return ObjMsgResponse.FAIL(AppConstant.TOKEN_ERROR,"用户token不存在");
			}
			
			// This is the same query as history with fixed filters: FINISHED progress and
			// isComment 0. It lists finished orders the user has not yet commented on, and
			// orderComment sets the flag that removes them.
			if( orgType == OrgTypeEnum.shop.getIndex() ){
				ShopOrderEntity param = new ShopOrderEntity();
				param.setCustomerId(user.getId());
				param.setCustomerType(UserTypeEnum.weixin.getIndex());
				param.setOrgId(orgId);
				param.setProgressStatus(OrderProgressEnum.FINISHED.getCode());
				param.setIsComment(0);
				List<ShopOrderEntity> ordersList = _shopOrderService.findOrders(param, pageNum, pageSize );
				if( ordersList != null ){
					for( ShopOrderEntity order : ordersList ){
						List<OrderProductEntity> orderProducts = _orderProductService.findOrderProducts( order.getCode());
						ShopOrderView view = ShopOrderView.copy2View(order, orderProducts);
						resp.getData().add( view );
					}
				}
			}
			return resp;
		}catch(Exception e){
			logger.error(e.getMessage(),e);
			return resp;
		}
	}
	

	
	/**
	 * 取消订单
	 * @param request
	 * @param dataJsonString
	 	queryObj {
			orgId：
			orgType：
		}
	 */
	@Path("/{orderCode}/cancle")
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public MsgResponse orderCancle(@HeaderParam(HttpHeaders.AUTHORIZATION) String token,
			@PathParam("orderCode") String orderCode,
			String dataJsonString,
			@Context HttpRequest request) throws WeixinException{
		// Token and code are checked before any parsing, with a message different from the other
		// handlers.
		if( StringUtils.isEmpty( token) ||StringUtils.isEmpty( orderCode) ){
			return ObjMsgResponse.FAIL("用户基础参数错误");
		}
		ObjMsgResponse resp = new ObjMsgResponse();
		try{
			JSONObject queryObj = JSONObject.parseObject(dataJsonString);
			Long orgId = queryObj.getLong("orgId");
			Integer orgType= queryObj.getInteger("orgType");
			
			//验证用户信息
			WeixinUserInfoEntity user = _userLogic.getWeixinUser(token);
			if( user == null){
				return ObjMsgResponse.FAIL(AppConstant.TOKEN_ERROR,"用户token不存在");
			}
			//验证订单
			OrderBaseEntity orderBase = null;
			// For shops, both the shop and the order must exist, and the order must belong to that
			// shop.
			if( orgType ==  OrgTypeEnum.shop.getIndex() ){
				ShopInfoEntity shop = _shopService.getShop(orgId);
				if( shop == null ){
					return ObjMsgResponse.FAIL(null,"门店不存在");
				}
				ShopOrderEntity order = _shopOrderService.getOrderByCode( orderCode );
				if(order == null || order.getOrgId() ==null || order.getOrgId().longValue() != orgId){
					return ObjMsgResponse.FAIL( null,"订单不存在" );
				}
				orderBase = order;
				
			}
			if(orderBase == null){
				return ObjMsgResponse.FAIL( null,"订单不存在" );
			}
			// Ownership here is matched by openid, not by customer id. A null openid on the order
			// throws and ends in the catch block.
			if( !orderBase.getOpenid().equals( user.getOpenid() ) ){
				return ObjMsgResponse.FAIL( null,"该订单不是您的订单，无法取消" );
			}
			// Cancelling is refused once the order is cancelled, finished or out for delivery
			// (NONE_RECEIVED). All other progress states go ahead. A null progress throws.
			Integer progress = orderBase.getProgressStatus();
			if( OrderProgressEnum.CANCLE.getCode() == progress.intValue() ){
				return ObjMsgResponse.FAIL( null,"您订单已经取消" );
			}
			if( OrderProgressEnum.FINISHED.getCode() == progress.intValue() ){
				return ObjMsgResponse.FAIL( null,"您订单已经完成，无法取消" );
			}
			if( OrderProgressEnum.NONE_RECEIVED.getCode() == progress.intValue() ){
				return ObjMsgResponse.FAIL( null,"订单已经在派送，无法取消" );
			}

			// The order is cancelled through the logic layer first. A CancelOrderAsyncImpl task is
			// then handed to the shared IO executor, so the follow-up runs apart from this
			// response.
			if(orderBase instanceof ShopOrderEntity ){
				_orderLogic.cancleOrder( orderBase );
			}
			CancelOrderAsyncImpl cancelOrderAsync = new CancelOrderAsyncImpl(orgType,orderBase.getCode(),_globalService);
			GlobalServiceImpl.getIoOperationService().execute(cancelOrderAsync);
			
			// For free orders the refund is marked successful on the entity only. Nothing in this
			// handler persists it unless the WeChat branch later calls updateOrder.
			if( orderBase.getPayment() <= 0){
				orderBase.setPayStatus(OrderPayStatusEnum.REFUND_SUCCESS.getStatus());
			}
			// Both states are queried before acting. An existing refund is recorded and confirmed.
			// A paid but unrefunded order triggers refoundOrder, and if that fails the handler
			// returns FAIL without changing the stored status. Anything else is recorded as
			// REFUND_FAIL but still answered with OK.
			if( OrderPayTypeEnum.PAY_WEIXIN.getType().equals(orderBase.getPayType()) ){
				OrderPayStatusEnum orderPayState = _orderLogic.checkWeixinPayState(orderBase);
				OrderPayStatusEnum refoundsState = _orderLogic.checkWeixinRefoundState(orderBase);
				if(refoundsState != null && refoundsState.getIndex() == OrderPayStatusEnum.REFUND_SUCCESS.getIndex()){
					orderBase.setPayStatus(OrderPayStatusEnum.REFUND_SUCCESS.getStatus());
					_orderLogic.updateOrder( orderBase);
					return ObjMsgResponse.OK("已经退款");
				
				}else if( orderPayState != null && orderPayState.getIndex() == OrderPayStatusEnum.PAY_SUCCESS.getIndex() ){
					MsgResponse response = _wechatPay.refoundOrder(orderBase);
					if(!response.checkOK() ){
						return ObjMsgResponse.FAIL("退款失败");
					}
					orderBase.setPayStatus(OrderPayStatusEnum.REFUND_SUCCESS.getStatus());
					_orderLogic.updateOrder( orderBase);
					return ObjMsgResponse.OK("退款成功");
				}else{
					orderBase.setPayStatus(OrderPayStatusEnum.REFUND_FAIL.getStatus());
					_orderLogic.updateOrder( orderBase);
					return ObjMsgResponse.OK("退款失败");
				}
			}
			// Non-WeChat orders end here with an empty response after the cancellation.
			return resp;
		}catch(Exception e){
			logger.error(e.getMessage(),e);
			return resp;
		}
	}
	
	
	
	/**
	 * 点评订单
	 * 
	 * @param request
	 * @param bean  
	bean
	 {
		bean.orgType 
	}	 
	 */
	@Path("/{orderCode}/comment")
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public MsgResponse orderComment( @HeaderParam(HttpHeaders.AUTHORIZATION) String token,
			@PathParam("orderCode") String orderCode,
			@HeaderParam("EshopId") Long shopId,
			@Context HttpRequest request,
			OrderCommentView bean) {
		try{
			//验证用户信息
			WeixinUserInfoEntity user = _userLogic.getWeixinUser(token);
			if( user == null){
				return ObjMsgResponse.FAIL(AppConstant.TOKEN_ERROR,"用户token不存在");
			}
			OrderBaseEntity orderBase = null;
			// A null orgType in the body throws on unboxing and ends in the catch block.
			if(bean.getOrgType() == OrgTypeEnum.shop.getIndex()){
				ShopOrderEntity order = _shopOrderService.getOrderByCode(orderCode);
				orderBase = order;
			}
			if( orderBase == null ){
				return ObjMsgResponse.FAIL(-1l,"订单不存在");
			}
			
			// An isComment value of 1 blocks a second comment on the same order.
			if( orderBase.getIsComment() != null && orderBase.getIsComment() == 1 ){
				return ObjMsgResponse.FAIL("订单已经评论");
			}

			// Only the weixin customer who placed the order may comment.
			if( user.getId().longValue() != orderBase.getCustomerId().longValue() || orderBase.getCustomerType() != UserTypeEnum.weixin.getIndex() ){
				return ObjMsgResponse.FAIL("您无权对该订单评价");
			}
			
			//评论订单
			OrderCommentEntity comment = _orderLogic.createComment(user,orderBase,bean);
			_orderCommentService.addComment(comment);
			
			orderBase.setIsComment(1);
			orderBase.setCommentTime(comment.getCreateTime());
			_orderLogic.updateOrder(orderBase);

			// The name is fully qualified because the imported bean2 OrderCommentView has the same
			// simple name.
			com.obbedex.business.eshop.module.order.view.OrderCommentView view = com.obbedex.business.eshop.module.order.view.OrderCommentView.copy2View(comment);
			return ObjMsgResponse.OK(view);
		}catch(Exception e){
			// Any failure is logged but still answered with OK and an empty message.
			logger.error(e.getMessage(),e);
			return ObjMsgResponse.OK("");
		}
	}
	
	/**
	 * 催单
	 * @param request
	 * @param dataJsonString
	 */
	@Path("/hasten/{orderCode}/faster")
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public MsgResponse hastenOrder(@HeaderParam(HttpHeaders.AUTHORIZATION) String token, @PathParam("orderCode") String orderCode,
			@Context HttpRequest request, String dataJsonString) {
		// The token lookup sits outside the try block, so an exception thrown there is not caught
		// by this handler.
		ObjMsgResponse resp = new  ObjMsgResponse();
		//验证用户信息
		WeixinUserInfoEntity user = _userLogic.getWeixinUser(token);
		if( user == null){
			return ObjMsgResponse.FAIL(AppConstant.TOKEN_ERROR,"用户token不存在");
		}
		if( StringUtils.isEmpty(orderCode)){
			return ObjMsgResponse.FAIL(null,"用户基础参数错误");
		}
		if( StringUtils.isEmpty( dataJsonString) ){
			return ObjMsgResponse.FAIL(null,"请求参数错误");
		}
		try{
			long timeNow = System.currentTimeMillis();
			JSONObject queryObj = JSONObject.parseObject(dataJsonString);
			Long orgId = queryObj.getLong("orgId");
			Integer orgType= queryObj.getInteger("orgType");
			Integer level= queryObj.getInteger("level");
			String desc = queryObj.getString("desc");
			// The first entry of the hasten log for this user, org and order decides the throttle
			// below.
			List<KFHastenOrderLogEntity> loglist = _kfService.getHastenLog(orgId, orgType, user.getId(), UserTypeEnum.weixin.getIndex(), orderCode,   0, 2);
			if( loglist != null && loglist.size()>0 ){
				KFHastenOrderLogEntity log = loglist.get(0);
				// The window is 5 × 60000 = 300000 ms. A log written at t followed by a request at
				// t + 120000 gives 120000 < 300000, so it is acknowledged without a new log. At t
				// + 360000 the request goes through.
				if( timeNow -  log.getCreateTime() < 5 * TimeUnit.MINUTES.toMillis(1) ){//5分钟内不能连续催单
					return ObjMsgResponse.OK("催单已经收到");
				}
			}
			// The new log stores the same timeNow used in the check, so the next window is
			// measured from this request. A missing level is stored as 0.
			KFHastenOrderLogEntity log = new KFHastenOrderLogEntity();
			log.setOrderCode(orderCode);
			log.setOrgId(orgId);
			log.setOrgType(orgType);
			log.setLevel( level == null ? 0 : level);
			log.setUserId( user.getId());
			log.setUserType(UserTypeEnum.weixin.getIndex() );
			log.setUserName(user.getNickName());
			log.setDesc1(desc);
			log.setCreateTime(timeNow);
			_kfService.addHastenLog(log);
			
			// The reply message is set, the org gets a tip message at the given level, and
			// userHasten is notified afterwards.
			resp.setMsg("我们立即联系快递员，请耐心等待");
			_globalService.sendTipMsg("催单", user.getNickName() + " 催单了", orgId, orgType, level == null ? 0 : level, MsgTypeEnum.hastenOrder.getIndex());
			logger.info("userHasten {} ", JSONUtil.obj2Json(resp) );
			_globalService.userHasten(orgId, orgType, user.getId(), UserTypeEnum.weixin.getIndex(), orderCode, desc);
			
			return resp;
		}catch(Exception e){
			logger.error(e.getMessage(),e);
			resp.setMsg("我们立即联系快递员，请耐心等待");
			return resp;	
		}
	}
	
}
