/*
 * REST endpoints under /eshop/user/wechat for the WeChat user identified by the Authorization
 * header. They update the nickname and avatar, return the account view, and bind the user to an
 * organization. Each handler resolves the token through IWeixinUserService.getUserByToken and
 * fails with a token message when it finds no user. Binding writes a BindOrgUser4WechatEntity
 * through the bind service and then registers the user with the organization through
 * UserLogic.addOrgUser.
 */
package com.obbedex.business.eshop.module.user.controller;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;
import com.obbedex.business.eshop.common.constant.AppConstant;
import com.obbedex.business.eshop.common.response.MsgResponse;
import com.obbedex.business.eshop.common.response.ObjMsgResponse;
import com.obbedex.business.eshop.module.user.bean.WeixinUserBean;
import com.obbedex.business.eshop.module.user.logic.UserLogic;
import com.obbedex.business.eshop.module.user.view.WeixinUserView;
import com.obbedex.walnut.basicservice.module.user.entity.BindOrgUser4WechatEntity;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.service.IBindOrgUser4WechatService;
import com.obbedex.walnut.basicservice.module.user.service.IWeixinUserService;
import com.my.mycommon.annotation.NettyController;
import com.my.mycommon.utils.JSONUtil;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import org.apache.commons.lang3.StringUtils;
import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@NettyController
@Path("/eshop/user/wechat")
@Produces("application/json")
public class WeixinUserController2 {



	@Inject
	private UserLogic _weiXinUserLogic;

	@Inject
    private IWeixinUserService _weixinUserService;

	@Inject
	private IBindOrgUser4WechatService _userBindService;


	protected static final Logger logger = LoggerFactory.getLogger(WeixinUserController2.class);



	/**
	 * 更新用户昵称和头像
	 *
	 * @param request
	 * @param user
	 * @return
	 */
	@Path("/update")
	@PUT
	@Produces("application/json")
	@Consumes("application/json")
	public MsgResponse updateUser(@Context HttpRequest request, @HeaderParam("Authorization") String token, WeixinUserBean user) {
		// At least one of username or headimage must be non-empty. A field left empty keeps its
		// stored value because of the isNotEmpty checks below.
		if (StringUtils.isEmpty(user.getUsername()) && StringUtils.isEmpty(user.getHeadimage())) {
			return ObjMsgResponse.FAIL(null, "请求参数错误");
		}
		try {

			WeixinUserInfoEntity wechatUser = _weixinUserService.getUserByToken(token);
			if (wechatUser == null) {
				return ObjMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "token失效");
			}


			if (StringUtils.isNotEmpty(user.getUsername()))
				wechatUser.setNickName(user.getUsername());
			if (StringUtils.isNotEmpty(user.getHeadimage()))
				wechatUser.setHeadimgurl(user.getHeadimage());
			// The update is keyed by the token, and the response view is built from the entity as
			// modified in memory, not re-read from storage.
			_weixinUserService.updateUserByToken(wechatUser,token);
			WeixinUserView view=WeixinUserView.copy2View(wechatUser);
			return ObjMsgResponse.OK(view);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		// Reached only after an exception is caught and logged.
		return ObjMsgResponse.FAIL(null, "更新失败");
	}


	@Path("/account")
	@GET
	@Produces("application/json")
	public MsgResponse account(
			@HeaderParam("Authorization") String token,
			@Context HttpRequest request) {


		// This handler has no try/catch, so an exception thrown by getUserByToken is not turned
		// into a failure response here.
		if (StringUtils.isEmpty(token)) {
			return ObjMsgResponse.FAIL(null, "请求参数错误");
		}

		WeixinUserInfoEntity user = _weixinUserService.getUserByToken(token);
		if (user == null)
			return ObjMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "token失效");

		WeixinUserView userView = WeixinUserView.copy2View(user);
		return ObjMsgResponse.OK(userView);
	}






	@Path("/bind/shop")
	@POST
	@Produces("application/json")
	public MsgResponse shopbind(@Context HttpRequest request, @HeaderParam("Authorization") String token, String dataJson) {
		try {
			if (StringUtils.isEmpty(token)) {
				return ObjMsgResponse.FAIL(null, "请求参数错误");
			}

			WeixinUserInfoEntity weixinUser = _weixinUserService.getUserByToken(token);
			if (weixinUser == null) {
				return ObjMsgResponse.FAIL(null, "token失效");
			}

			JSONObject dataObj = JSONObject.parseObject(dataJson);
			Long orgId = dataObj.getLong("orgId");
			Integer orgType = dataObj.getInteger("orgType");
			// Both organization fields are required, but unlike the address controller this
			// endpoint accepts any orgType value.
			if (orgId == null || orgType == null) {
				return ObjMsgResponse.FAIL(null, "请求参数错误");
			}

			// 先删除已有绑定，再重新绑定
			BindOrgUser4WechatEntity bindOrg=_userBindService.getBindUser(orgType,weixinUser.getWeixinId(),weixinUser.getOpenid());
			// The lookup is keyed by org type and the user's WeChat id and openid, not by orgId.
			// Binding to a different organization of the same type therefore deletes the previous
			// binding before the new one is added.
			if(bindOrg!=null){
				_userBindService.delete(bindOrg.getId());
			}

			bindOrg=new BindOrgUser4WechatEntity();
			bindOrg.setOrgId(orgId);
			bindOrg.setOrgType(orgType);
			bindOrg.setWeixinId(weixinUser.getWeixinId());
			bindOrg.setOpenId(weixinUser.getOpenid());
			_userBindService.add(bindOrg);

			// Runs after the binding row is added, to register the user with the organization in
			// UserLogic's own records.
			_weiXinUserLogic.addOrgUser(weixinUser, orgId, orgType);

			logger.info("orgbind {} ", JSONUtil.obj2Json(bindOrg));
			return ObjMsgResponse.OK("");
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return ObjMsgResponse.FAIL(null, "");
	}






}
