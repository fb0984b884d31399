/*
 * Data access for WeixinAuthLinkEntity rows; it declares no methods beyond those of IDao.
 */
package com.obbedex.walnut.basicservice.module.wechat.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAuthLinkEntity;

@Dao(entityClass = WeixinAuthLinkEntity.class)
public interface IWeixinAuthLinkDao extends IDao<WeixinAuthLinkEntity> {}
