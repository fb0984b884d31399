/*
 * Holds the profile fields that TelephoneUserInfoEntity and WeixinUserInfoEntity inherit:
 * nickname, sex, country, province, city and creation time. It is abstract and carries no @Entity
 * or @Table, so it cannot be created on its own and maps no table of its own.
 */
package com.obbedex.walnut.basicservice.module.user.entity;

import com.my.mycommon.orm.AutoIdEntity;

/**
 * What WeChat and telephone users share.
 */
public abstract class UserBaseInfoEntity extends AutoIdEntity {
    /**
     * Spelled nickName, while OrgUser4WeixinEntity spells its field nickname.
     */
    private String nickName;
    private Integer sex;
    private String country;
    private String province;
    private String city;
    /**
     * Boxed Long shared by both subclasses, null until set.
     */
    private Long createTime;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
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

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
