/*
 * Builds a flat view of one courier receipt record from a CourierOrderReceiptEntity. The static
 * copy2View fills it. It copies identifiers, product and brand descriptions and the quantity
 * fields across, renames a few of them, and fixes productId at 0. It also turns the stored receipt
 * coordinates into doubles by dividing them by GeoUtils.SCALE. The other members are plain
 * accessors, and the org ones override BaseVO's so that BaseVO-typed code reaches this class's own
 * fields.
 */
package com.obbedex.business.eshop.module.courier.vo;

import com.obbedex.business.eshop.common.vo.BaseVO;
import com.obbedex.walnut.basicservice.common.utils.GeoUtils;
import com.obbedex.walnut.eshopservice.module.courier.entity.CourierOrderReceiptEntity;

public class CourierOrderReceiptView2 extends BaseVO {
    private Long id;
    private Long shopId;
    private Long orgId;
    private Integer orgType;
    private String courierCode;
    private Long orderProductId;//订单商品ID
    private Integer buyCount;//订购数量
    private Long shopProductid;//商家产品ID
    private Long productId;//产品ID
    private String productName;
    private String productHeadimg;
    private String brandName;
    private String brandHeadimg;
    private String perunitName;
    private String specsName;
    private Integer realCount;
    private Integer receiptCount;
    private Integer receiptTicketcount;
    private Integer oweCount;
    private String desc1;
    private Double receiptLat;
    private Double receiptLng;



    /**
     * Needs a non-null entity, since o is dereferenced on the first copy. Each call returns a new
     * view, and a field the entity leaves null stays null here, except productId, which is always
     * 0.
     */
    public static CourierOrderReceiptView2 copy2View(CourierOrderReceiptEntity o){
        CourierOrderReceiptView2 v = new CourierOrderReceiptView2();
        v.setId(o.getId());
        // shopId is read from the entity's orgId, so in a view built here shopId and orgId always
        // hold the same value.
        v.setShopId(o.getOrgId());
        v.setOrgId(o.getOrgId());
        v.setOrgType(o.getOrgType());
        v.setCourierCode(o.getCourierCode());
        v.setOrderProductId(o.getOrderProductId());
        v.setBuyCount(o.getBuyCount());
        // The entity's goodsId becomes shopProductid. productId is set to 0L instead of being read
        // from the entity, so in a view from copy2View it carries no entity data.
        v.setShopProductid(o.getGoodsId());
        v.setProductId(0L);
        v.setProductName(o.getProductName());
        v.setProductHeadimg(o.getProductHeadimg());
        v.setBrandHeadimg(o.getBrandHeadimg());
        v.setBrandName(o.getBrandName());
        // The entity's perunit and specs values go into the fields named perunitName and
        // specsName.
        v.setPerunitName(o.getPerunit());
        v.setSpecsName(o.getSpecs());
        v.setRealCount(o.getRealCount());
        v.setReceiptCount(o.getReceiptCount());
        v.setReceiptTicketcount(o.getReceiptTicketcount());
        v.setOweCount(o.getOweCount());
        v.setDesc1(o.getDesc1());
        // Latitude and longitude are checked separately, so one can be converted while the other
        // stays null. A null stays null in the view rather than becoming 0. The 1.0 factor makes
        // the division floating-point, so a stored value N gives N / GeoUtils.SCALE with its
        // fraction kept, not truncated.
        if(o.getReceiptLat()!=null){
            double lat = o.getReceiptLat()*(1.0)/ GeoUtils.SCALE;
            v.setReceiptLat(lat);
        }
        if(o.getReceiptLng()!=null){
            double lng = o.getReceiptLng()*(1.0)/ GeoUtils.SCALE;
            v.setReceiptLng(lng);
        }

        return v;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    /**
     * Overrides BaseVO, so code holding this object as a BaseVO reads and writes this class's
     * orgId and orgType fields.
     */
    @Override
    public Long getOrgId() {
        return orgId;
    }

    @Override
    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    @Override
    public Integer getOrgType() {
        return orgType;
    }

    @Override
    public void setOrgType(Integer orgType) {
        this.orgType = orgType;
    }

    public String getCourierCode() {
        return courierCode;
    }

    public Long getOrderProductId() {
        return orderProductId;
    }

    public void setOrderProductId(Long orderProductId) {
        this.orderProductId = orderProductId;
    }

    public void setCourierCode(String courierCode) {
        this.courierCode = courierCode;
    }

    public Integer getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(Integer buyCount) {
        this.buyCount = buyCount;
    }

    public Long getShopProductid() {
        return shopProductid;
    }

    public void setShopProductid(Long shopProductid) {
        this.shopProductid = shopProductid;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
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

    public String getPerunitName() {
        return perunitName;
    }

    public void setPerunitName(String perunitName) {
        this.perunitName = perunitName;
    }

    public String getSpecsName() {
        return specsName;
    }

    public void setSpecsName(String specsName) {
        this.specsName = specsName;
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
}
