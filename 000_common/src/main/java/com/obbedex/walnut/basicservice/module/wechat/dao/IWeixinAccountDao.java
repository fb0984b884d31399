/*
 * Data access for WeixinAccountEntity rows; it declares no methods beyond those of IDao.
 */
package com.obbedex.walnut.basicservice.module.wechat.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAccountEntity;

@Dao(entityClass = WeixinAccountEntity.class)
public interface IWeixinAccountDao extends IDao<WeixinAccountEntity> {}
