/*
 * Data access for user advice messages, inheriting every operation from IDao and tied by @Dao to
 * KFUserAdviceMsgEntity.
 */
package com.obbedex.walnut.basicservice.module.kf.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.basicservice.module.kf.entity.KFUserAdviceMsgEntity;

@Dao(entityClass = KFUserAdviceMsgEntity.class)
public interface IKFUserAdviceMsgDao extends IDao<KFUserAdviceMsgEntity> {}
