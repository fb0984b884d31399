/*
 * Holds one line of a courier receipt for an order product: flags, the real and received counts, a
 * note, receipt latitude and longitude, and optional attached product and order-product objects.
 * It is a plain bean with no logic; callers fill it through its setters, and it is carried in the
 * receipts list of CourierReceiptOrderView. Nothing here converts or checks values, so their units
 * and ranges are whatever the filling code supplies.
 */
package com.obbedex.business.eshop.module.courier.vo;

import com.obbedex.business.eshop.common.vo.BaseVO;
import com.obbedex.business.eshop.module.product.view2.OrgProductDetailView;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;

public class CourierOrderReceiptDetailView extends BaseVO {
    private Long id;
    /**
     * The field and its accessors keep the spelling orderPruductId, so the bean property name is
     * orderPruductId; renaming the getter or setter changes that name for any code that reads the
     * property by name.
     */
    private Long orderPruductId;
    /**
     * isCourier and isReceipt are Integer flags whose values the class never checks, so null, 0 or
     * any other number is stored and returned unchanged.
     */
    private Integer isCourier;
    private Integer isReceipt;
    private Integer realCount;
    private Integer receiptCount;
    private Integer receiptTicketcount;


    private String desc1;

    /**
     * Stored exactly as set; unlike CourierOrderReceiptView2.copy2View, nothing here divides by
     * GeoUtils.SCALE, so the caller chooses the scale.
     */
    private Double receiptLat;
    private Double receiptLng;


    /**
     * product and orderProduct stay null unless a caller attaches them with their setters.
     */
    private OrgProductDetailView product;
    private OrderProductEntity orderProduct;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrderPruductId() {
        return orderPruductId;
    }

    public Integer getIsReceipt() {
        return isReceipt;
    }

    public void setIsReceipt(Integer isReceipt) {
        this.isReceipt = isReceipt;
    }

    public void setOrderPruductId(Long orderPruductId) {
        this.orderPruductId = orderPruductId;
    }

    public Integer getRealCount() {
        return realCount;
    }

    public void setRealCount(Integer realCount) {
        this.realCount = realCount;
    }

    public Integer getReceiptCount() {
        return receiptCount;
    }

    public void setReceiptCount(Integer receiptCount) {
        this.receiptCount = receiptCount;
    }

    public Integer getReceiptTicketcount() {
        return receiptTicketcount;
    }

    public void setReceiptTicketcount(Integer receiptTicketcount) {
        this.receiptTicketcount = receiptTicketcount;
    }

    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public Double getReceiptLat() {
        return receiptLat;
    }

    public void setReceiptLat(Double receiptLat) {
        this.receiptLat = receiptLat;
    }

    public Double getReceiptLng() {
        return receiptLng;
    }

    public void setReceiptLng(Double receiptLng) {
        this.receiptLng = receiptLng;
    }

    public Integer getIsCourier() {
        return isCourier;
    }

    public void setIsCourier(Integer isCourier) {
        this.isCourier = isCourier;
    }

    public OrgProductDetailView getProduct() {
        return product;
    }

    public void setProduct(OrgProductDetailView product) {
        this.product = product;
    }

    public OrderProductEntity getOrderProduct() {
        return orderProduct;
    }

    public void setOrderProduct(OrderProductEntity orderProduct) {
        this.orderProduct = orderProduct;
    }
}
