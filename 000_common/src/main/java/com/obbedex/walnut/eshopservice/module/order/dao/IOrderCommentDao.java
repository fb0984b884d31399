/*
 * Data access for order comments: the @Dao annotation binds it to OrderCommentEntity, and only the
 * generic IDao operations are offered.
 */
package com.obbedex.walnut.eshopservice.module.order.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderCommentEntity;

@Dao(entityClass = OrderCommentEntity.class)
public interface IOrderCommentDao extends IDao<OrderCommentEntity> {
}
