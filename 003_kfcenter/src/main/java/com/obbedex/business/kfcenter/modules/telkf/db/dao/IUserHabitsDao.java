/*
 * Data access for per-caller habit records, queried either per shop or across all shops.
 */
package com.obbedex.business.kfcenter.modules.telkf.db.dao;

import com.obbedex.business.kfcenter.modules.telkf.db.entity.UserHabitsEntity;
import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.my.dal.db.annotation.Sql;
import com.my.dal.db.annotation.SqlParam;
import com.my.dal.db.annotation.SqlType;

import java.util.List;

@Dao(entityClass= UserHabitsEntity.class)
public interface IUserHabitsDao  extends IDao<UserHabitsEntity> {
    /**
     * Returns every habit row for the phone number at one shop, with no declared order.
     */
    @Sql(type = SqlType.QUERY_ENTITY, columns = "",  condition = "where usertel=:usertel and shop_id=:shopid")
    public List<UserHabitsEntity> getUserHabits(@SqlParam("usertel") String usertel, @SqlParam("shopid") long shopid);

    /**
     * Returns the three most recently updated habit rows for the phone number, across all shops.
     */
    @Sql(type = SqlType.QUERY_ENTITY, columns = "",  condition = "where usertel=:usertel order by update_time desc limit 0, 3")
    public List<UserHabitsEntity> getLastUserHabits(@SqlParam("usertel") String usertel);
}
