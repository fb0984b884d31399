package com.obbedex.walnut.basicservice.module.user.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUserAddressEntity;

import java.util.List;

public interface IOrgUserAddressService extends IEntityDataService<OrgUserAddressEntity> {
    OrgUserAddressEntity getAddress(Long id);

    List<OrgUserAddressEntity> findAddress(OrgUserAddressEntity example, int start, Integer max);

    OrgUserAddressEntity saveAddress(OrgUserAddressEntity address);

    boolean updateAddress(OrgUserAddressEntity address);

    /** Makes the user's address the default one of its addresses at orgs of orgType; null if it is not the user's. */
    OrgUserAddressEntity updateAddressDefault(Long userId, int userType, Long addressId, int orgType);
}
