/*
 * Data-access interface for activity-user rows; all its methods are inherited from IDao.
 */
package com.obbedex.walnut.basicservice.module.activity.common.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.basicservice.module.activity.common.entity.ActivityUserEntity;

@Dao(entityClass = ActivityUserEntity.class)
public interface IActivityUserDao extends IDao<ActivityUserEntity> {
}
