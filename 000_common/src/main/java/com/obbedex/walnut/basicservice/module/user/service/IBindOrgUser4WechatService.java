/*
 * Declares how WeChat users are bound to orgs: a lookup of an existing binding and the creation of
 * a new one, on top of the generic entity data service.
 */
package com.obbedex.walnut.basicservice.module.user.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.user.entity.BindOrgUser4WechatEntity;

public interface IBindOrgUser4WechatService extends IEntityDataService<BindOrgUser4WechatEntity> {
    /** The org of orgType the WeChat user is bound to. */
    BindOrgUser4WechatEntity getBindUser(Integer orgType, String weixinId, String openId);

    /**
     * Takes the same four values that a binding row holds and returns the stored entity.
     */
    BindOrgUser4WechatEntity addBinUser(Long orgId, Integer orgType, String weixinId, String openId);
}
