/*
 * Shows how many tickets of one kind a user holds, together with the ticket's own data. The
 * constructor copies the holding's id, org, ticket id and count from a UserTicketEntity, and
 * copyTicketInfo then adds the ticket's name, background, goods image, unit, specs and validity
 * times from an OrgTicketEntity.
 */
package com.obbedex.business.eshop.module.wealth.ticket.view;

import com.obbedex.walnut.eshopservice.module.wealth.ticket.entity.OrgTicketEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.entity.UserTicketEntity;

/** The tickets (water tickets) of one kind a user holds, with the ticket's goods. */
public class UserTicketView {
    private Long id;
    private Long orgId;
    private Integer orgType;
    private Long ticketId;
    private Integer count;
    private String ticketName;
    private String ticketBgurl;
    private String goodsHeadImg;
    private String perunit;
    private String specs;
    private Long ticketStartTime;
    private Long ticketEndTime;

    public UserTicketView(UserTicketEntity entity) {
        id = entity.getId();
        orgId = entity.getOrgId();
        orgType = entity.getOrgType();
        ticketId = entity.getTicketId();
        count = entity.getCount();
    }

    /**
     * Expects the ticket whose id equals ticketId; each call overwrites all seven fields, nulls
     * included.
     */
    public void copyTicketInfo(OrgTicketEntity ticket) {
        ticketName = ticket.getName();
        ticketBgurl = ticket.getBgurl();
        goodsHeadImg = ticket.getGoodsHeadImg();
        perunit = ticket.getPerunit();
        specs = ticket.getSpecs();
        ticketStartTime = ticket.getStartTime();
        ticketEndTime = ticket.getEndTime();
    }
}
