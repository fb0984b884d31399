/*
 * Resolves an org id and type to an entity by dispatching to the injected shop or corp service,
 * and passes WeChat scene lookups straight to the shop service.
 */
package com.obbedex.walnut.basicservice.module.org.logic.impl;

import com.google.inject.Inject;
import com.obbedex.walnut.basicservice.common.constants.OrgTypeEnum;
import com.obbedex.walnut.basicservice.module.org.base.OrgInfoEntity;
import com.obbedex.walnut.basicservice.module.org.corp.service.ICorpInfoService;
import com.obbedex.walnut.basicservice.module.org.logic.IOrgLogic;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.service.IShopService;

public class OrgLogicImpl implements IOrgLogic {
    @Inject
    private IShopService _shopService;
    @Inject
    private ICorpInfoService _corpInfoService;

    @Override
    public OrgInfoEntity getOrg(Long orgId, Integer orgType) {
        // Either argument null returns null without touching a service; a type matching neither
        // the shop nor the corp index also falls through to null.
        if (orgId == null || orgType == null) {
            return null;
        } else if (orgType == OrgTypeEnum.shop.getIndex()) {
            return _shopService.get(orgId);
        } else if (orgType == OrgTypeEnum.corp.getIndex()) {
            return _corpInfoService.get(orgId);
        }
        return null;
    }

    @Override
    public ShopInfoEntity getShopByWeixinSceneId(String weixinId, String sceneId) {
        return _shopService.getShopByWeixinSceneId(weixinId, sceneId);
    }
}
