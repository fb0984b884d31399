/*
 * Persistent record of one courier receipt for an order line, mapped to table
 * t_courier_order_receipt. EshopModuleFactory registers it in its DB module, together with
 * ICourierOrderReceiptDao and ICourierOrderReceiptService. Beside the ids, the record keeps its
 * own copy of courier, product and brand details, along with counts, a receipt position, a status
 * and a creation time. All fields are boxed, so any field that has not been set reads as null.
 */
package com.obbedex.walnut.eshopservice.module.courier.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * What a courier delivered and took back for one order line.
 */
@Entity
@Table(name = "t_courier_order_receipt")
public class CourierOrderReceiptEntity extends AutoIdEntity {
    /**
     * orgId and orgType together identify the owner; findReceiptByCode filters on both, plus
     * courierCode.
     */
    private Long orgId;
    private Integer orgType;
    /**
     * Courier fields are held on the receipt row itself: code, id, name and telephone are stored
     * as they are set and are not looked up from the id.
     */
    private String courierCode;
    private Long courierId;
    private String courierName;
    private String courierTelephone;
    /**
     * Links the receipt to its order line by id.
     */
    private Long orderProductId;
    /**
     * Product fields are held on the receipt row itself; the entity keeps no reference object to
     * the product.
     */
    private Long goodsId;
    private Integer goodsType;
    private String productName;
    private String productHeadimg;
    /**
     * Brand id, with the brand's name and head image copied next to it.
     */
    private Long brandId;
    private String brandName;
    private String brandHeadimg;
    /**
     * Unit and specs are free text.
     */
    private String perunit;
    private String specs;
    /**
     * Price as a Long; this class sets no unit or scale.
     */
    private Long price;
    /**
     * Five separate counts: bought, real, received, received as tickets, and owed. Each is set on
     * its own, and the entity never computes one from the others.
     */
    private Integer buyCount;
    private Integer realCount;
    private Integer receiptCount;
    private Integer receiptTicketcount;
    private Integer oweCount;
    /**
     * Free-text note.
     */
    private String desc1;
    /**
     * Latitude and longitude of the receipt, each stored as a Long rather than a decimal degree,
     * so whoever writes them and whoever reads them must use the same scaling.
     */
    private Long receiptLat;
    private Long receiptLng;
    /**
     * Receipt status; this class defines no values for it.
     */
    private Integer nstatus;
    /**
     * Creation time as a Long, set by whoever builds the receipt rather than by the entity.
     */
    private Long createTime;

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Integer getOrgType() {
        return orgType;
    }

    public void setOrgType(Integer orgType) {
        this.orgType = orgType;
    }

    public String getCourierCode() {
        return courierCode;
    }

    public void setCourierCode(String courierCode) {
        this.courierCode = courierCode;
    }

    public Long getCourierId() {
        return courierId;
    }

    public void setCourierId(Long courierId) {
        this.courierId = courierId;
    }

    public String getCourierName() {
        return courierName;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public String getCourierTelephone() {
        return courierTelephone;
    }

    public void setCourierTelephone(String courierTelephone) {
        this.courierTelephone = courierTelephone;
    }

    public Long getOrderProductId() {
        return orderProductId;
    }

    public void setOrderProductId(Long orderProductId) {
        this.orderProductId = orderProductId;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(Integer goodsType) {
        this.goodsType = goodsType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductHeadimg() {
        return productHeadimg;
    }

    public void setProductHeadimg(String productHeadimg) {
        this.productHeadimg = productHeadimg;
    }

    public Long getBrandId() {
        return brandId;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandHeadimg() {
        return brandHeadimg;
    }

    public void setBrandHeadimg(String brandHeadimg) {
        this.brandHeadimg = brandHeadimg;
    }

    public String getPerunit() {
        return perunit;
    }

    public void setPerunit(String perunit) {
        this.perunit = perunit;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public Integer getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(Integer buyCount) {
        this.buyCount = buyCount;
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

    public Integer getOweCount() {
        return oweCount;
    }

    public void setOweCount(Integer oweCount) {
        this.oweCount = oweCount;
    }

    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public Long getReceiptLat() {
        return receiptLat;
    }

    public void setReceiptLat(Long receiptLat) {
        this.receiptLat = receiptLat;
    }

    public Long getReceiptLng() {
        return receiptLng;
    }

    public void setReceiptLng(Long receiptLng) {
        this.receiptLng = receiptLng;
    }

    public Integer getNstatus() {
        return nstatus;
    }

    public void setNstatus(Integer nstatus) {
        this.nstatus = nstatus;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
