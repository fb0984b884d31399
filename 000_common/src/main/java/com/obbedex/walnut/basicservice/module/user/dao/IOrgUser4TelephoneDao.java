/*
 * Data access for t_org_user4telephone rows, using only the operations inherited from IDao.
 */
package com.obbedex.walnut.basicservice.module.user.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4TelephoneEntity;

@Dao(entityClass = OrgUser4TelephoneEntity.class)
public interface IOrgUser4TelephoneDao extends IDao<OrgUser4TelephoneEntity> {}
