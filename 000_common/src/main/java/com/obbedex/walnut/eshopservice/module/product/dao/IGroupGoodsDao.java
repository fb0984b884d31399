/*
 * DAO for group goods, adding a count of an org's goods in one group; the count compares org id,
 * org type and group id for equality, so under SQL a null argument matches no row.
 */
package com.obbedex.walnut.eshopservice.module.product.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.my.dal.db.annotation.Sql;
import com.my.dal.db.annotation.SqlParam;
import com.my.dal.db.annotation.SqlType;
import com.obbedex.walnut.eshopservice.module.product.entity.GroupGoodsEntity;

@Dao(entityClass = GroupGoodsEntity.class)
public interface IGroupGoodsDao extends IDao<GroupGoodsEntity> {

    /** The id of the result holds the count. */
    @Sql(type = SqlType.QUERY_ENTITY, columns = "count(*) as id",
            condition = "where org_id=:orgId and org_type=:orgType and group_id=:groupId")
    GroupGoodsEntity count(@SqlParam("orgId") Long orgId, @SqlParam("orgType") Integer orgType, @SqlParam("groupId") Long groupId);
}
