/*
 * Resolves and records WeChat users for the eshop. getWeixinUser maps a request token to a stored
 * WeChat user, and toWeiUser converts a profile fetched from the WeChat API into a storable
 * entity. addOrgUser records or refreshes that user's membership in an organisation. getUser loads
 * a user of either the WeChat or the telephone kind by id. The methods share no state besides the
 * injected services.
 */
package com.obbedex.business.eshop.module.user.logic;

import com.alibaba.fastjson.JSONArray;
import com.foxinmy.weixin4j.mp.model.User;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obbedex.walnut.basicservice.module.user.constant.UserTypeEnum;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4WeixinEntity;
import com.obbedex.walnut.basicservice.module.user.entity.UserBaseInfoEntity;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUser4WeixinService;
import com.obbedex.walnut.basicservice.module.user.service.ITelephoneUserService;
import com.obbedex.walnut.basicservice.module.user.service.IWeixinUserService;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class UserLogic {

    @Inject
    private IWeixinUserService _weixinUserService;
    @Inject
    ITelephoneUserService _telUserService;
    @Inject
    IOrgUser4WeixinService _orgUser4WeixinService;

    /**
     * Returns whatever the service finds for the token; callers treat null as an expired or
     * unknown token.
     */
    public WeixinUserInfoEntity getWeixinUser(String token) {
        return _weixinUserService.getUserByToken(token);
    }

    /**
     * Static, so it uses no services and stores nothing; weixinId names the WeChat account the
     * profile belongs to, and the create time is the moment of conversion.
     */
    public static WeixinUserInfoEntity toWeiUser(String weixinId, User wechatUser) {
        WeixinUserInfoEntity weixinUser = new WeixinUserInfoEntity();
        weixinUser.setOpenid(wechatUser.getOpenId());
        weixinUser.setUnionid(wechatUser.getUnionId());
        weixinUser.setWeixinId(weixinId);
        weixinUser.setCity(wechatUser.getCity());
        weixinUser.setCountry(wechatUser.getCountry());
        weixinUser.setHeadimgurl(wechatUser.getHeadimgurl());
        // An empty nickname is skipped, so the field stays unset rather than holding an empty
        // string.
        if (StringUtils.isNotEmpty(wechatUser.getNickName())) {
            weixinUser.setNickName(wechatUser.getNickName());
        }
        // Privileges are stored as the JSON text of the array and are left unset when the profile
        // has none.
        JSONArray json = wechatUser.getPrivilege();
        if (json != null) {
            weixinUser.setPrivilege(json.toJSONString());
        }
        weixinUser.setProvince(wechatUser.getProvince());
        weixinUser.setSex(wechatUser.getGender());
        weixinUser.setSubscribeTime(wechatUser.getSubscribeTime());
        weixinUser.setCreateTime(System.currentTimeMillis());
        return weixinUser;
    }

    /**
     * An org member is identified by WeChat account id, open id, org id and org type. A new member
     * starts with zero buy, owe and receipt history, and the profile fields are copied on every
     * call, so an existing member is kept in step with the latest profile.
     */
    public void addOrgUser(WeixinUserInfoEntity weixinUser, long orgId, int orgType) {
        try {
            boolean isnew = false;
            OrgUser4WeixinEntity orgUser = _orgUser4WeixinService.getOrgUser(weixinUser.getWeixinId(), weixinUser.getOpenid(), orgId, orgType);
            if (orgUser == null) {
                orgUser = new OrgUser4WeixinEntity();
                orgUser.setOrgId(orgId);
                orgUser.setOrgType(orgType);
                orgUser.setWeixinId(weixinUser.getWeixinId());
                orgUser.setOpenId(weixinUser.getOpenid());
                orgUser.setHistoryBuy(0);
                orgUser.setHistoryOwe(0);
                orgUser.setHistoryReceipt(0);
                orgUser.setCreateTime(System.currentTimeMillis());
                isnew = true;
            }
            orgUser.setHeadimgurl(weixinUser.getHeadimgurl());
            orgUser.setNickname(weixinUser.getNickName());
            orgUser.setCity(weixinUser.getCity());
            orgUser.setCountry(weixinUser.getCountry());
            orgUser.setProvince(weixinUser.getProvince());
            orgUser.setSex(weixinUser.getSex());

            if (isnew) {
                _orgUser4WeixinService.add(orgUser);
            } else {
                _orgUser4WeixinService.update(orgUser);
            }
        } catch (Exception e) {
            // Any failure, including checked exceptions from the services, is rethrown unchecked
            // with the same message and cause.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Dispatches on the user type: weixin ids load from the WeChat user service and tel ids from
     * the telephone user service; null arguments or any other type give null.
     */
    public UserBaseInfoEntity getUser(Long userId, Integer userType) {
        if (userId == null || userType == null) {
            return null;
        } else if (userType == UserTypeEnum.weixin.getIndex()) {
            return _weixinUserService.get(userId);
        } else if (userType == UserTypeEnum.tel.getIndex()) {
            return _telUserService.get(userId);
        }
        return null;
    }
}
