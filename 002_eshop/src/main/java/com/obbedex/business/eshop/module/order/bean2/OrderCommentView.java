/*
 * Carries the rating a customer submits for an order. It has only getters and no constructor that
 * sets fields.
 */
package com.obbedex.business.eshop.module.order.bean2;

/** A customer's rating of an order. */
public class OrderCommentView {
    private Integer orgType;
    private Integer score;
    private String comment;
    private String labels;

    public Integer getOrgType() {
        return orgType;
    }

    public Integer getScore() {
        return score;
    }

    public String getComment() {
        return comment;
    }

    public String getLabels() {
        return labels;
    }
}
