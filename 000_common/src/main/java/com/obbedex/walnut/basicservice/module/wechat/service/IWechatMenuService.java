package com.obbedex.walnut.basicservice.module.wechat.service;

import com.google.inject.ImplementedBy;
import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.wechat.entity.WechatMenuEntity;
import com.obbedex.walnut.basicservice.module.wechat.service.impl.WechatMenuServiceImpl;

/**
 * The stored menus of the official accounts (a program that binds none gets the impl just in time).
 */
@ImplementedBy(WechatMenuServiceImpl.class)
public interface IWechatMenuService extends IEntityDataService<WechatMenuEntity> {
    WechatMenuEntity getMenu(String weixinId);
}
