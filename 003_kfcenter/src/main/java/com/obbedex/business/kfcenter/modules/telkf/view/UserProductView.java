package com.obbedex.business.kfcenter.modules.telkf.view;

import com.obbedex.data.kfcenter.zeroc.kfeshop.eshopOrderInfo;

import org.apache.commons.lang3.StringUtils;

/**
 * The product part of a shop order line from the centre's feed.
 */
public class UserProductView {
    private final eshopOrderInfo _info;

    public UserProductView(eshopOrderInfo info) {
        _info = info;
    }

    /** A caller, a shop and a product name to voice. */
    public boolean isValid() {
        return StringUtils.isNotEmpty(_info.userTel) && getShopId() != null && StringUtils.isNotBlank(_info.goodsName);
    }

    public String getUserTel() {
        return _info.userTel;
    }

    /** The shop, or null when the line names none. */
    public Long getShopId() {
        return _info.shopId > 0 ? _info.shopId : null;
    }

    public String getProductName() {
        return _info.goodsName;
    }

    public Long getShopProductId() {
        return _info.goodsId;
    }

    public Long getBrandId() {
        return _info.brandId;
    }

    public String getBrandName() {
        return _info.brandName;
    }

    public String getSpecification() {
        return _info.specs;
    }
}
