/*
 * DAL interface for t_org_product rows; both queries keep only the nstatus 0 rows of one org,
 * ordered by id.
 */
package com.obbedex.walnut.basicservice.module.product.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.my.dal.db.annotation.Sql;
import com.my.dal.db.annotation.SqlParam;
import com.my.dal.db.annotation.SqlType;
import com.obbedex.walnut.basicservice.module.product.entity.OrgProductEntity;

import java.util.List;

@Dao(entityClass = OrgProductEntity.class)
public interface IOrgProductDao extends IDao<OrgProductEntity> {
    @Sql(type = SqlType.QUERY_ENTITY, condition = "where org_id=:orgId and org_type=:orgType and nstatus=0 order by id")
    List<OrgProductEntity> getOrgProducts(@SqlParam("orgId") Long orgId, @SqlParam("orgType") Integer orgType);

    /**
     * name is used as a LIKE pattern as given, so callers supply the wildcards;
     * searchProductByName wraps it in percent signs.
     */
    @Sql(type = SqlType.QUERY_ENTITY, condition = "where org_id=:orgId and org_type=:orgType and nstatus=0 and name like :name order by id")
    List<OrgProductEntity> searchByName(@SqlParam("orgId") Long orgId, @SqlParam("orgType") Integer orgType, @SqlParam("name") String name);
}
