/*
 * Access to stored WeChat accounts; the logic layer finds both component and official accounts
 * through getAccountByAppid.
 */
package com.obbedex.walnut.basicservice.module.wechat.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAccountEntity;

import java.util.List;

public interface IWeixinAccountService extends IEntityDataService<WeixinAccountEntity> {
    WeixinAccountEntity getAccountByAppid(String appId);

    /**
     * Start and max are boxed, so callers may pass null.
     */
    List<WeixinAccountEntity> findlist(WeixinAccountEntity example, Integer start, Integer max);
}
