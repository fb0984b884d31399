/*
 * Maps a row of t_kf_user_advice_msg: an org and a user, each named by id and type, plus a contact
 * string, the message text and up to three image URLs, each with a plain getter and setter.
 */
package com.obbedex.walnut.basicservice.module.kf.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A customer's advice to an org.
 */
@Entity
@Table(name = "t_kf_user_advice_msg")
public class KFUserAdviceMsgEntity extends AutoIdEntity {
    /**
     * The org is named by id and type together, as in the hasten log and tip message entities.
     */
    private Long orgId;
    private Integer orgType;
    private Long userId;
    private Integer userType;
    private String contact;
    private String msg;
    /**
     * These are three separate columns rather than a list, so there is no place for a fourth
     * image, and each may be null.
     */
    private String imgUr1;
    private String imgUr2;
    private String imgUr3;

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

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getImgUr1() {
        return imgUr1;
    }

    public void setImgUr1(String imgUr1) {
        this.imgUr1 = imgUr1;
    }

    public String getImgUr2() {
        return imgUr2;
    }

    public void setImgUr2(String imgUr2) {
        this.imgUr2 = imgUr2;
    }

    public String getImgUr3() {
        return imgUr3;
    }

    public void setImgUr3(String imgUr3) {
        this.imgUr3 = imgUr3;
    }
}
