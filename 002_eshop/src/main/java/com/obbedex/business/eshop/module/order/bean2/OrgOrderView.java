/*
 * Builds an order view from an order entity and its product rows. Plain fields are copied as they
 * are, and the payment, post fee and total are turned from fen into yuan. Each product row becomes
 * an OrderProductView. The delivery records are attached afterwards through setCourierOrders.
 */
package com.obbedex.business.eshop.module.order.bean2;

import com.obbedex.business.eshop.module.courier.vo.CourierOrderBaseView;
import com.obbedex.business.eshop.module.order.view.OrderProductView;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderBaseEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;

import java.util.ArrayList;
import java.util.List;

/** An order with its lines (amounts in yuan) and, once dispatched, its deliveries. */
public class OrgOrderView {
    private String code;
    private Long orgId;
    private String payType;
    private String payStatus;
    private Integer progressStatus;
    private Double payment;
    private Double postFee;
    private Double totalFee;
    private Long customerAddressid;
    private String customerName;
    private String customerTelephone;
    private String customerFormatAddress;
    private String customerAddress;
    private Long deliveryDay;
    private String deliverHour;
    private Integer isComment;
    private String desc1;
    private Long payTime;
    private Long createTime;
    /**
     * Starts empty, so a null product list from the caller still yields an empty list rather than
     * null.
     */
    private List<OrderProductView> products = new ArrayList<>();
    /**
     * Stays null until setCourierOrders is called.
     */
    private List<CourierOrderBaseView> courierOrders;

    public OrgOrderView(OrderBaseEntity order, List<OrderProductEntity> orderProducts) {
        code = order.getCode();
        orgId = order.getOrgId();
        payType = order.getPayType();
        payStatus = order.getPayStatus();
        progressStatus = order.getProgressStatus();
        // For example, a stored 1250 becomes 12.5.
        payment = yuan(order.getPayment());
        postFee = yuan(order.getPostFee());
        totalFee = yuan(order.getTotalFee());
        customerAddressid = order.getCustomerAddressid();
        customerName = order.getCustomerName();
        customerTelephone = order.getCustomerTelephone();
        customerFormatAddress = order.getCustomerFormatAddress();
        customerAddress = order.getCustomerAddress();
        deliveryDay = order.getDeliveryDay();
        deliverHour = order.getDeliverHour();
        isComment = order.getIsComment();
        desc1 = order.getDesc1();
        payTime = order.getPayTime();
        createTime = order.getCreateTime();
        // A null product list is skipped rather than iterated.
        if (orderProducts != null) {
            for (OrderProductEntity product : orderProducts) {
                products.add(new OrderProductView(product));
            }
        }
    }

    /**
     * Dividing by 100.0 keeps the fraction, so 1999 gives 19.99 where integer division would give
     * 19. A null amount passes through as null.
     */
    private static Double yuan(Long fen) {
        return fen == null ? null : fen / 100.0;
    }

    public void setCourierOrders(List<CourierOrderBaseView> courierOrders) {
        this.courierOrders = courierOrders;
    }
}
