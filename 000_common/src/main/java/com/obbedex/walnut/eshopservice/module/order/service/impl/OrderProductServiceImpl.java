/*
 * Stores order lines through the injected IOrderProductDao: finds by shop order code or courier
 * order id, adds and updates lines, cancels all lines of an order, and reads sums and courier
 * lines from DAO queries. toOrderProduct copies a product's descriptive, pricing and pickup fields
 * into a new line with the given count; it sets no id, status or courier order id. Sums come back
 * as an entity whose count may be null, which the service turns into 0.
 */
package com.obbedex.walnut.eshopservice.module.order.service.impl;

import com.google.inject.Inject;
import com.my.dal.db.IDao;
import com.obbedex.walnut.basicservice.common.constants.GoodsTypeEnum;
import com.obbedex.walnut.basicservice.module.product.entity.OrgProductEntity;
import com.obbedex.walnut.eshopservice.common.constants.OrderStatusEnum;
import com.obbedex.walnut.eshopservice.common.service.EshopDataService;
import com.obbedex.walnut.eshopservice.module.order.dao.IOrderProductDao;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;
import com.obbedex.walnut.eshopservice.module.order.service.IOrderProductService;

import java.util.List;

public class OrderProductServiceImpl extends EshopDataService<OrderProductEntity> implements IOrderProductService {
    @Inject
    private IOrderProductDao _dao;

    public OrderProductServiceImpl() {
        super("order_product", OrderProductEntity.class);
    }

    @Override
    protected IDao<OrderProductEntity> getDao() {
        return _dao;
    }

    /** A line of the order buying count of the product at its list price. */
    public static OrderProductEntity toOrderProduct(OrgProductEntity product, String orderCode, int count) {
        OrderProductEntity entity = new OrderProductEntity();
        entity.setOrderCode(orderCode);
        entity.setGoodsId(product.getId());
        // Goods type is fixed to orgProduct, since the source is always an OrgProductEntity.
        entity.setGoodsType(GoodsTypeEnum.orgProduct.getIndex());
        entity.setGoodsName(product.getName());
        entity.setGoodsHeadImg(product.getHeadImg());
        entity.setBrandId(product.getBrandId());
        entity.setProductRegion(product.getProductRegion());
        entity.setIsRecycled(product.getIsRecycled());
        entity.setIsReceipt(product.getIsReceipt());
        entity.setWeight(product.getWeight());
        entity.setExpiryDate(product.getExpiryDate());
        entity.setPerunit(product.getPerunit());
        entity.setSpecs(product.getSpecs());
        entity.setPrice(product.getPrice());
        entity.setCourierPrice(product.getCourierPrice());
        entity.setPickupWay(product.getPickupWay());
        entity.setPickupAddress(product.getPickupAddress());
        entity.setExpressWay(product.getExpressWay());
        entity.setCount(count);
        return entity;
    }

    @Override
    public List<OrderProductEntity> findOrderProducts(String orderCode) {
        OrderProductEntity param = new OrderProductEntity();
        param.setOrderCode(orderCode);
        // Lines of the shop order, lowest id first, with null offset and limit.
        return find(param, "id", null, null);
    }

    @Override
    public List<OrderProductEntity> findProductsByCourierOrderId(Long courierOrderId) {
        OrderProductEntity param = new OrderProductEntity();
        param.setCourierOrderId(courierOrderId);
        return find(param, "id", null, null);
    }

    @Override
    public void addEshopProduct(List<OrderProductEntity> products) {
        for (OrderProductEntity product : products) {
            // Each line is added on its own; the entities add returns are dropped.
            add(product);
        }
    }

    @Override
    public boolean updateOrderProduct(OrderProductEntity product) {
        return update(product);
    }

    @Override
    public void cancleOrder(String orderCode) {
        // Reads the lines first, then writes each with the cancel code; update results are
        // ignored, so a line that fails to save is not reported.
        for (OrderProductEntity product : findOrderProducts(orderCode)) {
            product.setNstatus(OrderStatusEnum.cancle.getCode());
            update(product);
        }
    }

    @Override
    public long getProductCount(Long goodsId, Integer goodsType, int userDoType) {
        Integer count = _dao.sumGoodsCount(goodsId, goodsType, userDoType).getCount();
        // No matching lines gives a null sum, returned as 0; otherwise the Integer widens to long.
        return count == null ? 0 : count;
    }

    @Override
    public Long getCourierProductCount(Long courierId, long begin, long end) {
        Integer count = _dao.sumCourierCount(courierId, begin, end).getCount();
        // Same null-to-zero rule, boxed as Long; begin and end pass through unchanged.
        return count == null ? 0L : count;
    }

    @Override
    public List<OrderProductEntity> getCourierProductList(Long courierId, long begin, long end) {
        return _dao.getCourierProducts(courierId, begin, end);
    }
}
