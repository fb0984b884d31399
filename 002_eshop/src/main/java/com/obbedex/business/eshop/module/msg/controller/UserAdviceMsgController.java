/*
 * Handles WeChat users' suggestion submissions on POST /eshop/msg/user/useradvice. It resolves the
 * user from the Authorization header through UserLogic, then parses the JSON body and checks the
 * required fields. It builds a KFUserAdviceMsgEntity from the body and the user, saves it through
 * IKFUserAdviceMsgService, and returns the saved record as JSON. Every outcome is an
 * ObjMsgResponse, because validation failures return early and exceptions are caught.
 */
package com.obbedex.business.eshop.module.msg.controller;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;
import com.obbedex.business.eshop.common.constant.AppConstant;
import com.obbedex.business.eshop.common.response.MsgResponse;
import com.obbedex.business.eshop.common.response.ObjMsgResponse;
import com.obbedex.business.eshop.module.user.logic.UserLogic;
import com.obbedex.walnut.basicservice.common.utils.MySQLUtil;
import com.obbedex.walnut.basicservice.module.kf.IKFUserAdviceMsgService;
import com.obbedex.walnut.basicservice.module.kf.entity.KFUserAdviceMsgEntity;
import com.obbedex.walnut.basicservice.module.user.constant.UserTypeEnum;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.my.mycommon.annotation.NettyController;

import javax.ws.rs.Consumes;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.apache.commons.lang3.StringUtils;
import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@NettyController
@Path("/eshop/msg/user")
@Produces({ MediaType.APPLICATION_JSON })
public class UserAdviceMsgController { protected static final Logger logger = LoggerFactory.getLogger(UserAdviceMsgController.class);
	
	// Resolves the Authorization token to a WeChat user; a null result means the token is unknown.
	@Inject
	private UserLogic _userLogic;
	@Inject
	IKFUserAdviceMsgService _userAdvicMsgService;
	
	/**
	 * 微信用户提交建议
	 */
	@Path("/useradvice")
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	public MsgResponse hastenOrder(@HeaderParam("Authorization") String token,@Context HttpRequest request, String dataJsonString) {
		// Starts as OK with an empty message; the success path overwrites code, data and message,
		// and the catch block replaces it with a failure.
		ObjMsgResponse resp = ObjMsgResponse.OK("");
		try {
			// The token is checked before the body is parsed, so an unknown user gets TOKEN_ERROR
			// even when the body is also invalid.
			WeixinUserInfoEntity user = _userLogic.getWeixinUser(token);
			if (user == null) {
				return  ObjMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "用户token不存在");
			}
			if (StringUtils.isEmpty(dataJsonString)) {
				return  ObjMsgResponse.FAIL(null, "请求参数错误");
			}
			// Malformed JSON throws here and lands in the catch block, so the caller gets the
			// generic failure rather than the parameter error; keys absent from the JSON read back
			// as null.
			JSONObject queryObj = JSONObject.parseObject(dataJsonString);
			Long orgId = queryObj.getLong("orgId");
			Integer orgType =queryObj.getInteger("orgType");
			String msg = queryObj.getString("msg");
			String contact = queryObj.getString("contact");
			String imgurl1 = queryObj.getString("imgurl1");
			String imgurl2 = queryObj.getString("imgurl2");
			String imgurl3 = queryObj.getString("imgurl3");
			
			// Trimming before the emptiness check means a message of only spaces, such as "   ",
			// is rejected like an empty one.
			if(msg!=null)
				msg=StringUtils.trim(msg);
			if (StringUtils.isEmpty(msg) || orgId == null || orgType==null) {
				return  ObjMsgResponse.FAIL(null, "请求参数错误");
			}
			
			if(contact!=null)
				contact=StringUtils.trim(contact);
			// Contact is required and trimmed the same way; the three image URLs are optional and
			// stored as given, possibly null.
			if(StringUtils.isEmpty(contact)){
				return  ObjMsgResponse.FAIL(null, "联系方式不能为空");
			}
			KFUserAdviceMsgEntity adviceMsgEntity=new KFUserAdviceMsgEntity();
			
			adviceMsgEntity.setOrgId(orgId);
			adviceMsgEntity.setOrgType(orgType);
			adviceMsgEntity.setUserId(user.getId());
			// The user type is fixed to weixin because the user was resolved through
			// getWeixinUser.
			adviceMsgEntity.setUserType(UserTypeEnum.weixin.getIndex());
			adviceMsgEntity.setContact(contact);
			adviceMsgEntity.setMsg(msg);
			adviceMsgEntity.setImgUr1(imgurl1);
			adviceMsgEntity.setImgUr2(imgurl2);
			adviceMsgEntity.setImgUr3(imgurl3);
			// The entity returned by add replaces the local one, so the response data holds the
			// stored record.
			adviceMsgEntity=_userAdvicMsgService.add(adviceMsgEntity);	
			resp.setCode(0L);
			resp.setData(MySQLUtil.toJsonObj(adviceMsgEntity));
			resp.setMsg("感谢您的建议");
		}catch(Exception e)
		{
			// Any failure in lookup, parsing or saving is logged with its stack trace and reported
			// only as a generic submit failure.
			logger.error(e.getMessage(), e);
			resp = ObjMsgResponse.FAIL(null, "提交建议失败");
		}
		return resp;
	}
}
