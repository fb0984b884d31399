/*
 * Holds one row of t_order_comment. It links to an order by orderCode and carries an overall
 * score, packing, speed and attitude scores, comment text and labels. It also holds the commenting
 * user's id, type, name and head image, plus create and update times. Each field is boxed and is
 * only got or set, and the class checks no score range.
 */
package com.obbedex.walnut.eshopservice.module.order.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "t_order_comment")
public class OrderCommentEntity extends AutoIdEntity {
    /**
     * Refers to an order by a String code rather than a numeric id, the same type as
     * OrderBaseEntity's code and CourierOrderEntity's orderCode.
     */
    private String orderCode;
    /**
     * All four scores are Integer with no range check here, so null or any int value is accepted.
     */
    private Integer score;
    private Integer packingScore;
    private Integer speedScore;
    private Integer attitudeScore;
    private String comment;
    /**
     * A single String; this class defines no split or join for it.
     */
    private String labels;
    private Long userId;
    /**
     * An Integer paired with userId, following the same id-plus-type pattern as customerId and
     * customerType in the order entities.
     */
    private Integer userType;
    private String userName;
    private String userHeadimg;
    /**
     * createTime and updateTime are Long, and this class stamps neither of them.
     */
    private Long createTime;
    private Long updateTime;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getPackingScore() {
        return packingScore;
    }

    public void setPackingScore(Integer packingScore) {
        this.packingScore = packingScore;
    }

    public Integer getSpeedScore() {
        return speedScore;
    }

    public void setSpeedScore(Integer speedScore) {
        this.speedScore = speedScore;
    }

    public Integer getAttitudeScore() {
        return attitudeScore;
    }

    public void setAttitudeScore(Integer attitudeScore) {
        this.attitudeScore = attitudeScore;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadimg() {
        return userHeadimg;
    }

    public void setUserHeadimg(String userHeadimg) {
        this.userHeadimg = userHeadimg;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
