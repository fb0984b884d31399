/*
 * Resolves a WeChat OAuth code to the payer's openId, keeps that follower's local record in step
 * with the live WeChat profile, and builds the order-detail page the browser goes to next. The
 * component account is fetched first because both the OAuth check and the public-account client
 * are keyed by its id together with the target weixinId. The returned bean carries the openId, the
 * weixinId and the finished redirect URL.
 */
package com.obbedex.business.wechat.modules.eshop.logic.impl;

import com.foxinmy.weixin4j.exception.WeixinException;
import com.foxinmy.weixin4j.mp.model.User;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.obbedex.business.wechat.modules.eshop.bean.WechatOauthBean;
import com.obbedex.business.wechat.modules.eshop.logic.IWechatEshopLogic;
import com.obbedex.walnut.basicservice.module.org.shop.service.IShopService;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUser4WeixinService;
import com.obbedex.walnut.basicservice.module.user.service.IWeixinUserService;
import com.obbedex.walnut.basicservice.module.wechat.bean.WeixinOauthView;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAccountEntity;
import com.obbedex.walnut.basicservice.module.wechat.logic.IWechatLogic;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WechatEshopLogicImpl implements IWechatEshopLogic {
    private final Logger logger = LoggerFactory.getLogger(WechatEshopLogicImpl.class);
    @Inject
    private IWechatLogic _wechatLogic;
    @Inject
    private IWeixinUserService weixinUserService;
    @Inject
    private IOrgUser4WeixinService weixinUserShopService;
    @Inject
    private IShopService shopService;
    @Inject
    @Named("APP.GLOBAL.CONF")
    ImmutableMap<String, String > _conf;

    @Override
    public WechatOauthBean wechatPaySign(String weixinId,String orderCode, Integer orderType,String code) throws WeixinException {
        WechatOauthBean result=new WechatOauthBean();

        WeixinAccountEntity componnetWeixin = _wechatLogic.getComponentAccount(null);
        WeixinOauthView check= _wechatLogic.checkWeixinOauth(code, componnetWeixin.getWeixinId(), weixinId);
        String openId =check.getOpenId();

        // The live profile is fetched before the branch so that both the create path and the
        // update path use the same data.
        WeixinUserInfoEntity weixinUser = weixinUserService.getUser(weixinId, openId);
        User user = _wechatLogic.getMp(componnetWeixin.getWeixinId(), weixinId).getUser(openId);
        if (weixinUser == null) {
            //如果用户为空，添加一个关注用户
            weixinUser = _wechatLogic.createWeixinUser(weixinId, openId,user,0,"");

        } else {
            _wechatLogic.updateWeixinUser(weixinUser,user);
        }


        // Query parameters are appended with "&" if the configured page already has a query
        // string, otherwise with "?". For example, "/order/detail" becomes
        // "/order/detail?orderCode=A1&type=2&payOpenId=o1", while "/order/detail?from=x" becomes
        // "/order/detail?from=x&orderCode=A1&type=2&payOpenId=o1".
        String pageDetail=_conf.get("eshop.order.detail.page");
        if(pageDetail.contains("?")){
            pageDetail+="&orderCode="+orderCode+"&type="+orderType+"&payOpenId="+openId;
        }else {
            pageDetail+="?orderCode="+orderCode+"&type="+orderType+"&payOpenId="+openId;
        }
        result.setOpenid(openId);
        result.setWeixinId(weixinId);
        result.setRedirect(pageDetail);
        return result;
    }

}
