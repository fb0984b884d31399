/*
 * Groups one category with its goods for display: the category is wrapped in a MyGroupInfoView,
 * and each goods entity is turned into a GoodsIntroView through copyGoodsInfo with the same org
 * user, keeping list order.
 */
package com.obbedex.business.eshop.module.product.view;

import com.google.common.collect.Lists;
import com.obbedex.walnut.basicservice.module.product.entity.GoodsInfoEntity;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4WeixinEntity;
import com.obbedex.walnut.eshopservice.module.product.entity.GroupInfoEntity;

import java.util.List;

public class GroupGoodsView {
	private MyGroupInfoView category;
	/**
	 * Starts as an empty list, so the no-argument constructor yields an empty product list rather
	 * than null. An empty productList also leaves it empty.
	 */
	private List<GoodsIntroView> produts = Lists.newArrayList();

	public GroupGoodsView() { }

	public GroupGoodsView(GroupInfoEntity goupInfo, List<GoodsInfoEntity> productList, OrgUser4WeixinEntity orgUser) {
		category = new MyGroupInfoView(goupInfo);
		for (GoodsInfoEntity product : productList) {
			GoodsIntroView view = new GoodsIntroView();
			view.copyGoodsInfo(product, orgUser);
			produts.add(view);
		}
	}

	public MyGroupInfoView getCategory() {
		return category;
	}
	public void setCategory(MyGroupInfoView category) {
		this.category = category;
	}
	public List<GoodsIntroView> getProduts() {
		return produts;
	}
	public void setProduts(List<GoodsIntroView> produts) {
		this.produts = produts;
	}

}
