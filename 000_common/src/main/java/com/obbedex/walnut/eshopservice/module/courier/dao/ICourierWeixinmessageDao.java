/*
 * DAO for CourierWeixinmessageEntity, named in its @Dao annotation; EshopModuleFactory binds it
 * with DalShardModule.bindDao.
 */
package com.obbedex.walnut.eshopservice.module.courier.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.eshopservice.module.courier.entity.CourierWeixinmessageEntity;

@Dao(entityClass = CourierWeixinmessageEntity.class)
public interface ICourierWeixinmessageDao extends IDao<CourierWeixinmessageEntity> {
}
