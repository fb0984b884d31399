/*
 * Stores component-to-account authorization links; getAuthLink finds one by the two appids, and
 * WechatLogicImpl treats null as not authorized.
 */
package com.obbedex.walnut.basicservice.module.wechat.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAuthLinkEntity;

public interface IWeixinAuthLinkService extends IEntityDataService<WeixinAuthLinkEntity> {
    WeixinAuthLinkEntity getAuthLink(String componentAppId, String authAppId);
}
