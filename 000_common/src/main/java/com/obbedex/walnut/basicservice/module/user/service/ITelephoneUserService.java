/*
 * Service contract for users keyed by telephone number: lookup by telephone and insertion, on top
 * of the generic entity data operations.
 */
package com.obbedex.walnut.basicservice.module.user.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.user.entity.TelephoneUserInfoEntity;

public interface ITelephoneUserService extends IEntityDataService<TelephoneUserInfoEntity> {
    TelephoneUserInfoEntity findUserByTelephone(String telephone);

    /** Stores the user; its id is set. */
    TelephoneUserInfoEntity addUser(TelephoneUserInfoEntity user);
}
