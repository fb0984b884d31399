/*
 * Maps the shared order columns inherited from OrderBaseEntity to the t_corp_order table and adds
 * no fields of its own.
 */
package com.obbedex.walnut.eshopservice.module.order.entity;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "t_corp_order")
public class CorpOrderEntity extends OrderBaseEntity {
}
