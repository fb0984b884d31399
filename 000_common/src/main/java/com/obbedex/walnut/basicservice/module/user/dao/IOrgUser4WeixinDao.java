/*
 * Data access for t_org_user4weixin rows, using only the operations inherited from IDao.
 */
package com.obbedex.walnut.basicservice.module.user.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4WeixinEntity;

@Dao(entityClass = OrgUser4WeixinEntity.class)
public interface IOrgUser4WeixinDao extends IDao<OrgUser4WeixinEntity> {}
