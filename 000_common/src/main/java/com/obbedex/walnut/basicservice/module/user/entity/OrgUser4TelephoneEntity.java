/*
 * Maps a t_org_user4telephone row: a telephone user's record as the customer of one org. It holds
 * fields with the same names as the profile fields in TelephoneUserInfoEntity and
 * UserBaseInfoEntity, plus org-specific consumer type and status. IOrgUser4TelephoneService
 * fetches the record by telephone user id, org id and org type, and adds or updates it.
 */
package com.obbedex.walnut.basicservice.module.user.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A telephone user as a customer of an org (consumerType: ConsumerTypeEnum).
 */
@Entity
@Table(name = "t_org_user4telephone")
public class OrgUser4TelephoneEntity extends AutoIdEntity {
    /**
     * Matches the telephoneUserId argument of getOrgUser, which also takes orgId and orgType to
     * select one record.
     */
    private Long telephoneUserid;
    private Long orgId;
    /**
     * getOrgUser takes this alongside orgId.
     */
    private Integer orgType;
    private Integer consumerType;
    private String surname;
    /**
     * Spelled nickName like UserBaseInfoEntity, unlike the nickname field of OrgUser4WeixinEntity.
     */
    private String nickName;
    private String telephone;
    private String district;
    private String country;
    private String province;
    private String city;
    private Integer sex;
    /**
     * Boxed Long, null until set.
     */
    private Long createTime;
    private Integer nstatus;

    public Long getTelephoneUserid() {
        return telephoneUserid;
    }

    public void setTelephoneUserid(Long telephoneUserid) {
        this.telephoneUserid = telephoneUserid;
    }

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

    public Integer getConsumerType() {
        return consumerType;
    }

    public void setConsumerType(Integer consumerType) {
        this.consumerType = consumerType;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the boxed value; unboxing it into an int throws NullPointerException when the row
     * has no status.
     */
    public Integer getNstatus() {
        return nstatus;
    }

    public void setNstatus(Integer nstatus) {
        this.nstatus = nstatus;
    }
}
