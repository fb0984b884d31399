/*
 * Data access for KfOrderInfoEntity rows, plus two queries that return orders newest first.
 */
package com.obbedex.business.kfcenter.modules.telkf.db.dao;

import com.obbedex.business.kfcenter.modules.telkf.db.entity.KfOrderInfoEntity;
import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.my.dal.db.annotation.Sql;
import com.my.dal.db.annotation.SqlParam;
import com.my.dal.db.annotation.SqlType;

import java.util.List;

@Dao(entityClass= KfOrderInfoEntity.class)
public interface IKfOrderDao extends IDao<KfOrderInfoEntity> {

    /**
     * Returns up to count orders for the phone number, newest create_time first; a count of 0
     * yields an empty list.
     */
    @Sql(type = SqlType.QUERY_ENTITY, columns = "", condition = "where usertel=:usertel order by create_time desc limit 0,:count")
    public List<KfOrderInfoEntity> getLastOrder(@SqlParam("usertel") String usertel, @SqlParam("count") int count);

    /**
     * Returns at most five orders tied to the call id, newest first.
     */
    @Sql(type = SqlType.QUERY_ENTITY, columns = "",
            condition = "where callid=:callId order by create_time desc limit 0,5")
    public List<KfOrderInfoEntity> getOrderByCallId(@SqlParam("callId") Long callId);
}
