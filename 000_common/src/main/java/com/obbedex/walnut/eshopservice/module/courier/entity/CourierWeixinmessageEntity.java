package com.obbedex.walnut.eshopservice.module.courier.entity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A courier message sent as a WeChat template message.
 */
@Entity
@Table(name = "t_courier_weixinmessage")
public class CourierWeixinmessageEntity extends CourierMessageEntity {
}
