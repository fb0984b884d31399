package com.obbedex.walnut.basicservice.module.kf;

import com.obbedex.walnut.basicservice.module.kf.entity.KFHastenOrderLogEntity;

import java.util.List;

/**
 * Customer service: the hastening of orders.
 */
public interface IKFService {
    /** The order's hasten logs at the org, newest first. */
    List<KFHastenOrderLogEntity> getHastenLog(Long orgId, Integer orgType, String orderCode, int start, int count);

    /** The user's hasten logs of the order at the org, newest first. */
    List<KFHastenOrderLogEntity> getHastenLog(Long orgId, Integer orgType, Long userId, int userType, String orderCode, int start, int count);

    KFHastenOrderLogEntity addHastenLog(KFHastenOrderLogEntity log);
}
