package com.obbedex.walnut.eshopservice.module.wealth.user.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.entity.OrgTicketEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.entity.UserTicketEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.log.UserTicketLogEntity;

import java.util.List;

/**
 * The tickets users hold and the log of their movements; pages count from 0.
 */
public interface IUserTicketService extends IEntityDataService<UserTicketEntity> {
    List<UserTicketEntity> getUserTicketList(WeixinUserInfoEntity user, long orgId, int orgType, Integer pageNo, Integer pageSize);

    UserTicketEntity getUserTicket(Long orgId, Integer orgType, Long userId, int userType, Long ticketId);

    /** Tickets given to the user that wait to be picked up. */
    List<UserTicketLogEntity> getCanPickupTickets(WeixinUserInfoEntity user, long orgId, int orgType);

    UserTicketEntity pickupTicket(long logId, WeixinUserInfoEntity user, long orgId, int orgType) throws Exception;

    UserTicketEntity buyTicket(long orgId, int orgType, String orderCode, WeixinUserInfoEntity user, OrgTicketEntity ticket, Integer count);


    UserTicketLogEntity createTicketLog(OrgTicketEntity ticket);

    UserTicketLogEntity savelog(UserTicketLogEntity log);

    /** Takes back the tickets the order bought. */
    UserTicketEntity cancelBuyTicket(long orgId, int orgType, String orderCode, long userId, int userType, OrgTicketEntity ticket) throws Exception;

    /** Gives back the tickets the order used. */
    UserTicketEntity cancelDeductibleTicket(long orgId, int orgType, String orderCode, long userId, int userType, OrgTicketEntity ticket) throws Exception;
}
