/*
 * Copies an org entity's id, name and address parts into a view. The constructor leaves
 * orgInfoType null, so callers set it separately through setOrgInfoType.
 */
package com.obbedex.business.eshop.module.APP.vo;

import com.obbedex.walnut.basicservice.module.org.base.OrgInfoEntity;

/** An org (shop or corp) a courier works for; orgInfoType is its OrgTypeEnum index. */
public class OrgInfoView {
    private Long id;
    private String name;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Stays null unless setOrgInfoType is called, because the constructor does not read a type
     * from the entity.
     */
    private Integer orgInfoType;

    public OrgInfoView(OrgInfoEntity org) {
        id = org.getId();
        name = org.getName();
        province = org.getProvince();
        city = org.getCity();
        district = org.getDistrict();
        address = org.getAddress();
    }

    public void setOrgInfoType(Integer orgInfoType) {
        this.orgInfoType = orgInfoType;
    }
}
