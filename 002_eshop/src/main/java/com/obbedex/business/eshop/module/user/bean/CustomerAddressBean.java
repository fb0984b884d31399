/*
 * Carries an address submitted by the shop page, each field exposed through a getter only. The
 * rule that a missing id means a new address is left to the code that reads this bean and is not
 * checked here.
 */
package com.obbedex.business.eshop.module.user.bean;

/** A delivery address as the shop page sends it (coordinates in degrees); no id adds one. */
public class CustomerAddressBean {
    /**
     * Null when the page adds an address rather than editing an existing one.
     */
    private Long id;
    private String name;
    private String telephone;
    private String province;
    private String city;
    private String district;
    private String title;
    private String sniper;
    private String address;
    private String formatAddress;
    private Integer isDefault;
    /**
     * Holds degrees as sent. The views divide stored coordinates by a million to get degrees, so
     * code that stores these values must scale them the other way.
     */
    private Double lat;
    private Double lng;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTitle() {
        return title;
    }

    public String getSniper() {
        return sniper;
    }

    public String getAddress() {
        return address;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
