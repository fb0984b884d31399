/*
 * Row of t_user_ticket_log that records one movement of a user's tickets at an org and links it to
 * an order through orderCode. createTicketLog fills the org, ticketId and ticketName from an
 * OrgTicketEntity. UserTicketServiceImpl saves the row with nstatus 1 by default, moves pickup
 * rows from 0 to 1, and marks the rows it undoes as 2.
 */
package com.obbedex.walnut.eshopservice.module.wealth.user.log;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A movement of a user's tickets, as UserCouponLogEntity.
 */
@Entity
@Table(name = "t_user_ticket_log")
public class UserTicketLogEntity extends AutoIdEntity {
    private Long orgId;
    private Integer orgType;
    private String orderCode;
    private Long userId;
    private Integer userType;
    private Long ticketId;
    /**
     * Copied from the ticket name when the log is built; this log keeps no background image or
     * validity times.
     */
    private String ticketName;
    /**
     * cancel multiplies it by -1 to undo a buy and by +1 to give back a deduction.
     */
    private Integer count;
    private Long doUserId;
    private Integer doUserType;
    /**
     * cancel matches on this field; buyTicket sets userdoType to the same buy value.
     */
    private Integer doType;
    private Integer userdoType;
    private Long doTime;
    /**
     * getCanPickupTickets lists only rows at 0, and pickupTicket accepts only those, so a row that
     * was picked up cannot be claimed again.
     */
    private Integer nstatus;

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Integer getOrgType() {
        return orgType;
    }

    public void setOrgType(Integer orgType) {
        this.orgType = orgType;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Long getTicketId() {
        return ticketId;
    }

    public void setTicketId(Long ticketId) {
        this.ticketId = ticketId;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Long getDoUserId() {
        return doUserId;
    }

    public void setDoUserId(Long doUserId) {
        this.doUserId = doUserId;
    }

    public Integer getDoUserType() {
        return doUserType;
    }

    public void setDoUserType(Integer doUserType) {
        this.doUserType = doUserType;
    }

    public Integer getDoType() {
        return doType;
    }

    public void setDoType(Integer doType) {
        this.doType = doType;
    }

    public Integer getUserdoType() {
        return userdoType;
    }

    public void setUserdoType(Integer userdoType) {
        this.userdoType = userdoType;
    }

    public Long getDoTime() {
        return doTime;
    }

    public void setDoTime(Long doTime) {
        this.doTime = doTime;
    }

    public Integer getNstatus() {
        return nstatus;
    }

    public void setNstatus(Integer nstatus) {
        this.nstatus = nstatus;
    }
}
