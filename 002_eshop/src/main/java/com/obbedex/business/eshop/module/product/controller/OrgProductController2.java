/*
 * Serves JSON POST endpoints under /eshop/org/product that show an organization's goods to a
 * WeChat user, either grouped, one group at a time, as a single item's detail, or as a name
 * search. Each handler follows the same order: parse the JSON body, validate its fields, confirm
 * the org through OrgLogic.checkOrg (detail skips this), resolve the user from the Authorization
 * token, then fetch or create that user's membership record for the org. That membership record is
 * handed to every view built for the response. Any exception is logged, and the response object as
 * filled so far is returned instead of an error.
 */
package com.obbedex.business.eshop.module.product.controller;

import com.alibaba.fastjson.JSONObject;
import com.beust.jcommander.internal.Lists;
import com.google.inject.Inject;
import com.obbedex.business.eshop.common.constant.AppConstant;
import com.obbedex.business.eshop.common.response.ListMsgResponse;
import com.obbedex.business.eshop.common.response.MsgResponse;
import com.obbedex.business.eshop.common.response.ObjMsgResponse;
import com.obbedex.business.eshop.module.org.logic.OrgLogic;
import com.obbedex.business.eshop.module.product.logic.GoodsLogic;
import com.obbedex.business.eshop.module.product.view.GoodsIntroView;
import com.obbedex.business.eshop.module.product.view.GroupGoodsView;
import com.obbedex.business.eshop.module.product.view2.OrgCouponDetailView;
import com.obbedex.business.eshop.module.product.view2.OrgProductDetailView;
import com.obbedex.business.eshop.module.product.view2.OrgTicketDetailView;
import com.obbedex.walnut.basicservice.module.product.entity.GoodsInfoEntity;
import com.obbedex.walnut.basicservice.module.product.entity.OrgProductEntity;
import com.obbedex.walnut.basicservice.module.product.service.IOrgProductService;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4WeixinEntity;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUser4WeixinService;
import com.obbedex.walnut.basicservice.module.user.service.IWeixinUserService;
import com.obbedex.walnut.eshopservice.module.product.entity.GroupGoodsEntity;
import com.obbedex.walnut.eshopservice.module.product.entity.GroupInfoEntity;
import com.obbedex.walnut.eshopservice.module.product.service.IGroupGoodsService;
import com.obbedex.walnut.eshopservice.module.product.service.IGroupInfoService;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.entity.OrgCouponEntity;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.entity.OrgTicketEntity;
import com.my.mycommon.annotation.NettyController;
import com.my.mycommon.orm.IEntity;
import com.my.mycommon.utils.JSONUtil;

import java.util.List;

import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;

import org.apache.commons.lang3.StringUtils;
import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@NettyController
@Path("/eshop/org/product")
@Produces(MediaType.APPLICATION_JSON)
public class OrgProductController2 {
	protected final static Logger logger = LoggerFactory.getLogger(OrgProductController2.class);

	@Inject
	private GoodsLogic _goodsLogic;
	@Inject
	private IWeixinUserService _weixinUserService;
	@Inject
	private IOrgUser4WeixinService _orgWeixinUserService;
	@Inject
	private IOrgProductService _orgProductService;
	@Inject
	IGroupInfoService _groupInfoService;
	@Inject
	IGroupGoodsService _groupGoodsService;
	@Inject
	OrgLogic _orgLogic;


