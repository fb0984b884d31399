package com.obbedex.business.kfcenter.modules.telkf.view;

import com.obbedex.data.kfcenter.zeroc.kfeshop.eshopOrderInfo;

import org.apache.commons.lang3.StringUtils;

/**
 * The delivery address part of a shop order line from the centre's feed.
 */
public class UserAddressView {
    private final eshopOrderInfo _info;

    public UserAddressView(eshopOrderInfo info) {
        _info = info;
    }

    /** A caller, a shop and an address to voice. */
    public boolean isValid() {
        return StringUtils.isNotEmpty(_info.userTel) && _info.shopId > 0 && StringUtils.isNotBlank(_info.address);
    }

    public String getUserTel() {
        return _info.userTel;
    }

    public Long getShopId() {
        return _info.shopId;
    }

    public String getAddress() {
        return _info.address;
    }

    /** The feed's 12th member (the centre sends the customer address id there). */
    public Long getDistrictId() {
        return _info.addressId;
    }

    public String getProvince() {
        return _info.province;
    }

    public String getCity() {
        return _info.city;
    }

    public String getDistrict() {
        return _info.district;
    }

    public String getTitle() {
        return _info.title;
    }

    public String getSniper() {
        return _info.sniper;
    }

    public Long getLng() {
        return _info.lng;
    }

    public Long getLat() {
        return _info.lat;
    }
}
