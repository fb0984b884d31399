/*
 * Data service for order comments, adding one call that stores a comment and returns the stored
 * entity.
 */
package com.obbedex.walnut.eshopservice.module.order.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderCommentEntity;

public interface IOrderCommentService extends IEntityDataService<OrderCommentEntity> {
    OrderCommentEntity addComment(OrderCommentEntity comment);
}
