/*
 * Maps one call record in t_kf_callinfo: the customer's number, the other number, the ring,
 * connect, hang-up and human-service times, and the call direction. The id comes from
 * AutoIdEntity.
 */
package com.obbedex.business.kfcenter.modules.telkf.db.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "t_kf_callinfo")
public class KfCallInfoEntity extends AutoIdEntity {

    /**
     * Stored in call_type for an incoming call; call_type_callout marks an outgoing one.
     */
    public static final int call_type_callin = 0;

    public static final int call_type_callout = 1;

    private String userTel;
    private String calTel;
    private Long ringTime;

    private Long connectedTime;
    private Long hangup_time;
    private Long human_service_time;


    private Integer call_type;//0入，1出


    @Column(name = "usertel", length = 32)
    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }


    /**
     * The property is calTel but the column is calltel.
     */
    @Column(name = "calltel", length = 32)
    public String getCalTel() {
        return calTel;
    }

    public void setCalTel(String calTel) {
        this.calTel = calTel;
    }


    @Column(name = "ring_time")
    public Long getRingTime() {
        return ringTime;
    }

    public void setRingTime(Long ringTime) {
        this.ringTime = ringTime;
    }

    @Column(name = "connected_time")
    public Long getConnectedTime() {
        return connectedTime;
    }

    public void setConnectedTime(Long connectedTime) {
        this.connectedTime = connectedTime;
    }


    /**
     * Underscore field names carry into the getter names, so the bean properties are hangup_time,
     * call_type and human_service_time, while the others are camelCase. Renaming a getter changes
     * the property name seen by anything that reads these by name.
     */
    @Column(name = "hangup_time")
    public Long getHangup_time() {
        return hangup_time;
    }

    public void setHangup_time(Long hangup_time) {
        this.hangup_time = hangup_time;
    }


    @Column(name = "call_type")
    public Integer getCall_type() {
        return call_type;
    }

    public void setCall_type(Integer call_type) {
        this.call_type = call_type;
    }


    @Column(name = "human_service_time")
    public Long getHuman_service_time() {
        return human_service_time;
    }

    public void setHuman_service_time(Long human_service_time) {
        this.human_service_time = human_service_time;
    }
}
