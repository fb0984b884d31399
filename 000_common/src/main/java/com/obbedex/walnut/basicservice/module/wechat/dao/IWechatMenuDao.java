/*
 * Data access for WechatMenuEntity rows; it declares nothing itself, and everything comes from
 * IDao.
 */
package com.obbedex.walnut.basicservice.module.wechat.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.basicservice.module.wechat.entity.WechatMenuEntity;

@Dao(entityClass = WechatMenuEntity.class)
public interface IWechatMenuDao extends IDao<WechatMenuEntity> {}
