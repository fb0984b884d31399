/*
 * Declares data access for KfCallInfoEntity rows, adding no queries beyond the generic IDao ones.
 */
package com.obbedex.business.kfcenter.modules.telkf.db.dao;

import com.obbedex.business.kfcenter.modules.telkf.db.entity.KfCallInfoEntity;
import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;

@Dao(entityClass= KfCallInfoEntity.class)
public interface IKfCallInfoDao extends IDao<KfCallInfoEntity> {

}
