/*
 * Data access for courier position rows, with two annotated queries keyed by user_id.
 */
package com.obbedex.walnut.basicservice.module.user.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.my.dal.db.annotation.Sql;
import com.my.dal.db.annotation.SqlParam;
import com.my.dal.db.annotation.SqlType;
import com.obbedex.walnut.basicservice.module.user.entity.CourierTracksEntity;

import java.util.List;

@Dao(entityClass = CourierTracksEntity.class)
public interface ICourierTracksDao extends IDao<CourierTracksEntity> {
    /**
     * Newest first by id, at most count rows, so count 5 yields the five highest ids for that
     * user.
     */
    @Sql(type = SqlType.QUERY_ENTITY, condition = "where user_id=:userId order by id desc limit 0,:count")
    List<CourierTracksEntity> getLastTracks(@SqlParam("userId") Long userId, @SqlParam("count") int count);

    /**
     * Every row of the user whose id is at or below the given id, with no order stated.
     */
    @Sql(type = SqlType.QUERY_ENTITY, condition = "where user_id=:userId and id<=:id")
    List<CourierTracksEntity> getTracksUpTo(@SqlParam("userId") Long userId, @SqlParam("id") Long id);
}
