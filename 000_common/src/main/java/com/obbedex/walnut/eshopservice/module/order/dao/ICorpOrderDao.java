/*
 * Data access for corp orders: the @Dao annotation binds it to CorpOrderEntity, and only the
 * generic IDao operations are offered.
 */
package com.obbedex.walnut.eshopservice.module.order.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.eshopservice.module.order.entity.CorpOrderEntity;

@Dao(entityClass = CorpOrderEntity.class)
public interface ICorpOrderDao extends IDao<CorpOrderEntity> {
}
