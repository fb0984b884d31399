package com.obbedex.walnut.basicservice.module.activity.common.entity.item;

/**
 * Prize item type with no fields of its own; only its class distinguishes it.
 */
public class HongqiCouponItemEntity extends ActivityGoodsItemEntity {
}
