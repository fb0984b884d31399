/*
 * Builds and holds the weixin4j component proxy from the settings, and hands out per-account
 * WeixinProxy objects. An account's own secret in the settings gives a direct proxy; otherwise the
 * proxy comes through the component, after the account's refresh token is seeded from
 * t_weixin_auth_link. Every proxy shares the injected cache, so tokens and tickets are kept in one
 * place. The class also stores WeChat users, fans out subscribe events to the registered handles,
 * and copies media into cloud storage. getComponentProxy is the single lazy, synchronized point
 * where the component proxy is created, and init only forces it early.
 */
package com.obbedex.walnut.basicservice.module.wechat.logic.impl;

import com.alibaba.fastjson.JSONArray;
import com.foxinmy.weixin4j.cache.CacheStorager;
import com.foxinmy.weixin4j.exception.WeixinException;
import com.foxinmy.weixin4j.model.WeixinAccount;
import com.foxinmy.weixin4j.model.media.MediaDownloadResult;
import com.foxinmy.weixin4j.mp.WeixinComponentProxy;
import com.foxinmy.weixin4j.mp.WeixinProxy;
import com.foxinmy.weixin4j.mp.model.User;
import com.foxinmy.weixin4j.mp.model.WeixinMpAccount;
import com.foxinmy.weixin4j.token.PerTicketManager;
import com.foxinmy.weixin4j.type.TicketType;
import com.foxinmy.weixin4j.util.DateUtil;
import com.foxinmy.weixin4j.util.DigestUtil;
import com.foxinmy.weixin4j.util.RandomUtil;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.obbedex.walnut.basicservice.common.annotation.CloudStorage;
import com.obbedex.walnut.basicservice.module.cloudstorage.CloudStorageModule;
import com.obbedex.walnut.basicservice.module.cloudstorage.IStorageProcesser;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.service.IWeixinUserService;
import com.obbedex.walnut.basicservice.module.wechat.WechatModules;
import com.obbedex.walnut.basicservice.module.wechat.bean.WeixinOauthView;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAccountEntity;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAuthLinkEntity;
import com.obbedex.walnut.basicservice.module.wechat.logic.IWechatLogic;
import com.obbedex.walnut.basicservice.module.wechat.script.IWechatHandle;
import com.obbedex.walnut.basicservice.module.wechat.service.IWeixinAccountService;
import com.obbedex.walnut.basicservice.module.wechat.service.IWeixinAuthLinkService;
import com.obbedex.walnut.basicservice.module.wechat.service.WechatPayService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;

@Singleton
@SuppressWarnings({"unchecked", "rawtypes"})
public class WechatLogicImpl implements IWechatLogic {
    // The settings bound under WechatModules.CONF. setting() demands a value for its key, while
    // getMp only reads wechat.mp.<appid>.secret when it is present.
    @Inject
    @Named(WechatModules.CONF)
    private Properties _conf;

    // One cache storage is passed to the component proxy and to every WeixinProxy built here, so
    // all of them read and write the same tokens.
    @Inject
    @ServiceRedis
    private CacheStorager _cache;

    @Inject
    private IWeixinAccountService _accountService;

    @Inject
    private IWeixinAuthLinkService _authLinkService;

    @Inject
    private IWeixinUserService _weixinUserService;

    @Inject
    private WechatPayService _payService;

    @Inject
    @CloudStorage
    private INameResourceService<IStorageProcesser> _storageService;

    // A copy-on-write list, so OnSubscribe can iterate while another thread registers a handle.
    // Duplicates are kept, and a handle registered twice is called twice.
    private final List<IWechatHandle> _handles = new CopyOnWriteArrayList<>();
    // Null until the first getComponentProxy call; it is only assigned inside that synchronized
    // method.
    private WeixinComponentProxy _componentProxy;

    // Builds an unsaved entity: the identity fields come from the WeChat user, createTime is the
    // current time in milliseconds, and copyUser fills in the profile.
    public static WeixinUserInfoEntity toWeiUser(String weixinId, User user) {
        WeixinUserInfoEntity weixinUser = new WeixinUserInfoEntity();
        weixinUser.setOpenid(user.getOpenId());
        weixinUser.setUnionid(user.getUnionId());
        weixinUser.setWeixinId(weixinId);
        weixinUser.setCreateTime(System.currentTimeMillis());
        copyUser(weixinUser, user);
        return weixinUser;
    }

