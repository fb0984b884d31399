/*
 * Declares data access for CorpKfInfoEntity rows, adding no queries beyond the generic IDao ones.
 */
package com.obbedex.business.kfcenter.modules.telkf.db.dao;

import com.obbedex.business.kfcenter.modules.telkf.db.entity.CorpKfInfoEntity;
import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;

@Dao(entityClass = CorpKfInfoEntity.class)
public interface ICorpKfInfoDao extends IDao<CorpKfInfoEntity> {
}
