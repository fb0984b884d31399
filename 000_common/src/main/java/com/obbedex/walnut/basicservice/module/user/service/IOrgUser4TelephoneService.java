/*
 * Declares how a telephone user's per-org customer record is read, added and updated.
 */
package com.obbedex.walnut.basicservice.module.user.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4TelephoneEntity;

public interface IOrgUser4TelephoneService extends IEntityDataService<OrgUser4TelephoneEntity> {
    /**
     * Selects the record by the telephone user id together with the org id and type.
     */
    OrgUser4TelephoneEntity getOrgUser(Long telephoneUserId, Long orgId, Integer orgType);

    OrgUser4TelephoneEntity addShopUser(OrgUser4TelephoneEntity user);

    boolean updateShopUser(OrgUser4TelephoneEntity user);
}
