/*
 * Data-access interface for OrgCouponEntity; @Dao ties it to that entity, and it declares no
 * methods beyond IDao.
 */
package com.obbedex.walnut.eshopservice.module.wealth.coupon.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.entity.OrgCouponEntity;

@Dao(entityClass = OrgCouponEntity.class)
public interface IOrgCouponDao extends IDao<OrgCouponEntity> {
}
