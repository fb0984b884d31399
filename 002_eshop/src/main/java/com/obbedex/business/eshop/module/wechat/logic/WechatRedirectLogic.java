/*
 * Builds the comment page URL for a courier order. The order is looked up by its code, an
 * exception is thrown if it is missing, and the code is appended as a query parameter to the
 * configured comment page. The URL comes back inside an OK response.
 */
package com.obbedex.business.eshop.module.wechat.logic;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.obbedex.business.eshop.common.response.Response;
import com.obbedex.walnut.eshopservice.module.order.entity.CourierOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.service.ICourierOrderService;

@Singleton
public class WechatRedirectLogic {


    @Inject
    @Named("APP.GLOBAL.CONF")
    private ImmutableMap<String, String> conf;

    @Inject
    private ICourierOrderService eshopCourierOrderService;

    /**
     * 生成物流单点评页地址
     */
    public Response customerComment(String courierOrder) {
        CourierOrderEntity order = eshopCourierOrderService.getOrderByCode(courierOrder);
        if (order == null) {
            throw new RuntimeException("物流单不存在");
        }
        String commentUrl = conf.get("customer.courierorder.comment.index");
        // The separator depends on whether the configured URL already has a query. For example,
        // "…/index?x=1" becomes "…/index?x=1&code=C1", and "…/index" becomes "…/index?code=C1".
        if (commentUrl.contains("?")) {
            commentUrl += "&code=" + courierOrder;
        } else {
            commentUrl += "?code=" + courierOrder;
        }
        return Response.OK2(commentUrl);
    }
}
