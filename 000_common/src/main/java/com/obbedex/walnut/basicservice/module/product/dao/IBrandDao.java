/*
 * DAL interface for t_brand rows, with only the generic IDao operations.
 */
package com.obbedex.walnut.basicservice.module.product.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.basicservice.module.product.entity.BrandEntity;

@Dao(entityClass = BrandEntity.class)
public interface IBrandDao extends IDao<BrandEntity> {}
