package com.obbedex.business.eshop.common.vo;

/** Base of the e-shop's views: the org (shop or corp) a view belongs to. */
public class BaseVO {
    private Long orgId;
    private Integer orgType;

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Integer getOrgType() {
        return orgType;
    }

    public void setOrgType(Integer orgType) {
        this.orgType = orgType;
    }
}
