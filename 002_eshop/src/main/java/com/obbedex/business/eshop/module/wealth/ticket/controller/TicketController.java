/*
 * Serves JSON POST endpoints under /eshop/ticket for a WeChat user named by the Authorization
 * header. They list the user's tickets, pick up a ticket from a log entry, and list the entries
 * the user can still pick up. Each handler first rejects an empty token, then resolves the token
 * to a user through UserLogic and answers with TOKEN_ERROR if none is found. Only then is the body
 * parsed as JSON, and its org id and org type are passed to ITicketLogic, whose entities are
 * wrapped in view objects. Each handler catches its own exceptions and reports them through the
 * response code instead of throwing them.
 */
package com.obbedex.business.eshop.module.wealth.ticket.controller;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;
import com.obbedex.business.eshop.common.constant.AppConstant;
import com.obbedex.business.eshop.common.response.ListMsgResponse;
import com.obbedex.business.eshop.common.response.MsgResponse;
import com.obbedex.business.eshop.common.response.ObjMsgResponse;
import com.obbedex.business.eshop.module.org.logic.OrgLogic;
import com.obbedex.business.eshop.module.user.logic.UserLogic;
import com.obbedex.business.eshop.module.wealth.ticket.logic.ITicketLogic;
import com.obbedex.business.eshop.module.wealth.ticket.view.UserTicketLogView;
import com.obbedex.business.eshop.module.wealth.ticket.view.UserTicketView;
import com.obbedex.business.eshop.service.global.impl.GlobalServiceImpl;
import com.obbedex.walnut.basicservice.module.org.base.OrgInfoEntity;
import com.obbedex.walnut.basicservice.module.user.entity.UserBaseInfoEntity;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.entity.OrgTicketEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.entity.UserTicketEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.log.UserTicketLogEntity;
import com.my.mycommon.annotation.NettyController;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import org.apache.commons.lang3.StringUtils;
import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@NettyController
@Path("/eshop/ticket")
@Produces("application/json")
public class TicketController {
	protected static final Logger logger = LoggerFactory.getLogger(TicketController.class);
	
	@Inject
	private ITicketLogic _ticketLogic;
	@Inject
	private UserLogic _userLogic;
	@Inject
	OrgLogic _orgLogic;
	
