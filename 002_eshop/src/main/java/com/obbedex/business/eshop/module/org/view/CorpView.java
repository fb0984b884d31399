/*
 * Turns org entities into views. copy2View starts a fresh view and fills it through copyOrg, which
 * ShopView also calls for shops before adding its own fields.
 */
package com.obbedex.business.eshop.module.org.view;

import com.obbedex.walnut.basicservice.module.org.base.OrgInfoEntity;
import com.obbedex.walnut.basicservice.module.org.corp.entity.CorpInfoEntity;

/** A company (corp) as the shop pages show it; coordinates in degrees. */
public class CorpView {
    private Long id;
    private String name;
    /**
     * Package-private so that ShopView can overwrite the org's link telephone with the shop's own
     * phone after copyOrg.
     */
    String telephone;
    private String province;
    private String city;
    private String district;
    private String title;
    private String sniper;
    private String address;
    private Double lat;
    private Double lng;

    public static CorpView copy2View(CorpInfoEntity corp) {
        CorpView v = new CorpView();
        v.copyOrg(corp);
        return v;
    }

    /**
     * Copies the common org fields. Subclasses call it first and then overwrite or add fields.
     */
    void copyOrg(OrgInfoEntity org) {
        id = org.getId();
        name = org.getName();
        telephone = org.getLinkTelephone();
        province = org.getProvince();
        city = org.getCity();
        district = org.getDistrict();
        title = org.getTitle();
        sniper = org.getSniper();
        address = org.getAddress();
        // Stored coordinates are divided by a million to give degrees, and the 1.0 factor makes
        // the division floating point, so 31230416 becomes 31.230416. A null coordinate stays
        // null.
        lat = org.getLat() == null ? null : org.getLat() * 1.0 / 1000000;
        lng = org.getLng() == null ? null : org.getLng() * 1.0 / 1000000;
    }
}
