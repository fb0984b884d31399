package com.obbedex.walnut.basicservice.module.org.logic;

import com.obbedex.walnut.basicservice.module.org.base.OrgInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;

/**
 * Orgs (shops and corps) by id and type.
 */
public interface IOrgLogic {
    /** The shop or corp (OrgTypeEnum), or null. */
    OrgInfoEntity getOrg(Long orgId, Integer orgType);

    ShopInfoEntity getShopByWeixinSceneId(String weixinId, String sceneId);
}
