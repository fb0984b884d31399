/*
 * Implements ITicketLogic over IOrgTicketService for ticket definitions and IUserTicketService for
 * a user's held ticket rows and logs, with GoodsLogic resolving ordered goods into tickets. Reads
 * and pickups are forwarded with little checking. buyTicket filters order lines down to bought
 * ticket goods and buys each one. useTicket totals the user's rows for one ticket, deducts across
 * them under a per-user lock, and then writes a log of the use. The cancel methods turn service
 * exceptions into a -1 code on the supplied MsgResponse and a null result.
 */
package com.obbedex.business.eshop.module.wealth.ticket.logic.impl;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.obbedex.business.eshop.common.response.MsgResponse;
import com.obbedex.business.eshop.module.product.logic.GoodsLogic;
import com.obbedex.business.eshop.module.wealth.ticket.logic.ITicketLogic;
import com.obbedex.business.eshop.service.global.impl.GlobalServiceImpl;
import com.obbedex.walnut.basicservice.common.constants.GoodsTypeEnum;
import com.obbedex.walnut.basicservice.common.constants.UserWealthDoTypeEnum;
import com.obbedex.walnut.basicservice.module.product.entity.GoodsInfoEntity;
import com.obbedex.walnut.basicservice.module.user.constant.UserTypeEnum;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4WeixinEntity;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.entity.OrgTicketEntity;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.service.IOrgTicketService;
import com.obbedex.walnut.eshopservice.module.wealth.user.entity.UserTicketEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.log.UserTicketLogEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.service.IUserTicketService;
import com.my.mycommon.utils.JSONUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 电子票逻辑实现
 **/
public class TicketLogicImpl implements ITicketLogic {
	protected static final Logger logger = LoggerFactory.getLogger(TicketLogicImpl.class);

	@Inject
	IUserTicketService _userTicketService;

	@Inject
	IOrgTicketService _orgTicketService;
	
	@Inject
	GoodsLogic _goodsLogic;
	
	@Override
	public OrgTicketEntity getOrgTicket(long ticketId){
		// Ids below 1 return null without calling the service, and the controller skips rows on
		// that null.
		if(ticketId < 1)return null;
		return _orgTicketService.get(ticketId);
	}
	
	@Override
	public List<UserTicketEntity> getUserTicketList(WeixinUserInfoEntity wechatUser, long orgId, int orgType, Integer pageNo, Integer pageSize) {
		return _userTicketService.getUserTicketList(wechatUser, orgId, orgType, pageNo, pageSize);
	}

	@Override
	public UserTicketEntity getUserTicket(WeixinUserInfoEntity wechatUser,OrgTicketEntity orgTicket){
		if(orgTicket == null)return null;
		// The lookup is keyed by the ticket's own org, not by a caller-supplied org, and always as
		// a weixin-type user.
		return _userTicketService.getUserTicket(orgTicket.getOrgId(), orgTicket.getOrgType(), wechatUser.getId(), UserTypeEnum.weixin.getIndex(), orgTicket.getId());
	}
	
	@Override
	public List<UserTicketLogEntity> getCanPickupTickets(WeixinUserInfoEntity wechatUser, long orgId, int orgType) {
		return _userTicketService.getCanPickupTickets(wechatUser, orgId, orgType);
	}

	@Override
	public UserTicketEntity pickupTicket(long logId,WeixinUserInfoEntity wechatUser,long orgId,int orgType) throws Exception{
		return _userTicketService.pickupTicket(logId, wechatUser, orgId, orgType);
	}

	@Override
	public boolean buyTicket(long orgId,int orgType,String orderCode,WeixinUserInfoEntity wechatUser,List<OrderProductEntity> orderProductList) throws Exception{
		// Returns false only for a null or empty list. Otherwise the result is true even if every
		// purchase fails, because failures are only logged.
		if(orderProductList == null || orderProductList.size() < 1)return false;
		for(OrderProductEntity product:orderProductList){
			logger.info("buyTicket {}",JSONUtil.obj2Json(product));
			// Lines are skipped when they are not ticket goods, were not bought, or resolve to
			// goods that are not an OrgTicketEntity.
			if(product.getGoodsType() != GoodsTypeEnum.ticket.getIndex())continue;
			if(product.getUserDoType() != UserWealthDoTypeEnum.buy.getIndex())continue;
			GoodsInfoEntity goodsInfo = _goodsLogic.getProduct(product.getGoodsType(), product.getGoodsId());
			if(!OrgTicketEntity.class.isInstance(goodsInfo))continue;
			OrgTicketEntity ticket = (OrgTicketEntity)goodsInfo;
			UserTicketEntity buiedTicket = _userTicketService.buyTicket(orgId, orgType, orderCode, wechatUser, ticket, product.getCount());
			if(buiedTicket == null){
				GlobalServiceImpl.ErrorLogger.error("购买优惠券失败 {} {} 优惠券:{} 用户:{}",orgId,orgType,JSONUtil.obj2Json(product),JSONUtil.obj2Json(wechatUser));
			}
		}
		return true;
	}

