/*
 * Declares reading the hasten log entries kept for a courier and reporting that a user hastened an
 * order.
 */
package com.obbedex.business.center.service.courier;

import com.obbedex.walnut.basicservice.module.kf.entity.KFHastenOrderLogEntity;

import java.util.List;

public interface ICourierMsgService {
    List<KFHastenOrderLogEntity> getLastHastenlog(Long courierId);

    void userHastenEvent(long orgId, int orgType, long userId, int userType, String orderCode, String type);
}
