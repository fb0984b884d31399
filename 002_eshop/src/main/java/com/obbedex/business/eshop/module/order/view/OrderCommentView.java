/*
 * Static copy2View builds a view from a stored comment entity. It copies the overall score, the
 * packing, speed and attitude sub-scores, the text and labels, and the commenter's name and
 * avatar.
 */
package com.obbedex.business.eshop.module.order.view;

import com.obbedex.walnut.eshopservice.module.order.entity.OrderCommentEntity;

/** A stored rating of an order. */
public class OrderCommentView {
    private String orderCode;
    private Integer score;
    private Integer packingScore;
    private Integer speedScore;
    private Integer attitudeScore;
    private String comment;
    private String labels;
    private String userName;
    private String userHeadimg;
    private Long createTime;

    /**
     * The fields are set directly on the new instance because the class has no setters. A null
     * entity throws at the first getter call.
     */
    public static OrderCommentView copy2View(OrderCommentEntity c) {
        OrderCommentView v = new OrderCommentView();
        v.orderCode = c.getOrderCode();
        v.score = c.getScore();
        v.packingScore = c.getPackingScore();
        v.speedScore = c.getSpeedScore();
        v.attitudeScore = c.getAttitudeScore();
        v.comment = c.getComment();
        v.labels = c.getLabels();
        v.userName = c.getUserName();
        v.userHeadimg = c.getUserHeadimg();
        v.createTime = c.getCreateTime();
        return v;
    }
}
