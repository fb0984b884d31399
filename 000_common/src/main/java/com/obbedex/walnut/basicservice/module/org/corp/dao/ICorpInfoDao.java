/*
 * Data access for corps, inheriting every operation from IDao and tied by @Dao to CorpInfoEntity.
 */
package com.obbedex.walnut.basicservice.module.org.corp.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.basicservice.module.org.corp.entity.CorpInfoEntity;

@Dao(entityClass = CorpInfoEntity.class)
public interface ICorpInfoDao extends IDao<CorpInfoEntity> {}