	/**
	 * 按分组获取机构的商品
	 */
	@Path("/product")
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	public MsgResponse shopProduct(@HeaderParam(HttpHeaders.AUTHORIZATION) String token, String queryString,
			@Context HttpRequest request) {
		// Created before validation so checkOrg can write its failure code into it, and so the
		// catch block can return whatever groups were added before an exception.
		ListMsgResponse resp = new ListMsgResponse();
		try {
			JSONObject queryObj = JSONObject.parseObject(queryString);
			// Missing pageNum defaults to 0 and missing pageSize to PAGE_MAX_SIZE. The casts
			// expect the parsed JSON values to be Integer objects.
			Integer pageNum = (Integer) queryObj.getOrDefault("pageNum", 0);
			Integer pageSize = (Integer) queryObj.getOrDefault("pageSize", AppConstant.PAGE_MAX_SIZE);
			Long orgId = queryObj.getLong("orgId");
			Integer orgType = queryObj.getInteger("orgType");
			if (orgId == null || orgType == null) {
				return ListMsgResponse.FAIL(null, "请求参数错误");
			}
			// Larger requested sizes are cut down to PAGE_MAX_SIZE, so one call can never pull
			// more than that many goods per group.
			if (pageSize != null && pageSize > AppConstant.PAGE_MAX_SIZE) {
				pageSize = AppConstant.PAGE_MAX_SIZE;
			}
			if (!_orgLogic.checkOrg(orgId, orgType, resp)) {
				return resp;
			}
			WeixinUserInfoEntity user = _weixinUserService.getUserByToken(token);
			if (user == null) {
				return ListMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "用户不存在");
			}
			// A user's first visit to an org creates the membership record, so a later call finds
			// it instead of creating another.
			OrgUser4WeixinEntity orgUser = _orgWeixinUserService.getOrgUser(user.getWeixinId(), user.getOpenid(),
					orgId, orgType);
			if (orgUser == null) {
				orgUser = _goodsLogic.createOrgWeixinUserUser(orgId, orgType, user.getWeixinId(), user.getOpenid());
			}
			// The same pageNum and pageSize are applied to every group, so page 2 returns the
			// second slice of each group rather than the second page overall.
			List<GroupInfoEntity> groupList = _groupInfoService.findOrgGroup(orgId, orgType, 0);
			for (GroupInfoEntity groupInfo : groupList) {
				List<GroupGoodsEntity> groupGoodsList = _groupGoodsService.getGroupGoodsFromCache(orgId, orgType,
						groupInfo.getId(), pageNum, pageSize);
				List<GoodsInfoEntity> productList = Lists.newArrayList();
				for (GroupGoodsEntity groupGoods : groupGoodsList) {
					// Entries without a positive goods id are logged as JSON and skipped before
					// any product lookup is attempted.
					if(groupGoods.getGoodsId()==null||groupGoods.getGoodsId()<1){
						logger.error("goods have no {}",JSONUtil.obj2Json(groupGoods));
						continue;
					}
					GoodsInfoEntity product = _goodsLogic.getProduct(groupGoods.getGoodsType(), groupGoods.getGoodsId());
					if (product == null) {
						logger.error("goods product error  {}",JSONUtil.obj2Json(groupGoods));
						continue;
					}
					// The group entry's sort value is copied onto the product so the view carries
					// the ordering defined within the group.
					product.setSort(groupGoods.getSort());
					productList.add(product);
				}
				GroupGoodsView groupGoodsView = new GroupGoodsView(groupInfo, productList, orgUser);
				resp.getData().add(groupGoodsView);
			}
			return resp;

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return resp;
	}

	/**
	 * Returns one page of goods from a single group, plus the group's total goods count so the
	 * client can page through it.
	 */
	@Path("group/product")
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	public MsgResponse categoryProduct(@HeaderParam(HttpHeaders.AUTHORIZATION) String token,
			@Context HttpRequest request, String queryString) {
		ListMsgResponse resp = new ListMsgResponse();
		try {
			JSONObject queryObj = JSONObject.parseObject(queryString);
			Integer pageNum = (Integer) queryObj.getOrDefault("pageNum", 0);
			Integer pageSize = (Integer) queryObj.getOrDefault("pageSize", AppConstant.PAGE_MAX_SIZE);
			Long orgId = queryObj.getLong("orgId");
			Integer orgType = queryObj.getInteger("orgType");
			// The group id is read from the key "group", not "groupId".
			Long groupId = queryObj.getLong("group");
			if (pageSize != null && pageSize > AppConstant.PAGE_MAX_SIZE) {
				pageSize = AppConstant.PAGE_MAX_SIZE;
			}
			// Runs after the page-size clamp; a group id below 1 is rejected the same way as a
			// missing one.
			if (orgId == null || orgType == null || groupId == null || groupId < 1) {
				return ObjMsgResponse.FAIL(null, "请求参数错误");
			}
			if (!_orgLogic.checkOrg(orgId, orgType, resp)) {
				return resp;
			}
			WeixinUserInfoEntity user = _weixinUserService.getUserByToken(token);
			if (user == null) {
				return ObjMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "用户不存在");
			}
			OrgUser4WeixinEntity orgUser = _orgWeixinUserService.getOrgUser(user.getWeixinId(), user.getOpenid(),
					orgId, orgType);
			if (orgUser == null) {
				orgUser = _goodsLogic.createOrgWeixinUserUser(orgId, orgType, user.getWeixinId(), user.getOpenid());
			}
			// The group is looked up by id alone, after the org-user record may already have been
			// created for this org.
			GroupInfoEntity groupInfo = _groupInfoService.get(groupId);
			if (groupInfo == null) {
				return ObjMsgResponse.FAIL(null, "分组不存在");
			}

			// The count covers the whole group, while the data below holds only the requested
			// page. For example, 45 goods with pageSize 20 gives a count of 45 and 20 items on
			// page 0.
			resp.setCount(_groupGoodsService.getGroupGoodsCount(orgId, orgType,
					groupInfo.getId()));

			List<GroupGoodsEntity> groupGoodsList = _groupGoodsService.getGroupGoodsFromCache(orgId, orgType,
					groupInfo.getId(), pageNum, pageSize);
			for (GroupGoodsEntity groupGoods : groupGoodsList) {
				// Unlike the grouped endpoint, goods ids are not pre-checked here; entries whose
				// product cannot be loaded are logged with id and type and skipped.
				GoodsInfoEntity product = _goodsLogic.getProduct(groupGoods.getGoodsType(), groupGoods.getGoodsId());
				if (product == null) {
					logger.error("goodsid:{} goodsType:{} is error", groupGoods.getGoodsId(),
							groupGoods.getGoodsType());
					continue;
				}
				product.setSort(groupGoods.getSort());
				resp.getData().add(new GoodsIntroView(product, orgUser));
			}
			return resp;

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		return resp;
	}

