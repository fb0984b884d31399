package com.obbedex.business.eshop.module.order.view;

import com.obbedex.business.eshop.module.order.bean2.OrgOrderView;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderBaseEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;

import java.util.List;

/** A shop order with its lines, as the order lists and the pay answers show it. */
public class ShopOrderView extends OrgOrderView {

    private ShopOrderView(OrderBaseEntity order, List<OrderProductEntity> orderProducts) {
        super(order, orderProducts);
    }

    public static ShopOrderView copy2View(OrderBaseEntity order, List<OrderProductEntity> orderProducts) {
        return new ShopOrderView(order, orderProducts);
    }
}
