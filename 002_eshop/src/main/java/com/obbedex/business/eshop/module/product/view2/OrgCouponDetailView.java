/*
 * Builds a coupon detail view from an OrgCouponEntity: shared goods fields come from
 * copyGoodsInfo, then the view fills in coupon-only fields such as limit count, status,
 * background, text colour and amount.
 */
package com.obbedex.business.eshop.module.product.view2;

import com.obbedex.business.eshop.module.product.view.GoodsIntroView;
import com.obbedex.walnut.basicservice.common.constants.GoodsTypeEnum;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.entity.OrgCouponEntity;

public class OrgCouponDetailView extends GoodsIntroView {
	private Integer limitCount;
	private Integer nstate;
	private String bgurl;
	private String textColor;
	private Double money;
	private String desc1;

	public OrgCouponDetailView() { }

	public OrgCouponDetailView(OrgCouponEntity entity) {
		// No org user is passed, so copyGoodsInfo fills only the goods-level fields. The goods
		// type is then forced to the coupon index.
		copyGoodsInfo(entity, null);
		setGoodsType(GoodsTypeEnum.coupon.getIndex());
		limitCount = entity.getLimitCount();
		nstate = entity.getNstatus();
		bgurl = entity.getBgurl();
		// Clears the head-image JSON, so a coupon detail never carries one, whatever copyGoodsInfo
		// left there.
		setHeadImgJson(null);
		textColor = entity.getTextColor();
		// The amount is stored in hundredths and shown as a decimal: 1250 becomes 12.5. getMoney()
		// must not return null, or unboxing throws.
		money = entity.getMoney().longValue() * 1.0 / 100;

		desc1 = entity.getDesc1();
	}

	public Integer getLimitCount() {
		return limitCount;
	}

	public void setLimitCount(Integer limitCount) {
		this.limitCount = limitCount;
	}

	public Integer getNstate() {
		return nstate;
	}

	public void setNstate(Integer nstate) {
		this.nstate = nstate;
	}

	public String getBgurl() {
		return bgurl;
	}

	public void setBgurl(String bgurl) {
		this.bgurl = bgurl;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public Double getMoney() {
		return money;
	}

	public void setMoney(Double money) {
		this.money = money;
	}

	public String getDesc1() {
		return desc1;
	}

	public void setDesc1(String desc1) {
		this.desc1 = desc1;
	}
}
