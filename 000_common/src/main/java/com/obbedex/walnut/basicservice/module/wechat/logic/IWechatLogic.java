package com.obbedex.walnut.basicservice.module.wechat.logic;

import com.foxinmy.weixin4j.exception.WeixinException;
import com.foxinmy.weixin4j.mp.WeixinComponentProxy;
import com.foxinmy.weixin4j.mp.WeixinProxy;
import com.foxinmy.weixin4j.mp.model.User;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.basicservice.module.wechat.bean.WeixinOauthView;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAccountEntity;
import com.obbedex.walnut.basicservice.module.wechat.script.IWechatHandle;
import com.obbedex.walnut.basicservice.module.wechat.service.IWeixinAuthLinkService;
import com.obbedex.walnut.basicservice.module.wechat.service.WechatPayService;

import java.util.Map;

/**
 * The WeChat accounts and their APIs: the open-platform component and the official accounts reached through it.
 */
public interface IWechatLogic {
    void init();

    /** The component's account (componentAppId null: the one in the settings). */
    WeixinAccountEntity getComponentAccount(String componentAppId);

    WeixinComponentProxy getComponentProxy();

    /** The API of an official account: with its own secret in the settings, else through the component. */
    WeixinProxy getMp(String componentAppId, String authAppId) throws WeixinException;

    /** The JS-SDK config (appId, timestamp, nonceStr, signature) for a page url of the account appId. */
    Map<String, Object> createJSSingn(String componentAppId, String appId, String url) throws WeixinException;

    WeixinOauthView checkWeixinOauth(String code, String componentAppId, String weixinId) throws WeixinException;

    WeixinUserInfoEntity createWeixinUser(String weixinId, String openId, User user, int sex, String nickName);

    void updateWeixinUser(WeixinUserInfoEntity weixinUser, User user);

    /** The component's pre-authorization code. */
    String getComponentAuthCode() throws WeixinException;

    void OnSubscribe(String weixinId, User user, String ticket);

    void regWechatHandle(IWechatHandle handle);

    WeixinAccountEntity getWeixinAccount(String appId);

    IWeixinAuthLinkService getWeixinAuthLinkService();

    void saveOrupdate(WeixinAccountEntity account, boolean isNew);

    /** Fetches a media file the user sent to the account and stores it in cloud storage; answers its URL. */
    String uploadMediaFile(String componentAppId, String authAppId, String mediaId) throws Exception;

    WechatPayService getPayService();
}
