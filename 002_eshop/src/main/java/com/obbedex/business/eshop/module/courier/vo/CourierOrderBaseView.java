/*
 * Takes a snapshot of a courier order entity when it is built. Each field is copied once from the
 * entity's getter, and with no setters the view does not change afterwards.
 */
package com.obbedex.business.eshop.module.courier.vo;

import com.obbedex.walnut.eshopservice.module.order.entity.CourierOrderEntity;

/** A delivery of an order as its customer sees it: who brings it and how far it is. */
public class CourierOrderBaseView {
    private String code;
    private String orderCode;
    private Long courierId;
    private String courierName;
    private String courierTelephone;
    private Long courierTime;
    private Integer isComment;
    private Long createTime;
    private Long completeTime;
    private Integer nstatus;

    /**
     * Each field is copied one to one, and a null from the entity stays null here.
     */
    public CourierOrderBaseView(CourierOrderEntity order) {
        code = order.getCode();
        orderCode = order.getOrderCode();
        courierId = order.getCourierId();
        courierName = order.getCourierName();
        courierTelephone = order.getCourierTelephone();
        courierTime = order.getCourierTime();
        isComment = order.getIsComment();
        createTime = order.getCreateTime();
        completeTime = order.getCompleteTime();
        nstatus = order.getNstatus();
    }
}
