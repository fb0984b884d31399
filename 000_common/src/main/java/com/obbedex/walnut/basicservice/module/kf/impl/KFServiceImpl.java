/*
 * Implements the hastening calls on top of the hasten log entity service. Both lookups build a
 * query example and read it back by descending id, and adding a log passes straight through.
 */
package com.obbedex.walnut.basicservice.module.kf.impl;

import com.google.inject.Inject;
import com.obbedex.walnut.basicservice.module.kf.IKFHastenOrderLogService;
import com.obbedex.walnut.basicservice.module.kf.IKFService;
import com.obbedex.walnut.basicservice.module.kf.entity.KFHastenOrderLogEntity;

import java.util.List;

public class KFServiceImpl implements IKFService {
    @Inject
    private IKFHastenOrderLogService _hastenLogService;

    @Override
    public List<KFHastenOrderLogEntity> getHastenLog(Long orgId, Integer orgType, String orderCode, int start, int count) {
        // Passes null for the user id and type; that is the only difference from the user-specific
        // lookup.
        return findHastenLog(orgId, orgType, null, null, orderCode, start, count);
    }

    @Override
    public List<KFHastenOrderLogEntity> getHastenLog(Long orgId, Integer orgType, Long userId, int userType, String orderCode, int start, int count) {
        return findHastenLog(orgId, orgType, userId, userType, orderCode, start, count);
    }

    /**
     * Only the five identifying fields are set on the example, and every other field stays null.
     */
    private List<KFHastenOrderLogEntity> findHastenLog(Long orgId, Integer orgType, Long userId, Integer userType, String orderCode, int start, int count) {
        KFHastenOrderLogEntity param = new KFHastenOrderLogEntity();
        param.setOrgId(orgId);
        param.setOrgType(orgType);
        param.setUserId(userId);
        param.setUserType(userType);
        param.setOrderCode(orderCode);
        // Orders by id descending, so higher ids come first, and start and count select the page.
        return _hastenLogService.find(param, "id desc", start, count);
    }

    @Override
    public KFHastenOrderLogEntity addHastenLog(KFHastenOrderLogEntity log) {
        return _hastenLogService.add(log);
    }
}
