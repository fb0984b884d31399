/*
 * copy2View turns a stored address entity into a view, copying the fields one for one. Only the
 * coordinates change, divided by a million into degrees. The link org id and type are carried next
 * to the address's own org id and type.
 */
package com.obbedex.business.eshop.module.user.view;

import com.obbedex.walnut.basicservice.module.user.entity.OrgUserAddressEntity;

/** A customer's delivery address; coordinates in degrees. */
public class CustomerAddressView {
    private Long id;
    private Long orgId;
    private Integer orgType;
    private String name;
    private String telephone;
    private String province;
    private String city;
    private String district;
    private String title;
    private String sniper;
    private String address;
    private String formatAddress;
    private Double lat;
    private Double lng;
    private Integer isDefault;
    private Long linkOrgId;
    private Integer linkOrgType;

    /**
     * Fields are set directly because the class has no setters. A null entity throws at the first
     * getter.
     */
    public static CustomerAddressView copy2View(OrgUserAddressEntity a) {
        CustomerAddressView v = new CustomerAddressView();
        v.id = a.getId();
        v.orgId = a.getOrgId();
        v.orgType = a.getOrgType();
        v.name = a.getName();
        v.telephone = a.getTelephone();
        v.province = a.getProvince();
        v.city = a.getCity();
        v.district = a.getDistrict();
        v.title = a.getTitle();
        v.sniper = a.getSniper();
        v.address = a.getAddress();
        v.formatAddress = a.getFormatAddress();
        // Multiplying by 1.0 makes the division floating point, so a stored 121473701 gives
        // 121.473701 rather than 121. A null coordinate stays null.
        v.lat = a.getLat() == null ? null : a.getLat() * 1.0 / 1000000;
        v.lng = a.getLng() == null ? null : a.getLng() * 1.0 / 1000000;
        v.isDefault = a.getIsDefault();
        v.linkOrgId = a.getLinkOrgId();
        v.linkOrgType = a.getLinkOrgType();
        return v;
    }
}
