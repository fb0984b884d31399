/*
 * DAO for group info entities, with only the operations IDao declares.
 */
package com.obbedex.walnut.eshopservice.module.product.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.eshopservice.module.product.entity.GroupInfoEntity;

@Dao(entityClass = GroupInfoEntity.class)
public interface IGroupInfoDao extends IDao<GroupInfoEntity> {
}
