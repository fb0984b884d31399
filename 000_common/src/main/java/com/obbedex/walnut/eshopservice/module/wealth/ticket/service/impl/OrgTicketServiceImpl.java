/*
 * Data service for OrgTicketEntity, backed by the injected IOrgTicketDao through getDao. The
 * static toOrderProduct turns a ticket and a count into an OrderProductEntity with no storage
 * call. It sets the same fields as the coupon version and also carries the ticket's unit and
 * specs.
 */
package com.obbedex.walnut.eshopservice.module.wealth.ticket.service.impl;

import com.google.inject.Inject;
import com.my.dal.db.IDao;
import com.obbedex.walnut.basicservice.common.constants.GoodsTypeEnum;
import com.obbedex.walnut.basicservice.common.constants.PickupWayEnum;
import com.obbedex.walnut.eshopservice.common.constants.ExpressWayEnum;
import com.obbedex.walnut.eshopservice.common.service.EshopDataService;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.dao.IOrgTicketDao;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.entity.OrgTicketEntity;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.service.IOrgTicketService;

public class OrgTicketServiceImpl extends EshopDataService<OrgTicketEntity> implements IOrgTicketService {
    @Inject
    private IOrgTicketDao _dao;

    public OrgTicketServiceImpl() {
        super("org_ticket", OrgTicketEntity.class);
    }

    @Override
    protected IDao<OrgTicketEntity> getDao() {
        return _dao;
    }

    /** A line of the order for count tickets; nothing is delivered. */
    public static OrderProductEntity toOrderProduct(OrgTicketEntity ticket, String orderCode, int count) {
        OrderProductEntity entity = new OrderProductEntity();
        entity.setOrderCode(orderCode);
        // The goods id is the ticket's own id, not its goodsId field.
        entity.setGoodsId(ticket.getId());
        entity.setGoodsType(GoodsTypeEnum.ticket.getIndex());
        entity.setGoodsName(ticket.getName());
        entity.setGoodsHeadImg(ticket.getGoodsHeadImg());
        entity.setPerunit(ticket.getPerunit());
        entity.setSpecs(ticket.getSpecs());
        // The ticket price is the unit price; no total over count is computed here.
        entity.setPrice(ticket.getPrice());
        // The courier price is fixed at zero, which matches the virtual pickup and no-express
        // settings below.
        entity.setCourierPrice(0L);
        entity.setPickupWay(PickupWayEnum.virtual.getIndex());
        entity.setExpressWay(ExpressWayEnum.NO_EXPRESS.getCode());
        // count passes through unchecked, so zero or negative values reach the order line.
        entity.setCount(count);
        return entity;
    }
}
