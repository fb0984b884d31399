package com.obbedex.business.eshop.module.order.bean2;

import java.util.List;

/** An order as the shop page places it: the shop, the address, how it is paid, the basket (produts) and when to deliver. */
public class OrgUserOrderView {
    private Long orgId;
    private Integer orgType;
    private Long addressId;
    private String payType;
    private String userOpenId4pay;
    private List<OrderGoodsBean> produts;
    private Long deliveryDay;
    private String timeType;
    private String desc1;

    public Long getOrgId() {
        return orgId;
    }

    public Integer getOrgType() {
        return orgType;
    }

    public Long getAddressId() {
        return addressId;
    }

    public String getPayType() {
        return payType;
    }

    public String getUserOpenId4pay() {
        return userOpenId4pay;
    }

    public List<OrderGoodsBean> getProduts() {
        return produts;
    }

    public Long getDeliveryDay() {
        return deliveryDay;
    }

    public String getTimeType() {
        return timeType;
    }

    public String getDesc1() {
        return desc1;
    }
}
