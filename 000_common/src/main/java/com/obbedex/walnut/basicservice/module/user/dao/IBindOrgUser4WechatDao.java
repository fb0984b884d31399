/*
 * Data access for t_bind_org_user4wechat rows, using only the operations inherited from IDao.
 */
package com.obbedex.walnut.basicservice.module.user.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.basicservice.module.user.entity.BindOrgUser4WechatEntity;

@Dao(entityClass = BindOrgUser4WechatEntity.class)
public interface IBindOrgUser4WechatDao extends IDao<BindOrgUser4WechatEntity> {}
