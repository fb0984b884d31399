/*
 * Supplies Ice's ValueFactory hook with empty instances of eight centerCore value classes,
 * matching the incoming type id by string equality against each class's ice_staticId. A fresh
 * object is returned for Ice to fill from the stream, and any other id gives null.
 */
package com.obbedex.data.factory;

import com.obbedex.data.center.zeroc.core.centerCore.ETelOrderRequest;
import com.obbedex.data.center.zeroc.core.centerCore.MalanMessage;
import com.obbedex.data.center.zeroc.core.centerCore.Product4Order;
import com.obbedex.data.center.zeroc.core.centerCore.ZerocResponse;
import com.obbedex.data.center.zeroc.order.centerCore.EOrderInfo4Center;
import com.obbedex.data.center.zeroc.order.centerCore.LogisticsOrderInfo4Center;
import com.obbedex.data.center.zeroc.shop.centerCore.ShopInfo4Center;
import com.obbedex.data.center.zeroc.user.centerCore.TelUserInfo4Center;
import com.zeroc.Ice.Value;
import com.zeroc.Ice.ValueFactory;

/**
 * Creates the centerCore classes. Their module spans four Java packages,
 * so Ice cannot find them from the type id alone.
 */
public class ZerocValueFactory {

    /**
     * Stateless, so one instance can serve every type id. The ids are compared in a fixed order,
     * the first match wins, and each call builds a new object.
     */
    public static class MyValueFactory implements ValueFactory {
        @Override
        public Value create(String typeId) {
            if (ZerocResponse.ice_staticId().equals(typeId)) return new ZerocResponse();
            if (MalanMessage.ice_staticId().equals(typeId)) return new MalanMessage();
            if (ETelOrderRequest.ice_staticId().equals(typeId)) return new ETelOrderRequest();
            if (Product4Order.ice_staticId().equals(typeId)) return new Product4Order();
            if (EOrderInfo4Center.ice_staticId().equals(typeId)) return new EOrderInfo4Center();
            if (LogisticsOrderInfo4Center.ice_staticId().equals(typeId)) return new LogisticsOrderInfo4Center();
            if (ShopInfo4Center.ice_staticId().equals(typeId)) return new ShopInfo4Center();
            if (TelUserInfo4Center.ice_staticId().equals(typeId)) return new TelUserInfo4Center();
            // null tells the Ice runtime that this factory has no class for the id, so that id is
            // left to the runtime's other lookups.
            return null;
        }
    }
}
