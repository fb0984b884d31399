/*
 * Builds a product detail view from an OrgProductEntity, adding images, description, receipt flag,
 * origin, weight and expiry date on top of the shared fields from copyGoodsInfo. It also derives a
 * displayed sales count and a decimal price.
 */
package com.obbedex.business.eshop.module.product.view2;

import com.obbedex.business.eshop.module.product.view.GoodsIntroView;
import com.obbedex.walnut.basicservice.module.product.entity.OrgProductEntity;

public class OrgProductDetailView extends GoodsIntroView {
    private String descImgJson;
    private String productRegion;
    private String weight;
    private String expiryDate;
    private Integer count;
    private Integer isReceipt;
    private String desc1;

    public OrgProductDetailView() { }

    public OrgProductDetailView(OrgProductEntity entity) {
        // copyGoodsInfo runs first, so the setters below overwrite any shared fields it also
        // filled, such as the head image, sales count and price.
        copyGoodsInfo(entity, null);
        setHeadImg(entity.getHeadImg());
        setDesc1(entity.getDesc1());
        setIsReceipt(entity.getIsReceipt());
        setHeadImgJson(entity.getHeadImgJson());
        setDescImgJson(entity.getDescImgJson());
        // The displayed sales figure is the sum of the two counters, for example 30 + 12 = 42.
        // Both getters must return non-null values, or unboxing throws.
        setSalesCount(entity.getViewsalesCount() + entity.getSalesVolume());
        setProductRegion(entity.getProductRegion());
        setWeight(entity.getWeight());
        setExpiryDate(entity.getExpiryDate());
        Long price = entity.getPrice();
        // The price is stored in hundredths: 1999 becomes 19.99. A null price throws on unboxing.
        setPrice(price * 1.0/ 100);
    }

	public String getDesc1() {
		return desc1;
	}

	public void setDesc1(String desc1) {
		this.desc1 = desc1;
	}

	public String getDescImgJson() {
        return descImgJson;
    }

    public Integer getIsReceipt() {
        return isReceipt;
    }

    public void setIsReceipt(Integer isReceipt) {
        this.isReceipt = isReceipt;
    }

    public void setDescImgJson(String descImgJson) {
        this.descImgJson = descImgJson;
    }

    public String getProductRegion() {
        return productRegion;
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * Both accessors use this class's own count field in place of the inherited one. The
     * constructor never sets this field, so it reads null until setCount is called.
     */
    @Override
    public Integer getCount() {
        return count;
    }

    @Override
    public void setCount(Integer count) {
        this.count = count;
    }

}
