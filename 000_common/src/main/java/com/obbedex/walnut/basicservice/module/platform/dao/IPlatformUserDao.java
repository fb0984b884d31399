/*
 * DAL interface for t_platform_user rows, with only the generic IDao operations and no custom
 * queries.
 */
package com.obbedex.walnut.basicservice.module.platform.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.basicservice.module.platform.entity.PlatformUserEntity;

@Dao(entityClass = PlatformUserEntity.class)
public interface IPlatformUserDao extends IDao<PlatformUserEntity> {}
