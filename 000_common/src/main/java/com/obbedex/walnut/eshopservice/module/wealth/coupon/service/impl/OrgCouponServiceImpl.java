/*
 * Data service for OrgCouponEntity. getDao hands the inherited EshopDataService the injected
 * IOrgCouponDao. The static toOrderProduct builds an order line from a coupon and a count and
 * makes no storage call.
 */
package com.obbedex.walnut.eshopservice.module.wealth.coupon.service.impl;

import com.google.inject.Inject;
import com.my.dal.db.IDao;
import com.obbedex.walnut.basicservice.common.constants.GoodsTypeEnum;
import com.obbedex.walnut.basicservice.common.constants.PickupWayEnum;
import com.obbedex.walnut.eshopservice.common.constants.ExpressWayEnum;
import com.obbedex.walnut.eshopservice.common.service.EshopDataService;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.dao.IOrgCouponDao;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.entity.OrgCouponEntity;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.service.IOrgCouponService;

public class OrgCouponServiceImpl extends EshopDataService<OrgCouponEntity> implements IOrgCouponService {
    @Inject
    private IOrgCouponDao _dao;

    public OrgCouponServiceImpl() {
        super("org_coupon", OrgCouponEntity.class);
    }

    @Override
    protected IDao<OrgCouponEntity> getDao() {
        return _dao;
    }

    /** A line of the order for count coupons; nothing is delivered. */
    public static OrderProductEntity toOrderProduct(OrgCouponEntity coupon, String orderCode, int count) {
        OrderProductEntity entity = new OrderProductEntity();
        entity.setOrderCode(orderCode);
        // The goods id is the coupon's own id, and the goods type set next marks the line as a
        // coupon.
        entity.setGoodsId(coupon.getId());
        entity.setGoodsType(GoodsTypeEnum.coupon.getIndex());
        entity.setGoodsName(coupon.getName());
        entity.setGoodsHeadImg(coupon.getHeadImg());
        // The coupon money is the unit price. Nothing here multiplies it by count, so no total is
        // computed.
        entity.setPrice(coupon.getMoney());
        // The zero courier price matches the virtual pickup and no-express settings that follow.
        entity.setCourierPrice(0L);
        entity.setPickupWay(PickupWayEnum.virtual.getIndex());
        entity.setExpressWay(ExpressWayEnum.NO_EXPRESS.getCode());
        // count is stored as given; zero or negative values are not checked here.
        entity.setCount(count);
        return entity;
    }
}
