/*
 * Defines courier operations: startup scheduling, cached per-shop courier lookup, today's product
 * counts for a courier, the latest courier order for an organisation, and pruning of a courier's
 * stored tracks.
 */
package com.obbedex.business.center.modules.courier;

import com.obbedex.walnut.basicservice.module.user.entity.CourierUserEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.CourierOrderEntity;

import java.util.List;

public interface ICourierLogic {

    void init() throws Exception;

    List<CourierUserEntity> getShopCouriers(Long shopId);

    //得到配送员当天的配送产品数量
    Long getCourierProductCount(Long courierId);

    //得到配送员当天处于sure状态的配送单中的产品数量
    Long getUnfinishedCourierOrderProductCount(Long courierId);

    CourierOrderEntity getLastCourierOrder(Long orgId, Integer orgType, Long courierId);

    void delCouriersTrack(Long courierId, int count);
}
