/*
 * Data-access interface for UserTicketLogEntity rows; @Dao ties it to that entity, and it adds no
 * methods to IDao.
 */
package com.obbedex.walnut.eshopservice.module.wealth.user.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.eshopservice.module.wealth.user.log.UserTicketLogEntity;

@Dao(entityClass = UserTicketLogEntity.class)
public interface IUserTicketLogDao extends IDao<UserTicketLogEntity> {
}