	@Path("/group/product/detail")
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	public MsgResponse detail(@HeaderParam(HttpHeaders.AUTHORIZATION) String token, @Context HttpRequest request,
			String queryString) {
		ObjMsgResponse resp = new ObjMsgResponse();
		try {
			JSONObject queryObj = JSONObject.parseObject(queryString);
			Long orgId = queryObj.getLong("orgId");
			Integer orgType = queryObj.getInteger("orgType");
			Integer goodsType = queryObj.getInteger("goodsType");
			Long goodsId = queryObj.getLong("goodsId");
			// goodsId is not required here and is passed to getProduct even when null.
			if (orgId == null || orgType == null || goodsType == null) {
				return ObjMsgResponse.FAIL(null, "请求参数错误");
			}
			WeixinUserInfoEntity user = _weixinUserService.getUserByToken(token);
			if (user == null) {
				return ObjMsgResponse.FAIL(null, "用户不存在");
			}
			// This endpoint does not call checkOrg, so the membership record may be created for
			// whatever orgId and orgType the body supplies.
			OrgUser4WeixinEntity orgUser = _orgWeixinUserService.getOrgUser(user.getWeixinId(), user.getOpenid(),
					orgId, orgType);
			if (orgUser == null) {
				orgUser = _goodsLogic.createOrgWeixinUserUser(orgId, orgType, user.getWeixinId(), user.getOpenid());
			}

			IEntity product = _goodsLogic.getProduct(goodsType, goodsId);
			if (product == null) {
				return ObjMsgResponse.FAIL(null, "产品不存在");
			}
			// The concrete product class selects the detail view. A product matching none of the
			// three types leaves the response data unset but still returns the response.
			if (product instanceof OrgProductEntity) {
				OrgProductDetailView view = new OrgProductDetailView((OrgProductEntity) product);
				// The price derived from this product and org user replaces the view's price after
				// division by 100, so 1250 becomes 12.5. A null result keeps the view's own price.
				Long price = OrgProductEntity.getUserPice((OrgProductEntity) product, orgUser);
				if (price != null) {
					view.setPrice(price*1.0/100);
				}
				resp.setData(view);
			} else if (product instanceof OrgCouponEntity) {
				OrgCouponDetailView view = new OrgCouponDetailView((OrgCouponEntity) product);
				resp.setData(view);
			} else if (product instanceof OrgTicketEntity) {
				OrgTicketEntity ticket = (OrgTicketEntity) product;
				OrgTicketDetailView view = new OrgTicketDetailView(ticket);
				resp.setData(view);
			}
			return resp;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return resp;
	}

	@Path("/search")
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	public MsgResponse search(@HeaderParam(HttpHeaders.AUTHORIZATION) String token, String queryString,
			@Context HttpRequest request) {
		ListMsgResponse resp = new ListMsgResponse();
		try {
			JSONObject queryObj = JSONObject.parseObject(queryString);
			Long orgId = queryObj.getLong("orgId");
			Integer orgType = queryObj.getInteger("orgType");
			String search = queryObj.getString("search");
			// StringUtils.isEmpty rejects both a missing and an empty search string.
			if (orgId == null || orgType == null || StringUtils.isEmpty(search)) {
				return ObjMsgResponse.FAIL(null, "请求参数错误");
			}
			if (!_orgLogic.checkOrg(orgId, orgType, resp)) {
				return resp;
			}
			WeixinUserInfoEntity user = _weixinUserService.getUserByToken(token);
			if (user == null) {
				return ObjMsgResponse.FAIL(null, "用户不存在");
			}
			OrgUser4WeixinEntity orgUser = _orgWeixinUserService.getOrgUser(user.getWeixinId(), user.getOpenid(),
					orgId, orgType);
			if (orgUser == null) {
				orgUser = _goodsLogic.createOrgWeixinUserUser(orgId, orgType, user.getWeixinId(), user.getOpenid());
			}
			// Only org products are searched by name. Every match is returned in one list with no
			// paging and no count.
			List<OrgProductEntity> plist = _orgProductService.searchProductByName(orgId, orgType, search);

			for (OrgProductEntity entity : plist) {
				resp.getData().add(new GoodsIntroView(entity, orgUser));
			}

			return resp;

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return resp;
	}

}
