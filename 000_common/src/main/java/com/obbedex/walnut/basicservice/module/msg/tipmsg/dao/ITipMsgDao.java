/*
 * Data access for tip messages, inheriting every operation from IDao and tied by @Dao to
 * TipMsgEntity.
 */
package com.obbedex.walnut.basicservice.module.msg.tipmsg.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.basicservice.module.msg.tipmsg.entity.TipMsgEntity;

@Dao(entityClass = TipMsgEntity.class)
public interface ITipMsgDao extends IDao<TipMsgEntity> {}
