/*
 * Data access for courier orders: the generic IDao operations for CourierOrderEntity plus one
 * query for a courier's latest order within an org.
 */
package com.obbedex.walnut.eshopservice.module.order.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.my.dal.db.annotation.Sql;
import com.my.dal.db.annotation.SqlParam;
import com.my.dal.db.annotation.SqlType;
import com.obbedex.walnut.eshopservice.module.order.entity.CourierOrderEntity;

@Dao(entityClass = CourierOrderEntity.class)
public interface ICourierOrderDao extends IDao<CourierOrderEntity> {

    /**
     * Takes the row with the highest id for the given org, org type and courier, and "limit 0,1"
     * keeps only that row. Example: rows with ids 3, 7 and 5 for the same courier give 7. A null
     * argument matches no row, because SQL "=" is never true against NULL.
     */
    @Sql(type = SqlType.QUERY_ENTITY,
            condition = "where org_id=:orgId and org_type=:orgType and courier_id=:courierId order by id desc limit 0,1")
    CourierOrderEntity getLast(@SqlParam("orgId") Long orgId, @SqlParam("orgType") Integer orgType,
                               @SqlParam("courierId") Long courierId);
}
