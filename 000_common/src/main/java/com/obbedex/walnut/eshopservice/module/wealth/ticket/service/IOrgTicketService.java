/*
 * Service contract for OrgTicketEntity; it adds nothing to the inherited IEntityDataService
 * operations.
 */
package com.obbedex.walnut.eshopservice.module.wealth.ticket.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.entity.OrgTicketEntity;

public interface IOrgTicketService extends IEntityDataService<OrgTicketEntity> {
}
