/*
 * Maps a t_telephone_user row, adding surname, telephone and district to the nickname, sex,
 * location and creation time inherited from UserBaseInfoEntity.
 */
package com.obbedex.walnut.basicservice.module.user.entity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A user known by telephone.
 */
@Entity
@Table(name = "t_telephone_user")
public class TelephoneUserInfoEntity extends UserBaseInfoEntity {
    private String surname;
    /**
     * OrgUser4TelephoneEntity has a field of the same name in each of its per-org records.
     */
    private String telephone;
    private String district;

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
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
}
