/*
 * Declares courier reads by id, by example, by telephone within an org or by session token, along
 * with token creation and updates.
 */
package com.obbedex.walnut.basicservice.module.user.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.user.entity.CourierUserEntity;

import java.util.List;

public interface ICourierUserService extends IEntityDataService<CourierUserEntity> {
    CourierUserEntity getCourier(Long id);

    List<CourierUserEntity> findCourier(CourierUserEntity example);

    /**
     * Takes orgId and orgType with the telephone, so the lookup is confined to one org.
     */
    CourierUserEntity getCourierByTelephone(Long orgId, Integer orgType, String telephone);

    /** A new session token of the courier, kept in Redis. */
    String generateToken(Long courierId);

    /**
     * Reads back the courier behind a token made by generateToken.
     */
    CourierUserEntity getCourierByToken(String token);

    boolean updateCourier(CourierUserEntity courier);
}