	//我的电子票列表
	@POST
	@Path("/user/getTickets")
    @Produces("application/json")
    @Consumes("application/json")
    public MsgResponse getTickets(@HeaderParam("Authorization") String token,String queryString,@Context HttpRequest request)
	{
		// An empty or null token fails before any user lookup, with a null code.
		if(StringUtils.isEmpty(token)){
			return ListMsgResponse.FAIL(null, "用户基础参数错误");
		}
		WeixinUserInfoEntity user = _userLogic.getWeixinUser(token);
		if(user == null){
	    	return ListMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "token失效");
		}
		// The response is created before the try so the catch block can still return it, along
		// with any views already added.
		ListMsgResponse resp = ListMsgResponse.OK("");
		try{
			JSONObject queryObj = JSONObject.parseObject(queryString);
			// Missing paging keys default to page 0 and PAGE_MAX_SIZE, and both go unchanged to
			// getUserTicketList.
			Integer pageNum = (Integer) queryObj.getOrDefault("pageNum", 0);
			Integer pageSize = (Integer) queryObj.getOrDefault("pageSize", AppConstant.PAGE_MAX_SIZE);
			
			Long orgId = queryObj.getLong("orgId");
			Integer orgType = queryObj.getInteger("orgType");
			// Both org fields are required, while the paging fields are optional.
			if(orgId == null || orgType == null){
		    	return ListMsgResponse.FAIL(null, "请求参数错误");
			}
			
			List<UserTicketEntity> ticketList = _ticketLogic.getUserTicketList(user,orgId,orgType,pageNum,pageSize);
			for(UserTicketEntity entity:ticketList){
				// Each owned row is joined to its ticket definition by ticket id. Rows whose
				// definition is missing are written to the error logger and dropped, so the
				// returned list can be shorter than the ticketList.size() logged below.
				OrgTicketEntity orgTicket = _ticketLogic.getOrgTicket(entity.getTicketId());
				if(orgTicket == null){
					GlobalServiceImpl.ErrorLogger.error("用户电子票为空 {}", JSONObject.toJSON(entity));
					continue;
				}
				UserTicketView view = new UserTicketView(entity);
				view.copyTicketInfo(orgTicket);
				resp.getData().add(view);
			}
			logger.info(queryString + " size: {} ", ticketList.size());
			return resp;
		}catch(Exception e){
			logger.error(e.getMessage(),e);
			// A failure returns code -111 with whatever views were built so far, not a FAIL
			// response.
			resp.setCode(-111L);
			return resp;
		}
    }
	
	//领取优惠券
	@POST
	@Path("/user/pickup/tickets")
    @Produces("application/json")
    @Consumes("application/json")
    public MsgResponse pickupTickets(@HeaderParam("Authorization") String token,@Context HttpRequest request,String queryString)
	{
		if(StringUtils.isEmpty(token)){
			return ObjMsgResponse.FAIL(null, "请求参数错误");
		}
		ObjMsgResponse resp = ObjMsgResponse.OK("");
		try {
		WeixinUserInfoEntity user = _userLogic.getWeixinUser(token);
		if(user == null){
	    	return ObjMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "token失效");
		}
		JSONObject queryObj = JSONObject.parseObject(queryString);
		Long orgId = queryObj.getLong("orgId");
		Integer orgType = queryObj.getInteger("orgType");
		Long ticketLogId = queryObj.getLong("logId");
		// logId names the pickup log entry, and all three keys must be present.
		if(ticketLogId == null || orgId == null || orgType == null){
			return ObjMsgResponse.FAIL(null, "请求参数错误");
		}
		// Any exception thrown here is caught below, and its message becomes the response message
		// under SYS_ERROR.
		UserTicketEntity userTicket = _ticketLogic.pickupTicket(ticketLogId, user, orgId, orgType);
		resp.setData(new UserTicketView(userTicket));
		return resp;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			resp.setCode(AppConstant.SYS_ERROR);
			resp.setMsg(e.getMessage());
			return resp;
			
		}
    }
	
	//检查能否领取
	@POST
	@Path("/user/check/pickup")
    @Produces("application/json")
    @Consumes("application/json")
    public MsgResponse checkCanPickupTicket(@HeaderParam("Authorization") String token,@Context HttpRequest request,String queryString)
	{
		// This empty-token failure is an object response, unlike the list responses returned by
		// the rest of this handler.
		if(StringUtils.isEmpty(token)){
			return ObjMsgResponse.FAIL(null, "请求参数错误");
		}
		ListMsgResponse resp = ListMsgResponse.OK("");
		try {
		WeixinUserInfoEntity user = _userLogic.getWeixinUser(token);
		if(user == null){
	    	return ListMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "token失效");
		}
		JSONObject queryObj = JSONObject.parseObject(queryString);
		Integer pageNum = (Integer) queryObj.getOrDefault("pageNum", 0);
		Integer pageSize = (Integer) queryObj.getOrDefault("pageSize", AppConstant.PAGE_MAX_SIZE);
		
		Long orgId = queryObj.getLong("orgId");
		Integer orgType = queryObj.getInteger("orgType");
		// The org must exist, and it also supplies the fallback display name. When it is absent
		// the handler still answers OK, with an empty list.
		OrgInfoEntity orgInfo =  _orgLogic.getOrg(orgId, orgType);
		if(orgInfo == null){
			logger.error("{} {} 没有该单位",orgId,orgType);
			return ListMsgResponse.OK("参数错误");
		}
		List<UserTicketLogEntity> logList = _ticketLogic.getCanPickupTickets(user, orgId, orgType);
		for(UserTicketLogEntity log:logList){
			UserTicketLogView view = new UserTicketLogView(log);
			// Each entry shows who granted it: the doer's nickname when that user is found,
			// otherwise the org's name.
			UserBaseInfoEntity userBaseInfo = _userLogic.getUser(log.getDoUserId(), log.getDoUserType());
			if(userBaseInfo != null){
				view.setDoUserName(userBaseInfo.getNickName());
			}else{
				view.setDoUserName(orgInfo.getName());
			}
			resp.getData().add(view);
		}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return ListMsgResponse.FAIL(AppConstant.SYS_ERROR, e.getMessage());
		}
		// The success path sets code to 0 and msg to empty only after the loop completes.
		resp.setCode(0L);
		resp.setMsg("");
		return resp;
    }
}
