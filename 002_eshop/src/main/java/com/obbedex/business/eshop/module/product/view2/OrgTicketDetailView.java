/*
 * Builds a ticket detail view from an OrgTicketEntity: shared fields come from copyGoodsInfo, then
 * the view adds the background URL, per-unit text, specs, and head and description image JSON.
 */
package com.obbedex.business.eshop.module.product.view2;

import com.obbedex.business.eshop.module.product.view.GoodsIntroView;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.entity.OrgTicketEntity;

public class OrgTicketDetailView extends GoodsIntroView {
	private String bgurl;
	private String perunit;
	private String specs;
	private String descImgJson;
	private String desc1;

	public OrgTicketDetailView() { }

	public OrgTicketDetailView(OrgTicketEntity entity) {
		copyGoodsInfo(entity, null);
		this.bgurl = entity.getBgurl();
		// The head-image JSON comes from the ticket's goods head image, and the description image
		// JSON comes from its goods description JSON, not from fields named like the view's own.
		setHeadImgJson(entity.getGoodsHeadImg());
		this.perunit = entity.getPerunit();
		this.specs = entity.getSpecs();
		this.descImgJson = entity.getGoodsDescImgJson();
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

	/**
	 * The constructor does not fill desc1, so it stays null unless setDesc1 is called.
	 */
	public String getDesc1() {
		return desc1;
	}

	public void setDesc1(String desc1) {
		this.desc1 = desc1;
	}

	public String getDescImgJson() {
		return descImgJson;
	}

	public void setDescImgJson(String descImgJson) {
		this.descImgJson = descImgJson;
	}
}
