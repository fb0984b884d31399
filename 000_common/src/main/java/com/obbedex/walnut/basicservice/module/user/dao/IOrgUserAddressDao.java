/*
 * Data access for t_org_user_address rows, using only the operations inherited from IDao.
 */
package com.obbedex.walnut.basicservice.module.user.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUserAddressEntity;

@Dao(entityClass = OrgUserAddressEntity.class)
public interface IOrgUserAddressDao extends IDao<OrgUserAddressEntity> {}
