/*
 * Registers itself as a WeChat event handler with the logic service given to its constructor, so
 * that service can call back its subscribe, text-message and image-message methods with the
 * account id and user.
 */
package com.obbedex.business.wechat.service.wechatuser.impl;

import com.google.inject.Inject;
import com.obbedex.business.wechat.service.wechatuser.IWechatUserHandle;
import com.obbedex.walnut.basicservice.module.user.service.IWeixinUserService;
import com.obbedex.walnut.basicservice.module.wechat.logic.IWechatLogic;
import com.obbedex.walnut.basicservice.module.wechat.script.IWechatHandle;

public class WechatUserHandleImpl implements IWechatUserHandle,IWechatHandle {

    @Inject
    IWechatLogic _wechatLogic;

    @Inject
    IWeixinUserService _weixinService;

    @Inject
    public WechatUserHandleImpl(IWechatLogic wechatlogic){
        // Registration uses the constructor parameter rather than the _wechatLogic field, because
        // Guice injects fields only after the constructor has returned.
        wechatlogic.regWechatHandle(this);
    }

    @Override
    public void OnSubscribe(String weidinId, com.foxinmy.weixin4j.mp.model.User user, String scriptlogic) {

    }

    @Override
    public void OnTextMsg(String weidinId, com.foxinmy.weixin4j.mp.model.User user, com.foxinmy.weixin4j.message.TextMessage text) {

    }

    @Override
    public void OnImgMsg(String weidinId, com.foxinmy.weixin4j.mp.model.User user, com.foxinmy.weixin4j.message.ImageMessage img) {

    }
}
