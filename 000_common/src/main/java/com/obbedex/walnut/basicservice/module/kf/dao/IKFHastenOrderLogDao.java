/*
 * Data access for hasten logs, inheriting every operation from IDao and tied by @Dao to
 * KFHastenOrderLogEntity.
 */
package com.obbedex.walnut.basicservice.module.kf.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.basicservice.module.kf.entity.KFHastenOrderLogEntity;

@Dao(entityClass = KFHastenOrderLogEntity.class)
public interface IKFHastenOrderLogDao extends IDao<KFHastenOrderLogEntity> {}
