/*
 * Declares the ticket operations the web layer uses: reading ticket definitions, and listing,
 * picking up, buying, using and reversing a user's tickets within an org given by id and type.
 * Methods that change holdings declare Exception. useTicket and the two cancel methods also take a
 * MsgResponse, into which the implementation writes a failure code and message.
 */
package com.obbedex.business.eshop.module.wealth.ticket.logic;

import com.obbedex.business.eshop.common.response.MsgResponse;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4WeixinEntity;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.entity.OrgTicketEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.entity.UserTicketEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.log.UserTicketLogEntity;

import java.util.List;

/**
 * In TicketLogicImpl several methods pass straight through to IUserTicketService, while buyTicket
 * and useTicket do their own filtering and counting.
 */
public interface ITicketLogic {
	// 获取商品优惠券
	OrgTicketEntity getOrgTicket(long id);
	
	//用户还有多少张该优惠券
	UserTicketEntity getUserTicket(WeixinUserInfoEntity wechatUser,OrgTicketEntity orgTicket);
	
	//获取电子票列表
	List<UserTicketEntity> getUserTicketList(WeixinUserInfoEntity wechatUser, long orgId, int orgType, Integer pageNo, Integer pageSize);

	//获取可以领取的电子票
	List<UserTicketLogEntity> getCanPickupTickets(WeixinUserInfoEntity wechatUser, long orgId, int orgType);
	
	//领取赠品
	UserTicketEntity pickupTicket(long logId,WeixinUserInfoEntity wechatUser,long orgId,int orgType) throws Exception;

	//购买电子票
	boolean buyTicket(long orgId,int orgType,String orderCode,WeixinUserInfoEntity wechatUser,
			List<OrderProductEntity> orderProductList) throws Exception;

	//获得用户还有多少该电子票
	List<UserTicketEntity> getUserHaveTickets(OrgUser4WeixinEntity orgUser, WeixinUserInfoEntity wechatUser,
			OrgTicketEntity orgTicket);
	
	//使用电子票
	UserTicketLogEntity useTicket(int doType,OrgUser4WeixinEntity orgUser, String orderCode,
			WeixinUserInfoEntity wechatUser, OrgTicketEntity orgTicket, int count,MsgResponse msg) throws Exception;
	
	//撤回购买的电子票
	UserTicketEntity cancelBuyCoupon(long orgId, int orgType, String orderCode, long userId,int userType,OrgTicketEntity ticket,MsgResponse msg) throws Exception;

	//撤回抵消的电子票
	UserTicketEntity cancelDeductibleTicket(long orgId, int orgType, String orderCode, long userId,int userType,OrgTicketEntity ticket,MsgResponse msg) throws Exception;
}
