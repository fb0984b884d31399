/*
 * DAO for courier order receipts; its @Dao entityClass ties it to CourierOrderReceiptEntity, and
 * EshopModuleFactory binds it.
 */
package com.obbedex.walnut.eshopservice.module.courier.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.eshopservice.module.courier.entity.CourierOrderReceiptEntity;

@Dao(entityClass = CourierOrderReceiptEntity.class)
public interface ICourierOrderReceiptDao extends IDao<CourierOrderReceiptEntity> {
}
