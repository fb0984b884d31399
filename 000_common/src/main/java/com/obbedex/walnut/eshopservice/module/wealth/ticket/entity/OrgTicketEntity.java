/*
 * Persistent ticket record kept in t_org_ticket. It inherits its id, name and org getters from
 * GoodsInfoEntity. OrgTicketServiceImpl.toOrderProduct copies its name, head image, unit, specs
 * and price into an order line. UserTicketServiceImpl.createTicketLog copies its id, name and org
 * into a ticket log.
 */
package com.obbedex.walnut.eshopservice.module.wealth.ticket.entity;

import com.obbedex.walnut.basicservice.module.product.entity.GoodsInfoEntity;

import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A ticket an org sells: one unit of its goods per ticket; count is a quantity in an order (not stored).
 */
@Entity
@Table(name = "t_org_ticket")
public class OrgTicketEntity extends GoodsInfoEntity {
    /**
     * toOrderProduct does not read this field; it uses the ticket's own id as the order line's
     * goods id.
     */
    private Long goodsId;
    private Integer goodsType;
    /**
     * Used as the unit price of the order line built from this ticket.
     */
    private Long price;
    private String bgurl;
    /**
     * perunit and specs are copied unchanged onto the order line.
     */
    private String perunit;
    private String specs;
    /**
     * Becomes the goods head image of the order line; coupons supply headImg for the same purpose.
     */
    private String goodsHeadImg;
    private String goodsDescImgJson;
    private Long salesCount;
    private Integer count;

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

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public String getBgurl() {
        return bgurl;
    }

    public void setBgurl(String bgurl) {
        this.bgurl = bgurl;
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

    public String getGoodsHeadImg() {
        return goodsHeadImg;
    }

    public void setGoodsHeadImg(String goodsHeadImg) {
        this.goodsHeadImg = goodsHeadImg;
    }

    public String getGoodsDescImgJson() {
        return goodsDescImgJson;
    }

    public void setGoodsDescImgJson(String goodsDescImgJson) {
        this.goodsDescImgJson = goodsDescImgJson;
    }

    public Long getSalesCount() {
        return salesCount;
    }

    public void setSalesCount(Long salesCount) {
        this.salesCount = salesCount;
    }

    @Transient
    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
