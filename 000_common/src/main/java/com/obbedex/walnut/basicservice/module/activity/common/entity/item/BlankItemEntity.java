package com.obbedex.walnut.basicservice.module.activity.common.entity.item;

/** No prize. */
public class BlankItemEntity extends ActivityGoodsItemEntity {
}
