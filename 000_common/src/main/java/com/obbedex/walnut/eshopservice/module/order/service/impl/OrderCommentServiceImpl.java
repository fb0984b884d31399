/*
 * Stores order comments through the injected IOrderCommentDao, passing order_comment and the
 * entity class to EshopDataService; it does not override getSubKeys, and addComment hands the
 * comment straight to the base add.
 */
package com.obbedex.walnut.eshopservice.module.order.service.impl;

import com.google.inject.Inject;
import com.my.dal.db.IDao;
import com.obbedex.walnut.eshopservice.common.service.EshopDataService;
import com.obbedex.walnut.eshopservice.module.order.dao.IOrderCommentDao;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderCommentEntity;
import com.obbedex.walnut.eshopservice.module.order.service.IOrderCommentService;

public class OrderCommentServiceImpl extends EshopDataService<OrderCommentEntity> implements IOrderCommentService {
    @Inject
    private IOrderCommentDao _dao;

    public OrderCommentServiceImpl() {
        super("order_comment", OrderCommentEntity.class);
    }

    @Override
    protected IDao<OrderCommentEntity> getDao() {
        return _dao;
    }

    @Override
    public OrderCommentEntity addComment(OrderCommentEntity comment) {
        return add(comment);
    }
}
