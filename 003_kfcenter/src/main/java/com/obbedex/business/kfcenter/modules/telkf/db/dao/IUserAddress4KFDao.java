/*
 * Data access for saved delivery addresses keyed by phone number and shop, with one exact lookup
 * and one listing.
 */
package com.obbedex.business.kfcenter.modules.telkf.db.dao;

import com.obbedex.business.kfcenter.modules.telkf.db.entity.UserAddress4KFEntity;
import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.my.dal.db.annotation.Sql;
import com.my.dal.db.annotation.SqlParam;
import com.my.dal.db.annotation.SqlType;

import java.util.List;

@Dao(entityClass = UserAddress4KFEntity.class)
public interface IUserAddress4KFDao  extends IDao<UserAddress4KFEntity> {

    /**
     * Matches phone, shop and voice_id together. The result is a list, so callers must handle zero
     * or several rows.
     */
    @Sql(type = SqlType.QUERY_ENTITY, columns = "",  condition = "where usertel=:usertel and shop_id=:shopid and voice_id=:voiceid")
    public List<UserAddress4KFEntity> getUserAddress(@SqlParam("usertel") String usertel, @SqlParam("shopid") long shopid, @SqlParam("voiceid") long voiceid);

    /**
     * Lists all of the caller's addresses at the shop, most recently updated first, with no row
     * limit.
     */
    @Sql(type = SqlType.QUERY_ENTITY, columns = "",  condition = "where usertel=:usertel and shop_id=:shopid order by update_time desc")
    public List<UserAddress4KFEntity> getUserAddressList(@SqlParam("usertel") String usertel,  @SqlParam("shopid") long shopid);

}
