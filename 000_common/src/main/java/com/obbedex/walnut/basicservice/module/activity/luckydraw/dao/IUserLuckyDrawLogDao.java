/*
 * Data-access interface for users' draw-log rows; all its methods are inherited from IDao.
 */
package com.obbedex.walnut.basicservice.module.activity.luckydraw.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.basicservice.module.activity.luckydraw.entity.UserLuckyDrawLogEntity;

@Dao(entityClass = UserLuckyDrawLogEntity.class)
public interface IUserLuckyDrawLogDao extends IDao<UserLuckyDrawLogEntity> {
}
