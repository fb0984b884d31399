/*
 * Answers the Ice user lookup by loading a stored WeChat user by account id and openid and copying
 * eight profile fields into a new WeixinUser value; it returns null when no record matches.
 */
package com.obbedex.business.center.service.zeroc.rpc;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obbedex.data.center.zeroc.user.centerCore.WeixinUser;
import com.obbedex.data.center.zeroc.user.centerCore.userRPCServic;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.service.IWeixinUserService;
import com.zeroc.Ice.Current;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class UserRPCServiceImpl implements userRPCServic {
	protected final static Logger logger = LoggerFactory.getLogger(UserRPCServiceImpl.class);
	@Inject
	IWeixinUserService _weixinUserService;
	@Override
	public WeixinUser getWeixinUser(String weixinId, String openid,    Current __current) {
		WeixinUserInfoEntity weixinUser = _weixinUserService.getUser(weixinId, openid);
		// A missing user goes back to the Ice caller as a null value rather than as an exception.
		if(weixinUser == null) return null;
		// A fresh value is built on each call, so the stored entity itself is never sent or
		// changed.
		WeixinUser wechatUser = new WeixinUser();
		wechatUser.weixinId = weixinUser.getWeixinId();
		wechatUser.unionid = weixinUser.getUnionid();
		wechatUser.openid = weixinUser.getOpenid();
		wechatUser.headimgurl = weixinUser.getHeadimgurl();
		wechatUser.nickname = weixinUser.getNickName();
		wechatUser.province = weixinUser.getProvince();
		wechatUser.city = weixinUser.getCity();
		wechatUser.country = weixinUser.getCountry();
		return wechatUser;
	}

}
