package com.obbedex.walnut.basicservice.module.platform;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.platform.entity.PlatformUserEntity;

public interface IPlatformUserService extends IEntityDataService<PlatformUserEntity> {
    PlatformUserEntity getUserByPromotionCode(String promotionCode);

    /** The user whose session token (kept in Redis) this is. */
    PlatformUserEntity getUserByToken(String token);
}
