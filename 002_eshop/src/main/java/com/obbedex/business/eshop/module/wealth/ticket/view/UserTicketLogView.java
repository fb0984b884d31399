/*
 * Wraps one ticket log entry for display. The constructor copies the log's org, ticket, count and
 * the acting user's id, type, action and time. The acting user's name is not read from the entity
 * and stays null until setDoUserName is called.
 */
package com.obbedex.business.eshop.module.wealth.ticket.view;

import com.obbedex.walnut.eshopservice.module.wealth.user.log.UserTicketLogEntity;

/** A ticket grant a user can claim, with who granted it. */
public class UserTicketLogView {
    private Long id;
    private Long orgId;
    private Integer orgType;
    private Long ticketId;
    private String ticketName;
    private Integer count;
    private Long doUserId;
    private Integer doUserType;
    private String doUserName;
    private Integer doType;
    private Long doTime;

    public UserTicketLogView(UserTicketLogEntity entity) {
        id = entity.getId();
        orgId = entity.getOrgId();
        orgType = entity.getOrgType();
        ticketId = entity.getTicketId();
        ticketName = entity.getTicketName();
        count = entity.getCount();
        doUserId = entity.getDoUserId();
        doUserType = entity.getDoUserType();
        doType = entity.getDoType();
        doTime = entity.getDoTime();
    }

    /**
     * Any value, null included, replaces the earlier name.
     */
    public void setDoUserName(String doUserName) {
        this.doUserName = doUserName;
    }
}