    private static void copyUser(WeixinUserInfoEntity weixinUser, User user) {
        weixinUser.setCity(user.getCity());
        weixinUser.setCountry(user.getCountry());
        weixinUser.setProvince(user.getProvince());
        weixinUser.setHeadimgurl(user.getHeadimgurl());
        // An empty nickname from WeChat leaves the stored one alone. On update the old name
        // survives, and on create the field stays unset.
        if (StringUtils.isNotEmpty(user.getNickName())) {
            weixinUser.setNickName(user.getNickName());
        }
        JSONArray privilege = user.getPrivilege();
        // The privilege array is stored as JSON text; a null array leaves the field unchanged.
        if (privilege != null) {
            weixinUser.setPrivilege(privilege.toJSONString());
        }
        weixinUser.setSex(user.getGender());
        weixinUser.setSubscribeTime(user.getSubscribeTime());
    }

    // Fails fast with IllegalStateException when a key is missing or blank, and trims the value
    // otherwise, so " wx123 " becomes "wx123".
    private String setting(String key) {
        String value = _conf.getProperty(key);
        if (StringUtils.isBlank(value)) {
            throw new IllegalStateException(key + " is not set in " + WechatModules.CONF_FILE);
        }
        return value.trim();
    }

    // Only null falls back to the configured component appid; an empty string is passed on as it
    // is.
    private String componentAppId(String componentAppId) {
        return componentAppId != null ? componentAppId : setting("wechat.component.appid");
    }

    @Override
    public void init() {
        // Creating the proxy at start-up makes missing component settings fail here rather than on
        // the first WeChat call.
        getComponentProxy();
    }

    @Override
    public WeixinAccountEntity getComponentAccount(String componentAppId) {
        return _accountService.getAccountByAppid(componentAppId(componentAppId));
    }

    @Override
    public synchronized WeixinComponentProxy getComponentProxy() {
        // The check runs under the method's lock, so concurrent first callers still end up with
        // one proxy.
        if (_componentProxy == null) {
            // Both the appid and the secret go through setting(), so either one missing throws
            // IllegalStateException and leaves _componentProxy null.
            WeixinAccount component = new WeixinAccount(componentAppId(null), setting("wechat.component.secret"));
            _componentProxy = new WeixinComponentProxy(new WeixinMpAccount(component.getId(), component.getSecret(),
                    Collections.singletonList(component)), _cache) {
                // Each authorized-account proxy taken from the component first has its refresh
                // token seeded from the database. The override declares no checked exception, so a
                // WeixinException is rethrown wrapped in IllegalStateException.
                @Override
                public WeixinProxy getWeixinProxy(String componentId, String authAppId) {
                    try {
                        loadRefreshToken(componentId, authAppId);
                    } catch (WeixinException e) {
                        throw new IllegalStateException(e.getMessage(), e);
                    }
                    // The seeding result is not looked at here; getMp checks it before it reaches
                    // this call.
                    return super.getWeixinProxy(componentId, authAppId);
                }
            };
        }
        return _componentProxy;
    }

    @Override
    public WeixinProxy getMp(String componentAppId, String authAppId) throws WeixinException {
        // An account's own secret takes precedence over the component. For example, with
        // wechat.mp.wxabc.secret set, getMp(null, "wxabc") returns a direct proxy that never
        // touches t_weixin_auth_link.
        String secret = _conf.getProperty("wechat.mp." + authAppId + ".secret");
        if (StringUtils.isNotBlank(secret)) {
            return new WeixinProxy(new WeixinAccount(authAppId, secret.trim()), _cache);
        }
        String componentId = componentAppId(componentAppId);
        // An account with no auth-link row for this component fails here with a WeixinException,
        // so callers get a checked error instead of a proxy that has no token.
        if (!loadRefreshToken(componentId, authAppId)) {
            throw new WeixinException(authAppId + " has not authorized the component " + componentId);
        }
        return getComponentProxy().getWeixinProxy(componentId, authAppId);
    }

    /** Caches the account's refresh token from t_weixin_auth_link when none is cached; false when it has no link. */
    private boolean loadRefreshToken(String componentId, String authAppId) throws WeixinException {
        // A null ticket means nothing is cached yet. Only then is the database read, so once a
        // token is cached the row is not consulted again.
        PerTicketManager refreshToken = getComponentProxy().component(componentId).getRefreshTokenManager(authAppId);
        if (refreshToken.getTicket() == null) {
            WeixinAuthLinkEntity link = _authLinkService.getAuthLink(componentId, authAppId);
            if (link == null) {
                return false;
            }
            refreshToken.cachingTicket(link.getRefreshToken());
        }
        return true;
    }

