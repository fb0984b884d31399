package com.obbedex.walnut.basicservice.module.org.corp.entity;

import com.obbedex.walnut.basicservice.module.org.base.OrgInfoEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A corp; shopSelectPolicy 1 = bind a new WeChat user to a suggested shop.
 */
@Entity
@Table(name = "t_corp_info")
public class CorpInfoEntity extends OrgInfoEntity {
    private Integer shopSelectPolicy;

    public Integer getShopSelectPolicy() {
        return shopSelectPolicy;
    }

    public void setShopSelectPolicy(Integer shopSelectPolicy) {
        this.shopSelectPolicy = shopSelectPolicy;
    }
}
