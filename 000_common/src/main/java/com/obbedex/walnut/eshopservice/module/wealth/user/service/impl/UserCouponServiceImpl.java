/*
 * Keeps per-user coupon holdings in step with a log of coupon movements. Buying and pickup add to
 * a holding through addCount and save or update a log. Cancelling an order finds its done logs,
 * pushes their counts back through addCount with a sign, and marks those logs cancelled. Within
 * this class, holding rows are created, changed or deleted only in addCount. The log's nstatus
 * decides which rows each step may act on.
 */
package com.obbedex.walnut.eshopservice.module.wealth.user.service.impl;

import com.google.inject.Inject;
import com.my.dal.db.IDao;
import com.obbedex.walnut.basicservice.common.constants.UserWealthDoTypeEnum;
import com.obbedex.walnut.basicservice.module.user.constant.UserTypeEnum;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.eshopservice.common.service.EshopDataService;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.entity.OrgCouponEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.dao.IUserCouponDao;
import com.obbedex.walnut.eshopservice.module.wealth.user.dao.IUserCouponLogDao;
import com.obbedex.walnut.eshopservice.module.wealth.user.entity.UserCouponEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.log.UserCouponLogEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.service.IUserCouponService;

import java.util.List;

public class UserCouponServiceImpl extends EshopDataService<UserCouponEntity> implements IUserCouponService {
    @Inject
    private IUserCouponDao _dao;

    /**
     * Log rows go through this DAO directly, while the inherited data service works on holdings
     * through getDao.
     */
    @Inject
    private IUserCouponLogDao _logDao;

    public UserCouponServiceImpl() {
        super("user_coupon", UserCouponEntity.class);
    }

    @Override
    protected IDao<UserCouponEntity> getDao() {
        return _dao;
    }

    /**
     * The same object serves as the query filter and as the template for a new row. couponId is
     * null when all of a user's coupons are listed.
     */
    private static UserCouponEntity holding(Long orgId, Integer orgType, Long userId, Integer userType, Long couponId) {
        UserCouponEntity param = new UserCouponEntity();
        param.setOrgId(orgId);
        param.setOrgType(orgType);
        param.setUserId(userId);
        param.setUserType(userType);
        param.setCouponId(couponId);
        return param;
    }

    @Override
    public List<UserCouponEntity> getUserCouponList(WeixinUserInfoEntity user, long orgId, int orgType, Integer pageNo, Integer pageSize) {
        // The offset is pageNo * pageSize, so page 2 of size 10 starts at row 20. A null pageNo or
        // pageSize throws NullPointerException on unboxing.
        return find(holding(orgId, orgType, user.getId(), UserTypeEnum.weixin.getIndex(), null), pageNo * pageSize, pageSize);
    }

    @Override
    public List<UserCouponLogEntity> getCanPickupCoupons(WeixinUserInfoEntity user, long orgId, int orgType, Integer pageNo, Integer pageSize) {
        UserCouponLogEntity param = new UserCouponLogEntity();
        param.setOrgId(orgId);
        param.setOrgType(orgType);
        param.setUserId(user.getId());
        param.setUserType(UserTypeEnum.weixin.getIndex());
        // Only waiting logs (nstatus 0) are listed, newest id first.
        param.setNstatus(0);
        return _logDao.find2(param, "id desc", pageNo * pageSize, pageSize);
    }

    @Override
    public UserCouponEntity pickupCoupon(long logId, WeixinUserInfoEntity user, long orgId, int orgType) throws Exception {
        UserCouponLogEntity log = _logDao.get(logId, UserCouponLogEntity.class);
        // A missing log, a log no longer waiting, or a log for another user, user type or org all
        // raise the same exception.
        if (log == null || log.getNstatus() != 0 || !user.getId().equals(log.getUserId())
                || log.getUserType() != UserTypeEnum.weixin.getIndex() || log.getOrgId() != orgId || log.getOrgType() != orgType) {
            throw new Exception("没有可领取的优惠券");
        }
        // The log is marked done and saved before the holding grows. After that the nstatus check
        // above refuses it on any later call.
        log.setNstatus(1);
        log.setDoTime(System.currentTimeMillis());
        _logDao.update(log);
        return addCount(log.getOrgId(), log.getOrgType(), log.getUserId(), log.getUserType(), log.getCouponId(), log.getCount());
    }

    @Override
    public UserCouponEntity buyCoupon(long orgId, int orgType, String orderCode, WeixinUserInfoEntity user, OrgCouponEntity coupon, Integer count) {
        // The holding changes first. The log is saved afterwards with nstatus still null, which
        // savelog turns into 1, the state that cancel looks for.
        UserCouponEntity held = addCount(orgId, orgType, user.getId(), UserTypeEnum.weixin.getIndex(), coupon.getId(), count);
        UserCouponLogEntity log = createCouponLog(coupon);
        log.setOrgId(orgId);
        log.setOrgType(orgType);
        log.setOrderCode(orderCode);
        log.setUserId(user.getId());
        log.setUserType(UserTypeEnum.weixin.getIndex());
        log.setDoUserId(user.getId());
        log.setDoUserType(UserTypeEnum.weixin.getIndex());
        log.setDoType(UserWealthDoTypeEnum.buy.getIndex());
        log.setUserdoType(UserWealthDoTypeEnum.buy.getIndex());
        log.setCount(count);
        log.setDoTime(System.currentTimeMillis());
        savelog(log);
        return held;
    }

