/*
 * Data access for order lines (OrderProductEntity), with annotated SQL queries added. Two of them
 * total line counts, one by goods and one by courier over a time window, and a third lists a
 * courier's lines in that window. All three custom queries keep only rows whose nstatus is 0.
 */
package com.obbedex.walnut.eshopservice.module.order.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.my.dal.db.annotation.Sql;
import com.my.dal.db.annotation.SqlParam;
import com.my.dal.db.annotation.SqlType;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;

import java.util.List;

@Dao(entityClass = OrderProductEntity.class)
public interface IOrderProductDao extends IDao<OrderProductEntity> {

    /** The count of the result holds the summed count of the lines. */
    @Sql(type = SqlType.QUERY_ENTITY, columns = "sum(count) as count",
            condition = "where goods_id=:goodsId and goods_type=:goodsType and user_do_type=:userDoType and nstatus=0")
    OrderProductEntity sumGoodsCount(@SqlParam("goodsId") Long goodsId, @SqlParam("goodsType") Integer goodsType,
                                     @SqlParam("userDoType") int userDoType);

    /**
     * Sums in the same way as sumGoodsCount but keys on the courier and a time window. BETWEEN
     * includes both ends, so with begin 100 and end 200 a courier_time of 100 or 200 counts. In
     * SQL, SUM over no matching rows yields NULL rather than 0.
     */
    @Sql(type = SqlType.QUERY_ENTITY, columns = "sum(count) as count",
            condition = "where courier_id=:courierId and courier_time between :begin and :end and nstatus=0")
    OrderProductEntity sumCourierCount(@SqlParam("courierId") Long courierId, @SqlParam("begin") long begin,
                                       @SqlParam("end") long end);

    /**
     * Returns the lines whose count sumCourierCount adds up, using the same filter, in ascending
     * id order.
     */
    @Sql(type = SqlType.QUERY_ENTITY,
            condition = "where courier_id=:courierId and courier_time between :begin and :end and nstatus=0 order by id")
    List<OrderProductEntity> getCourierProducts(@SqlParam("courierId") Long courierId, @SqlParam("begin") long begin,
                                                @SqlParam("end") long end);
}
