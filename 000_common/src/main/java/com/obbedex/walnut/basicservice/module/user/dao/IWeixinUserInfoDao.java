/*
 * Data access for t_weixin_user rows, using only the operations inherited from IDao.
 */
package com.obbedex.walnut.basicservice.module.user.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;

@Dao(entityClass = WeixinUserInfoEntity.class)
public interface IWeixinUserInfoDao extends IDao<WeixinUserInfoEntity> {}
