/*
 * Groups a courier's receipt lines with the actual amount paid and a delivery note in one plain
 * bean with no logic. The receipts list is stored and returned as the same reference the caller
 * supplies, and nothing here checks or totals it.
 */
package com.obbedex.business.eshop.module.courier.vo;

import com.obbedex.business.eshop.common.vo.BaseVO;

import java.util.List;

public class CourierReceiptOrderView extends BaseVO {

    private List<CourierOrderReceiptDetailView> receipts;

    private Double actualPayment;   //实付金额

    private String desc1;//配送备注


    public List<CourierOrderReceiptDetailView> getReceipts() {
        return receipts;
    }

    public void setReceipts(List<CourierOrderReceiptDetailView> receipts) {
        this.receipts = receipts;
    }

    public Double getActualPayment() {
        return actualPayment;
    }

    public void setActualPayment(Double actualPayment) {
        this.actualPayment = actualPayment;
    }

    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }
}
