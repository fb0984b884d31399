/*
 * Server side of ZerocCenterRPC, where each remote method forwards to one injected service: order
 * work to IOrderService, messages to IMessageService, entity, cache and WeChat operations to
 * IGlobalService, and hasten events to ICourierMsgService. Most order methods catch any exception,
 * log it and return null to the Ice caller, while bookOrderFromCallCenter instead returns a -1
 * response carrying the exception message. Methods without a try block, such as the global-service
 * passthroughs, cancelOrder and userHasten, let exceptions reach Ice, which reports them to the
 * client as unknown exceptions. callHastenCenter, getTeluserByTel and getShopByCode call no
 * service and return fixed values.
 */
package com.obbedex.business.center.service.zeroc.rpc;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.obbedex.business.center.common.response.CenterResponse;
import com.obbedex.business.center.modules.msg.service.IMessageService;
import com.obbedex.business.center.modules.order.IOrderService;
import com.obbedex.business.center.service.courier.ICourierMsgService;
import com.obbedex.business.center.service.global.IGlobalService;
import com.obbedex.data.center.zeroc.core.centerCore.ETelOrderRequest;
import com.obbedex.data.center.zeroc.core.centerCore.MalanMessage;
import com.obbedex.data.center.zeroc.core.centerCore.MessageType;
import com.obbedex.data.center.zeroc.core.centerCore.ZerocCenterRPC;
import com.obbedex.data.center.zeroc.core.centerCore.ZerocResponse;
import com.obbedex.data.center.zeroc.order.centerCore.EOrderInfo4Center;
import com.obbedex.data.center.zeroc.order.centerCore.LogisticsOrderInfo4Center;
import com.obbedex.data.center.zeroc.shop.centerCore.ShopInfo4Center;
import com.obbedex.data.center.zeroc.user.centerCore.TelUserInfo4Center;
import com.obbedex.walnut.basicservice.module.kf.entity.KFHastenOrderLogEntity;
import com.zeroc.Ice.Current;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CoreOrderServiceImpl implements ZerocCenterRPC {

	protected final static Logger logger = LoggerFactory.getLogger(CoreOrderServiceImpl.class);
	
	
	@Inject
	private IMessageService messageService;
	
	@Inject
	private IOrderService _orderService;
	
	@Inject
	IGlobalService _globalService;
	
	@Inject
	ICourierMsgService _courerMsgService;
	
	@Override
	public String genOrderCode(Current __current) {
		return _globalService.genOrderCode();
	}

	@Override
	public ZerocResponse sendMalanMessage(MessageType type, MalanMessage message, Current __current) {
		try {
			// The response code is unboxed with intValue, so a null code throws and falls through
			// to the null return below.
			CenterResponse result = messageService.sendMessage(type, message.receiveUser, message.receiveUserWechatId, message.receiveUserOpenid, message.content, message.telephone);
			return new ZerocResponse(result.getCode().intValue(), result.getMsg(), "");
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	@Override
	public ZerocResponse courierOrderDispatch(String orderCode, Current __current) {
		try {
			return _orderService.courierOrderDispatch(orderCode);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	@Override
	public ZerocResponse bookOrderFromCallCenter(ETelOrderRequest order, Current __current) {
		// The checks run in a fixed order (shop, phone, address and coordinates, products), and
		// the first failure decides the message; for example, shopId 0 with an empty phone gets
		// only the shop error.
		ZerocResponse response = null;
		try {
			if(order.shopId <= 0) {
				return new ZerocResponse(-1, "门店信息错误", "");
			}
				
			if(StringUtils.isEmpty(order.userTel)) {
				return new ZerocResponse(-1, "客户信息错误", "");
			}
			// Coordinates must be strictly positive, so a lat or lng of zero or below is rejected
			// even when the address text is present.
			if(StringUtils.isEmpty(order.address) || order.lat <= 0 || order.lng <= 0) {
				return new ZerocResponse(-1, "客户地址错误", "");
			}
			
			if(order.shopProductList == null || order.shopProductList.length <= 0) {
				return new ZerocResponse(-1, "商品信息错误", "");
			}
				
			response = _orderService.bookOrderFromCallCenter(order);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			// Here the caller gets a -1 response with the exception message instead of the null
			// most other methods return.
			response = new ZerocResponse(-1, e.getMessage(), "");
		}
		return response;
	}

	@Override
	public ZerocResponse callHastenCenter(final String orderCode, Current __current) {
		// Reports success with code 0 without calling any service.
		return new ZerocResponse(0, "", "");
	}
	// 推送新订单消息
	@Override
	public ZerocResponse noticeCourierOrder(String code, Current __current) {
		try {			
		    return _orderService.noticeCourierOrder(code);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}
	// 推送订单变化消息
	@Override
	public ZerocResponse noticeCourierOrderChange(String code, Current __current) {
		try {			
			return _orderService.noticeCourierOrderChange(code);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}
	@Override
	public EOrderInfo4Center getByThirdParty(long thirdpartyId, String ordercode, Current __current) {
		try {
			return _orderService.getByThirdParty(thirdpartyId, ordercode);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}
	
	@Override
	public EOrderInfo4Center getOrderByOrder(String orderCode, Current __current) {
		try {
			return _orderService.getOrderByOrder(orderCode);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	@Override
	public LogisticsOrderInfo4Center[] getLogisticsListByOrder(String orderCode, Current __current) {
		try {
			return _orderService.getLogisticsListByOrder(orderCode);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	@Override
	public TelUserInfo4Center getTeluserByTel(String tel, Current __current) {
		// Always returns null regardless of the phone number.
		return null;
	}

	@Override
	public ShopInfo4Center getShopByCode(String code, Current __current) {
		return null;
	}


	@Override
	public boolean delEntity(String className, long id, Current __current) {
		// The class name selects the entity type in the global service; the result is returned
		// unchanged.
		return _globalService.delEntity(className, id);
	}


	@Override
	public String addEntity(String className, String entityJson, Current __current) {
		return _globalService.addEntity(className, entityJson);
	}


	@Override
	public boolean updateEntity(String className, String entityJson, Current __current) {
		return _globalService.updateEntity(className, entityJson);
	}


	@Override
	public String getEntity(long id, String className, Current __current) {
		
		return _globalService.getEntity(id, className);
	}

	@Override
	public String getEntityByIndex(String subkey, String className, String entityJson, Current __current) {
		return _globalService.getEntityByIndex(subkey, className, entityJson);
	}


	@Override
	public ZerocResponse delFromCache(String className, String entityJson, Current __current) {
		
		return _globalService.cleanCache(className, entityJson);
	}


	@Override
	public ZerocResponse sendRedPacket(String weixinid, String openId, long rewardlogId, String redpacketJson, Current __current) {
		
		return _globalService.sendRedPacket(weixinid, openId, rewardlogId, redpacketJson);
	}


	@Override
	public ZerocResponse sendWechatTemplateMsg(String weixinid, String openid, String msgJson, Current __current) {
		
		return _globalService.sendWechatTemplateMsg(weixinid, openid, msgJson);
	}

	@Override
	public ZerocResponse createWechatMenu(String weixinid, Current __current) {
		return _globalService.createWechatMenu(weixinid);
	}

	@Override
	public ZerocResponse cancelOrder(String ordercode, int orgtype, int refound, Current __current) {
		return _orderService.cancelOrder(ordercode, orgtype, refound);
	}

	@Override
	public void userHasten(long orgId, int orgType, long userId, int userType, String orderCode,String desc, Current current) {
		_courerMsgService.userHastenEvent(orgId,orgType,userId,userType,orderCode,desc);
	}

	public long[] getLastHastenlog(long courierId, Current current){
		List<KFHastenOrderLogEntity> entityLogList =_courerMsgService.getLastHastenlog(courierId);
		if(entityLogList == null || entityLogList.size() < 1){
			return null;
		}else {
			List<Long> logList = Lists.newArrayList();
			for(KFHastenOrderLogEntity log : entityLogList){
				logList.add(log.getId());
			}
			// toPrimitive unboxes each Long, so a null id would throw NullPointerException here.
			return ArrayUtils.toPrimitive(logList.toArray(new Long[logList.size()]));
		}
	}
}