    @Override
    public Map<String, Object> createJSSingn(String componentAppId, String appId, String url) throws WeixinException {
        // Taken through getMp, so the jsapi ticket comes from whichever route, direct or
        // component, applies to appId.
        String ticket = getMp(componentAppId, appId).getTicketManager(TicketType.jsapi).getAccessToken();
        String timestamp = DateUtil.timestamp2string();
        String nonceStr = RandomUtil.generateString(24);
        Map<String, Object> result = new HashMap<>();
        // The code is put as a Long 0, not an Integer.
        result.put("code", 0L);
        result.put("appId", appId);
        result.put("timestamp", timestamp);
        result.put("nonceStr", nonceStr);
        // The signed string spells the key noncestr in lower case, whereas the returned map uses
        // nonceStr. The url is signed exactly as passed, so it must match the page's address
        // character for character.
        result.put("signature", DigestUtil.SHA1(
                "jsapi_ticket=" + ticket + "&noncestr=" + nonceStr + "&timestamp=" + timestamp + "&url=" + url));
        return result;
    }

    @Override
    public WeixinOauthView checkWeixinOauth(String code, String componentAppId, String weixinId) throws WeixinException {
        // Exchanges the OAuth code through the component for the given account, and keeps only the
        // openId of the token returned.
        return new WeixinOauthView(getComponentProxy().component(componentAppId(componentAppId))
                .getAuthorizationToken(weixinId, code).getOpenId());
    }

    @Override
    public WeixinUserInfoEntity createWeixinUser(String weixinId, String openId, User user, int sex, String nickName) {
        WeixinUserInfoEntity weixinUser;
        // When a WeChat profile is given, it fills the entity, and the sex and nickName arguments
        // are ignored. Only without a profile are openId, sex and nickName taken from the
        // arguments.
        if (user != null) {
            weixinUser = toWeiUser(weixinId, user);
        } else {
            weixinUser = new WeixinUserInfoEntity();
            weixinUser.setWeixinId(weixinId);
            weixinUser.setOpenid(openId);
            weixinUser.setSex(sex);
            weixinUser.setNickName(nickName);
            weixinUser.setCreateTime(System.currentTimeMillis());
        }
        // Returns whatever the user service's add returns, not necessarily the object built here.
        return _weixinUserService.add(weixinUser);
    }

    @Override
    public void updateWeixinUser(WeixinUserInfoEntity weixinUser, User user) {
        // Only the profile fields are refreshed; openid, unionid, weixinId and createTime keep
        // their stored values.
        copyUser(weixinUser, user);
        _weixinUserService.update(weixinUser);
    }

    @Override
    public String getComponentAuthCode() throws WeixinException {
        return getComponentProxy().getPreComponentTicket(componentAppId(null));
    }

    @Override
    public void OnSubscribe(String weixinId, User user, String ticket) {
        // Handles run in the order they were registered, and an exception in one of them stops the
        // rest.
        for (IWechatHandle handle : _handles) {
            handle.OnSubscribe(weixinId, user, ticket);
        }
    }

    @Override
    public void regWechatHandle(IWechatHandle handle) {
        _handles.add(handle);
    }

    @Override
    public WeixinAccountEntity getWeixinAccount(String appId) {
        return _accountService.getAccountByAppid(appId);
    }

    @Override
    public IWeixinAuthLinkService getWeixinAuthLinkService() {
        return _authLinkService;
    }

    @Override
    public void saveOrupdate(WeixinAccountEntity account, boolean isNew) {
        // The caller decides: isNew true adds a row, and false updates the existing one.
        if (isNew) {
            _accountService.add(account);
        } else {
            _accountService.update(account);
        }
    }

    @Override
    public String uploadMediaFile(String componentAppId, String authAppId, String mediaId) throws Exception {
        // Goes through getMp, so the same own-secret or component rule decides which token
        // downloads the media.
        MediaDownloadResult media = getMp(componentAppId, authAppId).downloadMedia(mediaId, false);
        // The object key is built from the appid and WeChat's file name, so account wxabc sending
        // a.jpg is stored as wechat/wxabc/a.jpg in the "upyun" storage service.
        return CloudStorageModule.getCacheService(_storageService, "upyun")
                .uploadFile("wechat/" + authAppId + "/" + media.getFileName(), media.getContent());
    }

    @Override
    public WechatPayService getPayService() {
        return _payService;
    }
}
