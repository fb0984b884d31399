/*
 * Data access for shop orders: the @Dao annotation binds it to ShopOrderEntity, and only the
 * generic IDao operations are offered.
 */
package com.obbedex.walnut.eshopservice.module.order.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.eshopservice.module.order.entity.ShopOrderEntity;

@Dao(entityClass = ShopOrderEntity.class)
public interface IShopOrderDao extends IDao<ShopOrderEntity> {
}
