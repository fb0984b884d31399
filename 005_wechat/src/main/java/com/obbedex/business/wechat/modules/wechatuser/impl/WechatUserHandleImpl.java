/*
 * Hooks into WeChat event dispatch by registering itself with the injected wechat logic when
 * constructed, so it is called for subscribe, text and image callbacks. It also keeps an injected
 * user service field.
 */
package com.obbedex.business.wechat.modules.wechatuser.impl;

import com.foxinmy.weixin4j.message.ImageMessage;
import com.foxinmy.weixin4j.message.TextMessage;
import com.foxinmy.weixin4j.mp.model.User;
import com.google.inject.Inject;
import com.obbedex.business.wechat.modules.wechatuser.IWechatUserHandle;
import com.obbedex.walnut.basicservice.module.user.service.IWeixinUserService;
import com.obbedex.walnut.basicservice.module.wechat.logic.IWechatLogic;
import com.obbedex.walnut.basicservice.module.wechat.script.IWechatHandle;

public class WechatUserHandleImpl implements IWechatUserHandle ,IWechatHandle {
	
	@Inject
	IWechatLogic _wechatLogic;
	@Inject
	IWeixinUserService _weixinService;

	/**
	 * Registers through the constructor argument because Guice sets the annotated fields only
	 * after the constructor returns.
	 */
	@Inject
	public WechatUserHandleImpl(IWechatLogic wechatLogic){
		wechatLogic.regWechatHandle(this);
	}

	@Override
	public void OnSubscribe(String weidinId, User user, String ticket) {
		
	}

	@Override
	public void OnTextMsg(String weidinId, User user, TextMessage msg) {

	
	}

	@Override
	public void OnImgMsg(String weidinId, User user, ImageMessage msg) {


	}

}
