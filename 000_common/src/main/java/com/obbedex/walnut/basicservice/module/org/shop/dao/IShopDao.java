/*
 * DAL interface for ShopInfoEntity rows; its one declared query binds :orgId and :orgType from the
 * @SqlParam names and returns that org's shops ordered by id, which ShopServiceImpl.getCorpShops
 * uses.
 */
package com.obbedex.walnut.basicservice.module.org.shop.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.my.dal.db.annotation.Sql;
import com.my.dal.db.annotation.SqlParam;
import com.my.dal.db.annotation.SqlType;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;

import java.util.List;

@Dao(entityClass = ShopInfoEntity.class)
public interface IShopDao extends IDao<ShopInfoEntity> {
    @Sql(type = SqlType.QUERY_ENTITY, condition = "where org_id=:orgId and org_type=:orgType order by id")
    List<ShopInfoEntity> getOrgShops(@SqlParam("orgId") Long orgId, @SqlParam("orgType") int orgType);
}