	@Override
	public List<UserTicketEntity> getUserHaveTickets(OrgUser4WeixinEntity orgUser, WeixinUserInfoEntity wechatUser,
			OrgTicketEntity ticket) {
		// Any null argument gives an empty list rather than null.
		if(orgUser == null || wechatUser == null || ticket == null)return Lists.newArrayList();
		UserTicketEntity param = new UserTicketEntity();
		param.setOrgId(orgUser.getOrgId());
		param.setOrgType(orgUser.getOrgType());
		
		param.setUserId(wechatUser.getId());
		param.setUserType(UserTypeEnum.weixin.getIndex());
		
		param.setTicketId(ticket.getId());
		return _userTicketService.find(param, 0, 50);
	}

	@Override
	public UserTicketLogEntity useTicket(int doType, OrgUser4WeixinEntity orgUser, String orderCode,
			WeixinUserInfoEntity wechatUser, OrgTicketEntity orgTicket, int count,MsgResponse msg) throws Exception {
		// These guards return null without touching msg, unlike the failures below, which set code
		// -1.
		if(count < 1 || orgUser == null || wechatUser == null || orgTicket == null)return null;
		UserTicketEntity param = new UserTicketEntity();
		param.setOrgId(orgUser.getOrgId());
		param.setOrgType(orgUser.getOrgType());
		
		param.setUserId(wechatUser.getId());
		param.setUserType(UserTypeEnum.weixin.getIndex());
		
		param.setTicketId(orgTicket.getId());
		// 同一用户的电子票，查余额和扣减在同一把锁内
		synchronized (("user_ticket_" + wechatUser.getId()).intern()){
			List<UserTicketEntity> userTicketList = _userTicketService.find(param, 0, 50);
			if(userTicketList == null || userTicketList.size() < 1){
				msg.setCode(-1L);
				msg.setMsg("用户没有电子票");
				return null;
			}
			// haveCount sums every fetched row, meaning only the rows returned by find(param, 0,
			// 50), and the request fails when it is smaller than count.
			int haveCount = 0;
			for(UserTicketEntity userTicket:userTicketList){
				haveCount += userTicket.getCount();
			}
			if(haveCount < count){
				msg.setCode(-1L);
				msg.setMsg("电子票不够");
				return null;
			}
			// Rows are consumed in returned order: a row larger than what is left is reduced and
			// updated, otherwise it is deleted and its count subtracted. Example: rows of 2 and 3
			// with count 4 delete the first row, leaving 2, then set the second row to 1.
			int leftCount = count;
			for(UserTicketEntity userTicket:userTicketList){
				if(leftCount < 1)break;
				if(userTicket.getCount() > leftCount){
					userTicket.setCount(userTicket.getCount() - leftCount);
					_userTicketService.update(userTicket);
					break;
				}else{
					leftCount -= userTicket.getCount();
					_userTicketService.delete(userTicket.getId());
				}
			}
		}
		// The log is built from the ticket definition after the lock is released. Its id is
		// cleared so the template's id is not carried into the saved log.
		UserTicketLogEntity log = _userTicketService.createTicketLog(orgTicket);
		log.setId(null);
		log.setOrgId(orgUser.getOrgId());
		log.setOrgType(orgUser.getOrgType());
		log.setOrderCode(orderCode);
		// The same weixin user is recorded as both doer and owner, and doType fills both type
		// fields.
		log.setDoUserId(wechatUser.getId());
		log.setDoUserType(UserTypeEnum.weixin.getIndex());
		log.setDoType(doType);
		log.setUserdoType(doType);
		log.setUserId(wechatUser.getId());
		log.setUserType(UserTypeEnum.weixin.getIndex());
		log.setCount(count);
		log.setDoTime(System.currentTimeMillis());
		_userTicketService.savelog(log);
		return log;
	}

	@Override
	public UserTicketEntity cancelBuyCoupon(long orgId,int orgType,String orderCode,long userId,int userType,OrgTicketEntity ticket,MsgResponse msg) throws Exception{
		// Any service exception is logged and swallowed. msg, when given, receives -1 and the
		// exception message, and the method returns null.
		try {
			return _userTicketService.cancelBuyTicket(orgId, orgType, orderCode, userId, userType, ticket);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			if(null != msg)msg.setMsg(e.getMessage());
			if(null != msg)msg.setCode(-1L);
		}
		return null;
	}

	@Override
	public UserTicketEntity cancelDeductibleTicket(long orgId, int orgType, String orderCode, long userId,
			int userType, OrgTicketEntity ticket, MsgResponse msg) throws Exception {
		// Uses the same error handling as cancelBuyCoupon: log, write -1 and the message into msg
		// when present, and return null.
		try {
			return _userTicketService.cancelDeductibleTicket(orgId, orgType, orderCode, userId, userType, ticket);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			if(null != msg)msg.setMsg(e.getMessage());
			if(null != msg)msg.setCode(-1L);
		}
		return null;
	}
}
