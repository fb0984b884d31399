/*
 * Data-access interface for UserTicketEntity holdings; @Dao ties it to that entity, and it adds no
 * methods to IDao.
 */
package com.obbedex.walnut.eshopservice.module.wealth.user.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.eshopservice.module.wealth.user.entity.UserTicketEntity;

@Dao(entityClass = UserTicketEntity.class)
public interface IUserTicketDao extends IDao<UserTicketEntity> {
}
