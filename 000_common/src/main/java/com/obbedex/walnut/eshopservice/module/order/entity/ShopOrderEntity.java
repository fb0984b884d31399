/*
 * Persistent shop order, mapped to t_shop_order, adding a corp id to the fields OrderBaseEntity
 * holds.
 */
package com.obbedex.walnut.eshopservice.module.order.entity;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "t_shop_order")
public class ShopOrderEntity extends OrderBaseEntity {
    private Long corpId;

    public Long getCorpId() {
        return corpId;
    }

    public void setCorpId(Long corpId) {
        this.corpId = corpId;
    }
}
