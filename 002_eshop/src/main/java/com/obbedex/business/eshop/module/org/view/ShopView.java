package com.obbedex.business.eshop.module.org.view;

import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;

/** A shop as the shop pages show it: its company (orgId, orgType), its phone and, near a point, its distance. */
public class ShopView extends CorpView {
    private Long orgId;
    private Integer orgType;
    private String code;
    private Double distance;

    public static ShopView copy2View(ShopInfoEntity shop) {
        ShopView v = new ShopView();
        v.copyOrg(shop);
        v.orgId = shop.getOrgId();
        v.orgType = shop.getOrgType();
        v.code = shop.getCode();
        v.telephone = shop.getTelephone();
        v.distance = shop.getDistance();
        return v;
    }
}
