package com.obbedex.walnut.basicservice.module.wechat.service;

import com.foxinmy.weixin4j.exception.WeixinException;
import com.foxinmy.weixin4j.http.weixin.ApiResult;
import com.foxinmy.weixin4j.http.weixin.WeixinRequestExecutor;
import com.foxinmy.weixin4j.mp.message.TemplateMessage;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.my.mycommon.utils.JSONUtil;
import com.obbedex.walnut.basicservice.module.wechat.bean.WechatTemplateMsg;
import com.obbedex.walnut.basicservice.module.wechat.config.WechatResponse;
import com.obbedex.walnut.basicservice.module.wechat.entity.WechatMenuEntity;
import com.obbedex.walnut.basicservice.module.wechat.logic.IWechatLogic;

import java.util.Map;

/**
 * Calls on the WeChat API of an official account (template messages, menu, OAuth URL).
 */
@Singleton
public class WechatProxyService {
    private static final String MENU_CREATE_URL = "https://api.weixin.qq.com/cgi-bin/menu/create?access_token=";

    @Inject
    private IWechatLogic _wechatLogic;

    @Inject
    private IWechatMenuService _menuService;

    /** Sends the template message from the account weixinId; throws WeChat's refusal. */
    public String SendweixinTmpMessage(TemplateMessage message, String weixinId) throws WeixinException {
        return _wechatLogic.getMp(null, weixinId).sendTmplMessage(message);
    }

    /** Sends a WechatTemplateMsg (JSON) to openid from the account weixinid. */
    public WechatResponse sendWechatTemplateMsg(String weixinid, String openid, String msgJson) {
        WechatTemplateMsg msg = JSONUtil.json2Obj(msgJson, WechatTemplateMsg.class);
        TemplateMessage message = new TemplateMessage(openid, msg.getTemplateId(), msg.getUrl());
        if (msg.getFirst() != null) {
            message.pushHead(msg.getFirst());
        }
        for (Map.Entry<String, String> item : msg.getItems().entrySet()) {
            message.pushItem(item.getKey(), item.getValue());
        }
        if (msg.getRemark() != null) {
            message.pushTail(msg.getRemark());
        }
        try {
            return new WechatResponse(true, SendweixinTmpMessage(message, weixinid));
        } catch (WeixinException e) {
            return new WechatResponse(false, e.getMessage());
        }
    }

    /** Sets the account's stored menu on WeChat; WeChat's refusal comes back as the result's code and message. */
    public ApiResult createWechatMenu(String weixinid) {
        WechatMenuEntity menu = _menuService.getMenu(weixinid);
        try {
            String token = _wechatLogic.getMp(null, weixinid).getTokenManager().getAccessToken();
            return new WeixinRequestExecutor().post(MENU_CREATE_URL + token,
                    menu == null ? "{\"button\":[]}" : menu.getMenuJson()).getAsResult();
        } catch (WeixinException e) {
            return new ApiResult(e.getErrorCode(), e.getMessage());
        }
    }

    /** The page of the WeChat OAuth (through the component) that sends the user back to redirectUri. */
    public String getAuthorizationURL(String weixinId, String redirectUri, String state, String scope) {
        return _wechatLogic.getComponentProxy().component().getUserAuthorizationURL(weixinId, redirectUri, scope, state);
    }
}
