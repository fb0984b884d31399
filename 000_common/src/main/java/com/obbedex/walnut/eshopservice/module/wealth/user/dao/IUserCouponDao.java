/*
 * Data-access interface for UserCouponEntity holdings; @Dao ties it to that entity, and it adds no
 * methods to IDao.
 */
package com.obbedex.walnut.eshopservice.module.wealth.user.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.eshopservice.module.wealth.user.entity.UserCouponEntity;

@Dao(entityClass = UserCouponEntity.class)
public interface IUserCouponDao extends IDao<UserCouponEntity> {
}
