package com.obbedex.walnut.basicservice.module.user.entity;

import com.my.mycommon.orm.AutoIdEntity;

/**
 * What a user holds at an org (money in fen).
 */
public class OrgUserWealthInfoEntity extends AutoIdEntity {
    private Long money;

    public Long getMoney() {
        return money;
    }

    public void setMoney(Long money) {
        this.money = money;
    }
}
