/*
 * Service contract linking an address id to an organization: lookup by address id, and creation
 * from address id, organization type and organization id.
 */
package com.obbedex.walnut.basicservice.module.user.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.user.entity.UserAddress4OrgEntity;

public interface IUserAddress4OrgService extends IEntityDataService<UserAddress4OrgEntity> {
    UserAddress4OrgEntity getUserAddress4Org(Long addressId);

    UserAddress4OrgEntity addUserAddress4Org(Long addressId, Integer orgType, Long orgId);
}
