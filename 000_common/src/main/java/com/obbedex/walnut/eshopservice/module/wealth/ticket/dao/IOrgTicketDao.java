/*
 * Data-access interface for OrgTicketEntity; @Dao ties it to that entity, and it declares no
 * methods beyond IDao.
 */
package com.obbedex.walnut.eshopservice.module.wealth.ticket.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.entity.OrgTicketEntity;

@Dao(entityClass = OrgTicketEntity.class)
public interface IOrgTicketDao extends IDao<OrgTicketEntity> {
}
