package com.obbedex.business.eshop.module.org.bean;

/** The courier app's request to go on (0) or off duty. */
public class CourierUserView2 {
    private Integer isWork;

    public Integer getIsWork() {
        return isWork;
    }
}