    /** Adds delta (may be negative) to the user's coupons of that kind; the holding changed, null if none is left. */
    private UserCouponEntity addCount(Long orgId, Integer orgType, Long userId, Integer userType, Long couponId, int delta) {
        // Fetches every row for this user and coupon, with "id" as the order argument. There is
        // normally one row, but the negative branch handles several.
        List<UserCouponEntity> held = find(holding(orgId, orgType, userId, userType, couponId), "id", null, null);
        if (delta > 0) {
            // If no row exists yet, a new one starts at delta; for example, buying 3 with nothing
            // held creates a row of 3.
            if (held.isEmpty()) {
                UserCouponEntity entity = holding(orgId, orgType, userId, userType, couponId);
                entity.setCount(delta);
                return add(entity);
            }
            // Otherwise only the first row grows; for example, 2 held plus 3 bought gives 5.
            UserCouponEntity entity = held.get(0);
            entity.setCount(entity.getCount() + delta);
            update(entity);
            return entity;
        }
        // The first pass checks the total without writing anything. Taking 5 from rows of 3 and 4
        // leaves left at -2, so the drain goes on. Taking 8 leaves 1, which throws before any row
        // is touched.
        int left = -delta;
        for (UserCouponEntity entity : held) {
            left -= entity.getCount();
        }
        if (left > 0) {
            throw new IllegalStateException("优惠券已经使用");
        }
        // The second pass drains rows in order. Taking 5 from rows of 3 and 4 deletes the 3-row,
        // cuts the 4-row to 2 and returns it.
        left = -delta;
        for (UserCouponEntity entity : held) {
            // The test is strictly greater, so a row that exactly covers what is left is deleted
            // rather than kept at zero.
            if (entity.getCount() > left) {
                entity.setCount(entity.getCount() - left);
                update(entity);
                return entity;
            }
            left -= entity.getCount();
            delete(entity.getId());
        }
        // Reached when every row was used up, as when taking 7 from rows of 3 and 4, or when delta
        // is 0 and nothing is held.
        return null;
    }


    @Override
    public UserCouponLogEntity createCouponLog(OrgCouponEntity coupon) {
        UserCouponLogEntity log = new UserCouponLogEntity();
        log.setOrgId(coupon.getOrgId());
        log.setOrgType(coupon.getOrgType());
        log.setCouponId(coupon.getId());
        log.setCouponName(coupon.getName());
        log.setCouponBgurl(coupon.getBgurl());
        log.setCouponStartTime(coupon.getStartTime());
        log.setCouponEndTime(coupon.getEndTime());
        return log;
    }

    /** Saves the log as done unless it says otherwise. */
    @Override
    public UserCouponLogEntity savelog(UserCouponLogEntity log) {
        if (log.getNstatus() == null) {
            log.setNstatus(1);
        }
        return _logDao.save(log);
    }

    @Override
    public UserCouponEntity CancelBuyCoupon(long orgId, int orgType, String orderCode, long userId, int userType, OrgCouponEntity coupon) throws Exception {
        // Undoing a buy takes the bought count back out with sign -1. It throws
        // IllegalStateException if the user now holds fewer coupons than that.
        return cancel(orderCode, userId, userType, coupon, UserWealthDoTypeEnum.buy.getIndex(), -1);
    }

    @Override
    public UserCouponEntity CancelDeductibeCoupon(long orgId, int orgType, String orderCode, long userId, int userType, OrgCouponEntity coupon) throws Exception {
        // Undoing a deduction gives the used count back with sign +1, which adds to the holding or
        // creates it.
        return cancel(orderCode, userId, userType, coupon, UserWealthDoTypeEnum.deductible.getIndex(), 1);
    }

    /** Undoes the order's movements of doType (sign: what undoing does to the count) and marks their logs cancelled. */
    private UserCouponEntity cancel(String orderCode, long userId, int userType, OrgCouponEntity coupon, int doType, int sign) {
        UserCouponLogEntity param = new UserCouponLogEntity();
        param.setOrderCode(orderCode);
        param.setUserId(userId);
        param.setUserType(userType);
        param.setCouponId(coupon.getId());
        param.setDoType(doType);
        // Only done logs are undone, and each one is set to 2 below, so a second cancel for the
        // same order finds nothing to change.
        param.setNstatus(1);
        UserCouponEntity result = null;
        for (UserCouponLogEntity log : _logDao.find(param, null, null)) {
            // The holding's org comes from each log. The result is the holding changed by the last
            // log, or null when no log matched.
            result = addCount(log.getOrgId(), log.getOrgType(), userId, userType, coupon.getId(), sign * log.getCount());
            log.setNstatus(2);
            _logDao.update(log);
        }
        return result;
    }
}
