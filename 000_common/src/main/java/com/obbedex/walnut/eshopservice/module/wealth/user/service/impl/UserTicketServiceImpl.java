/*
 * Tracks how many of each ticket a user holds and logs every movement. buyTicket and pickupTicket
 * increase a holding via addCount and write or update a log. cancelBuyTicket and
 * cancelDeductibleTicket find an order's done logs, apply their counts back with a sign, and mark
 * those logs 2. Holding rows change only inside addCount within this class, and the log's nstatus
 * gates which step may act on each log.
 */
package com.obbedex.walnut.eshopservice.module.wealth.user.service.impl;

import com.google.inject.Inject;
import com.my.dal.db.IDao;
import com.obbedex.walnut.basicservice.common.constants.UserWealthDoTypeEnum;
import com.obbedex.walnut.basicservice.module.user.constant.UserTypeEnum;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.eshopservice.common.service.EshopDataService;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.entity.OrgTicketEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.dao.IUserTicketDao;
import com.obbedex.walnut.eshopservice.module.wealth.user.dao.IUserTicketLogDao;
import com.obbedex.walnut.eshopservice.module.wealth.user.entity.UserTicketEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.log.UserTicketLogEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.service.IUserTicketService;

import java.util.List;

public class UserTicketServiceImpl extends EshopDataService<UserTicketEntity> implements IUserTicketService {
    @Inject
    private IUserTicketDao _dao;

    @Inject
    private IUserTicketLogDao _logDao;

    public UserTicketServiceImpl() {
        super("user_ticket", UserTicketEntity.class);
    }

    @Override
    protected IDao<UserTicketEntity> getDao() {
        return _dao;
    }

    /**
     * Used both as a query filter and as the template for a new row; ticketId is null when every
     * ticket of a user is listed.
     */
    private static UserTicketEntity holding(Long orgId, Integer orgType, Long userId, Integer userType, Long ticketId) {
        UserTicketEntity param = new UserTicketEntity();
        param.setOrgId(orgId);
        param.setOrgType(orgType);
        param.setUserId(userId);
        param.setUserType(userType);
        param.setTicketId(ticketId);
        return param;
    }

    @Override
    public List<UserTicketEntity> getUserTicketList(WeixinUserInfoEntity user, long orgId, int orgType, Integer pageNo, Integer pageSize) {
        // Page 0 starts at row 0, and page 3 of size 5 starts at row 15. Null paging values fail
        // on unboxing.
        return find(holding(orgId, orgType, user.getId(), UserTypeEnum.weixin.getIndex(), null), pageNo * pageSize, pageSize);
    }

    @Override
    public UserTicketEntity getUserTicket(Long orgId, Integer orgType, Long userId, int userType, Long ticketId) {
        // Asks for one row from offset 0 and returns it, or null when the user holds none of that
        // ticket.
        List<UserTicketEntity> held = find(holding(orgId, orgType, userId, userType, ticketId), 0, 1);
        return held.isEmpty() ? null : held.get(0);
    }

    @Override
    public List<UserTicketLogEntity> getCanPickupTickets(WeixinUserInfoEntity user, long orgId, int orgType) {
        UserTicketLogEntity param = new UserTicketLogEntity();
        param.setOrgId(orgId);
        param.setOrgType(orgType);
        param.setUserId(user.getId());
        param.setUserType(UserTypeEnum.weixin.getIndex());
        param.setNstatus(0);
        // Unlike the coupon list, this list takes no paging arguments; waiting logs come newest id
        // first.
        return _logDao.find2(param, "id desc", null, null);
    }

    @Override
    public UserTicketEntity pickupTicket(long logId, WeixinUserInfoEntity user, long orgId, int orgType) throws Exception {
        UserTicketLogEntity log = _logDao.get(logId, UserTicketLogEntity.class);
        // One exception covers a missing log, a log already picked up or cancelled, and a log for
        // another user, user type or org.
        if (log == null || log.getNstatus() != 0 || !user.getId().equals(log.getUserId())
                || log.getUserType() != UserTypeEnum.weixin.getIndex() || log.getOrgId() != orgId || log.getOrgType() != orgType) {
            throw new Exception("没有可领取的电子票");
        }
        // The status flips to 1 and is saved before addCount, so a second pickup of the same log
        // fails the nstatus check.
        log.setNstatus(1);
        log.setDoTime(System.currentTimeMillis());
        _logDao.update(log);
        return addCount(log.getOrgId(), log.getOrgType(), log.getUserId(), log.getUserType(), log.getTicketId(), log.getCount());
    }

