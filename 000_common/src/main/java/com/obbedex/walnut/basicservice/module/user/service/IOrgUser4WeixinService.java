/*
 * Declares the lookup of a WeChat user's per-org customer record by account, openId, org id and
 * org type.
 */
package com.obbedex.walnut.basicservice.module.user.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4WeixinEntity;

public interface IOrgUser4WeixinService extends IEntityDataService<OrgUser4WeixinEntity> {
    OrgUser4WeixinEntity getOrgUser(String weixinId, String openId, Long orgId, Integer orgType);
}
