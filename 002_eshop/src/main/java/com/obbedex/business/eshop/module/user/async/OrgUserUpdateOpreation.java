/*
 * Wraps one "add org user" call as an asynchronous IO operation. It is keyed by the WeChat id, and
 * when run it passes the captured profile, org id and org type to UserLogic.addOrgUser.
 */
package com.obbedex.business.eshop.module.user.async;

import com.obbedex.business.eshop.module.user.logic.UserLogic;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.my.mycommon.async.AbstractBindTaskOper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrgUserUpdateOpreation extends AbstractBindTaskOper{
    private static final Logger LOGGER = LoggerFactory.getLogger(OrgUserUpdateOpreation.class);

    UserLogic _wechatUserLogic;
    final WeixinUserInfoEntity _user;
    final Long _orgId;
    final Integer _orgType;
    public OrgUserUpdateOpreation(UserLogic wechatUserLogic,
                                  WeixinUserInfoEntity user, Long orgId, Integer orgType) {
        _wechatUserLogic = wechatUserLogic;
        _user = user;
        _orgId = orgId;
        _orgType = orgType;
    }

    /**
     * Uses the user's WeChat id as the bind-task key, so _user must be non-null before this is
     * called.
     */
    @Override
    public String getBindTaskID() {
        return _user.getWeixinId();
    }

    /**
     * Returns 0 when addOrgUser completes and -1 after any exception. The error is both printed
     * and logged and is not rethrown to the executor.
     */
    @Override
    public int doIo() {
        try {
            LOGGER.info("OrgUserUpdateOpreation:" + _user.getOpenid());
            _wechatUserLogic.addOrgUser(_user, _orgId, _orgType);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.error(e.getMessage(), e);
            return -1;
        }
    }
}
