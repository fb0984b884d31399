/*
 * Converts an order comment between OrderCommentEntity and a flat view holding the order code,
 * four integer scores, the comment text and a labels string. The entity constructor copies these
 * seven values in, and toEntity writes the same seven back into a fresh entity, so a round trip
 * keeps exactly these values. Setters let callers fill or change any of them between the two
 * steps.
 */
package com.obbedex.business.eshop.module.common.vo;

import com.obbedex.walnut.eshopservice.module.order.entity.OrderCommentEntity;

public class UserCommentVO {
	private String orderCode ;
	/** 总评分 */
	private Integer score;
	/** 打包评分 */
	private Integer packingScore;
	/** 送货速度评分 */
	private Integer speedScore;
	/** 配送员服务态度评分 */
	private Integer attitudeScore;
	/** 用户自评内容 */
	private String comment;
	/** 用户评论标签 */
	private String labels;
	
	/**
	 * Leaves every value null until setters fill them, so toEntity on a bare instance yields an
	 * entity whose seven fields are all null.
	 */
	public UserCommentVO() {
	}
	/**
	 * The entity must not be null, since its getters are called directly.
	 */
	public UserCommentVO(OrderCommentEntity entity) {
		this.orderCode = entity.getOrderCode();
		this.score = entity.getScore();
		this.packingScore = entity.getPackingScore();
		this.speedScore = entity.getSpeedScore();
		this.attitudeScore = entity.getAttitudeScore();
		this.comment = entity.getComment();
		this.labels = entity.getLabels();
	}
	/**
	 * Builds a new entity on each call, and null values are passed through unchanged.
	 */
	public OrderCommentEntity toEntity () {
		OrderCommentEntity entity = new OrderCommentEntity();
		entity.setOrderCode(this.orderCode);
		entity.setScore(this.score);
		entity.setPackingScore(this.packingScore);
		entity.setSpeedScore(this.speedScore);
		entity.setAttitudeScore(this.attitudeScore);
		entity.setComment(this.comment);
		entity.setLabels(this.labels);
		return entity ;
	}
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
}
