/*
 * Data access for district areas, inheriting every operation from IDao and tied by @Dao to
 * DistrictAreaEntity.
 */
package com.obbedex.walnut.basicservice.module.district.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.basicservice.module.district.entity.DistrictAreaEntity;

@Dao(entityClass = DistrictAreaEntity.class)
public interface IDistrictAreaDao extends IDao<DistrictAreaEntity> {}
