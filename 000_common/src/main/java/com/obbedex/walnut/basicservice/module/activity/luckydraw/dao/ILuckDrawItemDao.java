/*
 * Data-access interface for lucky-draw prize rows; all its methods are inherited from IDao.
 */
package com.obbedex.walnut.basicservice.module.activity.luckydraw.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.basicservice.module.activity.luckydraw.entity.LuckDrawItemEntity;

@Dao(entityClass = LuckDrawItemEntity.class)
public interface ILuckDrawItemDao extends IDao<LuckDrawItemEntity> {
}
