/*
 * Reads one eshopOrderInfo from the centre's feed in three ways: as a habit entity through
 * toEntity, as its product part through UserProductView, and as its address part through
 * UserAddressView. All three use the same info object, set once in the constructor.
 */
package com.obbedex.business.kfcenter.modules.telkf.view;

import com.obbedex.business.kfcenter.modules.telkf.db.entity.UserHabitsEntity;
import com.obbedex.data.kfcenter.zeroc.kfeshop.eshopOrderInfo;

/**
 * A shop order line from the centre's feed, read as the caller's habit and its product and address parts.
 */
public class UserHabitsView {
    private final eshopOrderInfo _info;
    private final UserProductView _brandView;
    private final UserAddressView _userAddressView;

    public UserHabitsView(eshopOrderInfo info) {
        _info = info;
        // No copy is made, so a change to info shows in every view.
        _brandView = new UserProductView(info);
        _userAddressView = new UserAddressView(info);
    }

    public UserProductView getBrandView() {
        return _brandView;
    }

    public UserAddressView getUserAddressView() {
        return _userAddressView;
    }

    public String getBrandName() {
        return _info.brandName;
    }

    public String getTitle() {
        return _info.title;
    }

    public String getAddress() {
        return _info.address;
    }

    public UserHabitsEntity toEntity() {
        UserHabitsEntity e = new UserHabitsEntity();
        e.setUserTel(_info.userTel);
        // Goes through the product view, so a shop id of zero or less is stored as null;
        // UserAddressView.getShopId would return it unchanged.
        e.setShopId(_brandView.getShopId());
        e.setSurname(_info.surname);
        e.setSex(_info.sex);
        // The feed's addressId goes into districtId, matching UserAddressView.getDistrictId.
        e.setDistrictId(_info.addressId);
        e.setProvince(_info.province);
        e.setCity(_info.city);
        e.setDistrict(_info.district);
        e.setSniper(_info.sniper);
        e.setTitle(_info.title);
        e.setAddress(_info.address);
        e.setLat(_info.lat);
        e.setLng(_info.lng);
        e.setShopProductId(_info.goodsId);
        e.setProductName(_info.goodsName);
        e.setBrandId(_info.brandId);
        e.setBrandName(_info.brandName);
        e.setSpecification(_info.specs);
        e.setCount(_info.count);
        return e;
    }
}
