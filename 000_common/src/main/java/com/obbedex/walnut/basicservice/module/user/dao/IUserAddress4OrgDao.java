/*
 * Data access for t_user_address4org rows, using only the operations inherited from IDao.
 */
package com.obbedex.walnut.basicservice.module.user.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.basicservice.module.user.entity.UserAddress4OrgEntity;

@Dao(entityClass = UserAddress4OrgEntity.class)
public interface IUserAddress4OrgDao extends IDao<UserAddress4OrgEntity> {}
