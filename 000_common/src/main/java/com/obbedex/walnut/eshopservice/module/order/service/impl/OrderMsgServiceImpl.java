/*
 * Builds WeChat template messages for three order events: the order placed, a courier starting
 * delivery, and the order delivered. Each factory starts from create, which fills the first line,
 * keyword1 with the order code and the remark, then adds keyword2 and keyword3, whose content
 * differs per event, so the keys must match the template the sender uses. Nothing is sent here,
 * and the class holds no state.
 */
package com.obbedex.walnut.eshopservice.module.order.service.impl;

import com.obbedex.walnut.basicservice.module.org.base.OrgInfoEntity;
import com.obbedex.walnut.basicservice.module.user.entity.CourierUserEntity;
import com.obbedex.walnut.basicservice.module.wechat.bean.WechatTemplateMsg;
import com.obbedex.walnut.eshopservice.module.order.entity.CourierOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderBaseEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;

import java.util.List;

/**
 * The WeChat template messages telling a customer about an order; the sender picks the template.
 */
public final class OrderMsgServiceImpl {
    /**
     * Static helpers only; no instances.
     */
    private OrderMsgServiceImpl() {
    }

    private static WechatTemplateMsg create(String first, OrderBaseEntity order, String remark) {
        WechatTemplateMsg msg = new WechatTemplateMsg();
        msg.setFirst(first);
        msg.getItems().put("keyword1", order.getCode());
        msg.setRemark(remark);
        return msg;
    }

    private static String goods(List<OrderProductEntity> products) {
        StringBuilder names = new StringBuilder();
        for (OrderProductEntity product : products) {
            // Lines are joined with a full-width comma, each as name x count, so goods A of 2 and
            // B of 1 give "A x2，B x1"; an empty list gives an empty string.
            names.append(names.length() > 0 ? "，" : "").append(product.getGoodsName()).append(" x").append(product.getCount());
        }
        return names.toString();
    }

    public static WechatTemplateMsg createNewOrderMsg(OrgInfoEntity org, OrderBaseEntity order, List<OrderProductEntity> products) {
        WechatTemplateMsg msg = create("您在" + org.getName() + "的订单已提交", order, "我们会尽快为您配送");
        msg.getItems().put("keyword2", goods(products));
        // Payment is in hundredths and printed by double-to-string: 1250 shows as 12.5元 and 1200
        // as 12.0元.
        msg.getItems().put("keyword3", order.getPayment() / 100.0 + "元");
        return msg;
    }

    public static WechatTemplateMsg createDispatch4StartTips(OrgInfoEntity org, OrderBaseEntity order, CourierOrderEntity courierOrder,
                                                             CourierUserEntity courier, List<OrderProductEntity> products) {
        WechatTemplateMsg msg = create(org.getName() + "的配送员已接单，正在为您配送", order, "请保持电话畅通");
        msg.getItems().put("keyword2", courier.getUserName() + " " + courier.getMobile());
        msg.getItems().put("keyword3", goods(products));
        return msg;
    }

    public static WechatTemplateMsg createDispatchFinishTips(OrgInfoEntity org, OrderBaseEntity order, CourierOrderEntity courierOrder,
                                                             CourierUserEntity courier) {
        WechatTemplateMsg msg = create("您在" + org.getName() + "的订单已送达", order, "感谢您的惠顾，欢迎评价");
        msg.getItems().put("keyword2", courier.getUserName() + " " + courier.getMobile());
        // Here keyword3 is the courier order's code, not the goods.
        msg.getItems().put("keyword3", courierOrder.getCode());
        return msg;
    }
}
