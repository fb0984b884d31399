/*
 * Persistent holding row in t_user_ticket that records how many of one ticket a user of a given
 * type holds at one org; AutoIdEntity supplies its id. UserTicketServiceImpl adds to the first
 * matching row. It drains matching rows in id order and deletes each row that is fully used.
 */
package com.obbedex.walnut.eshopservice.module.wealth.user.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Tickets of one kind a user holds.
 */
@Entity
@Table(name = "t_user_ticket")
public class UserTicketEntity extends AutoIdEntity {
    private Long orgId;
    private Integer orgType;
    private Long userId;
    private Integer userType;
    private Long ticketId;
    /**
     * addCount never leaves a row it touches at zero: a row that would drop to zero is deleted
     * instead.
     */
    private Integer count;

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

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