    @Override
    public UserTicketEntity buyTicket(long orgId, int orgType, String orderCode, WeixinUserInfoEntity user, OrgTicketEntity ticket, Integer count) {
        // addCount runs before the log is written. count is unboxed for this call, so a null count
        // throws before anything is stored.
        UserTicketEntity held = addCount(orgId, orgType, user.getId(), UserTypeEnum.weixin.getIndex(), ticket.getId(), count);
        UserTicketLogEntity log = createTicketLog(ticket);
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
        // nstatus is still null at this point, so savelog stores the log as done (1), the state
        // that cancel matches.
        savelog(log);
        return held;
    }

    /** Adds delta (may be negative) to the user's tickets of that kind; the holding changed, null if none is left. */
    private UserTicketEntity addCount(Long orgId, Integer orgType, Long userId, Integer userType, Long ticketId, int delta) {
        // Fetches every matching row, with "id" as the order argument; the drain below walks them
        // in that order.
        List<UserTicketEntity> held = find(holding(orgId, orgType, userId, userType, ticketId), "id", null, null);
        if (delta > 0) {
            // For example, buying 2 with no row creates a row with count 2, and buying 2 onto a
            // row of 4 makes it 6.
            if (held.isEmpty()) {
                UserTicketEntity entity = holding(orgId, orgType, userId, userType, ticketId);
                entity.setCount(delta);
                return add(entity);
            }
            UserTicketEntity entity = held.get(0);
            entity.setCount(entity.getCount() + delta);
            update(entity);
            return entity;
        }
        // The shortfall check runs before any write. Removing 6 from rows of 2 and 3 leaves left
        // at 1 and throws with nothing changed.
        int left = -delta;
        for (UserTicketEntity entity : held) {
            left -= entity.getCount();
        }
        if (left > 0) {
            throw new IllegalStateException("电子票已经使用");
        }
        // The drain removes 4 from rows of 2 and 3 by deleting the 2-row, then leaves 1 in the
        // 3-row and returns it.
        left = -delta;
        for (UserTicketEntity entity : held) {
            // A row equal to what is left is deleted, not kept at zero.
            if (entity.getCount() > left) {
                entity.setCount(entity.getCount() - left);
                update(entity);
                return entity;
            }
            left -= entity.getCount();
            delete(entity.getId());
        }
        // null means the last matching row was used up, for example when removing 5 from rows of 2
        // and 3.
        return null;
    }


    @Override
    public UserTicketLogEntity createTicketLog(OrgTicketEntity ticket) {
        UserTicketLogEntity log = new UserTicketLogEntity();
        log.setOrgId(ticket.getOrgId());
        log.setOrgType(ticket.getOrgType());
        log.setTicketId(ticket.getId());
        log.setTicketName(ticket.getName());
        return log;
    }

    /** Saves the log as done unless it says otherwise. */
    @Override
    public UserTicketLogEntity savelog(UserTicketLogEntity log) {
        if (log.getNstatus() == null) {
            log.setNstatus(1);
        }
        return _logDao.save(log);
    }

    @Override
    public UserTicketEntity cancelBuyTicket(long orgId, int orgType, String orderCode, long userId, int userType, OrgTicketEntity ticket) throws Exception {
        // Sign -1 removes the bought tickets again and throws IllegalStateException if the user
        // holds fewer than the log records.
        return cancel(orderCode, userId, userType, ticket, UserWealthDoTypeEnum.buy.getIndex(), -1);
    }

    @Override
    public UserTicketEntity cancelDeductibleTicket(long orgId, int orgType, String orderCode, long userId, int userType, OrgTicketEntity ticket) throws Exception {
        // Sign +1 returns deducted tickets and creates a holding row if none is left.
        return cancel(orderCode, userId, userType, ticket, UserWealthDoTypeEnum.deductible.getIndex(), 1);
    }

    /** Undoes the order's movements of doType (sign: what undoing does to the count) and marks their logs cancelled. */
    private UserTicketEntity cancel(String orderCode, long userId, int userType, OrgTicketEntity ticket, int doType, int sign) {
        UserTicketLogEntity param = new UserTicketLogEntity();
        param.setOrderCode(orderCode);
        param.setUserId(userId);
        param.setUserType(userType);
        param.setTicketId(ticket.getId());
        param.setDoType(doType);
        // Matching only done logs, and setting each one to 2, keeps a repeated cancel for the same
        // order from applying twice.
        param.setNstatus(1);
        UserTicketEntity result = null;
        for (UserTicketLogEntity log : _logDao.find(param, null, null)) {
            // The org and type for the holding come from each log. The result is the holding
            // touched by the last log, or null if no log matched.
            result = addCount(log.getOrgId(), log.getOrgType(), userId, userType, ticket.getId(), sign * log.getCount());
            log.setNstatus(2);
            _logDao.update(log);
        }
        return result;
    }
}
