package com.obbedex.business.eshop.module.APP.vo;

import com.obbedex.walnut.basicservice.module.kf.entity.KFHastenOrderLogEntity;

/** A customer's hasten of an order, with the code of the courier order it concerns. */
public class HastenLogView {
    private Long id;
    private String orderCode;
    private Integer level;
    private String userName;
    private String desc1;
    private Long createTime;
    private String courierCode;

    public HastenLogView(KFHastenOrderLogEntity log) {
        id = log.getId();
        orderCode = log.getOrderCode();
        level = log.getLevel();
        userName = log.getUserName();
        desc1 = log.getDesc1();
        createTime = log.getCreateTime();
    }

    public void setCourierCode(String courierCode) {
        this.courierCode = courierCode;
    }
}
