/*
 * Service contract for OrgCouponEntity; it adds nothing to the inherited IEntityDataService
 * operations.
 */
package com.obbedex.walnut.eshopservice.module.wealth.coupon.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.entity.OrgCouponEntity;

public interface IOrgCouponService extends IEntityDataService<OrgCouponEntity> {
}
