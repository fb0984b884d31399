/*
 * Serves the courier mobile app's REST endpoints: login, organization selection, location
 * heartbeat, courier-order listing and confirmation, work-state changes, and delivery receipts. A
 * courier first proves a phone number with a verification code, which lists the organizations tied
 * to that number. The courier then selects one organization and receives an access token for the
 * courier record in it. Every later call sends that token in the Authorization header, and the
 * controller resolves it back to a CourierUserEntity. Where an order is involved, the controller
 * checks that the order's courierId matches that courier. A courier order moves from the none
 * status, which ping lists, to sure through makesure, then to finished through the complete
 * endpoint, which also writes receipts and finishes the main order; the update endpoint then
 * resubmits receipts for audit.
 */
package com.obbedex.business.eshop.module.APP.controller;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.obbedex.business.eshop.common.constant.AppConstant;
import com.obbedex.business.eshop.common.response.ListMsgResponse;
import com.obbedex.business.eshop.common.response.MsgResponse;
import com.obbedex.business.eshop.common.response.ObjMsgResponse;
import com.obbedex.business.eshop.module.APP.vo.CourierOrderView2;
import com.obbedex.business.eshop.module.APP.vo.CourierReceiptGoodsView;
import com.obbedex.business.eshop.module.APP.vo.CourierReceiptInfoView;
import com.obbedex.business.eshop.module.APP.vo.CourierReceiptOrderView2;
import com.obbedex.business.eshop.module.APP.vo.HastenLogView;
import com.obbedex.business.eshop.module.APP.vo.OrgInfoView;
import com.obbedex.business.eshop.module.APP.vo.PingDataview;
import com.obbedex.business.eshop.module.courier.async.CourierGeoAsyncImpl;
import com.obbedex.business.eshop.module.courier.logic.AppCourierLogic;
import com.obbedex.business.eshop.module.courier.logic.CourierOrderReceiptLogic;
import com.obbedex.business.eshop.module.courier.vo.CourierOrderView;
import com.obbedex.business.eshop.module.order.logic.IOrgOrderLogic;
import com.obbedex.business.eshop.module.order.view.OrderProductView;
import com.obbedex.business.eshop.module.org.bean.CourierUserView2;
import com.obbedex.business.eshop.module.org.logic.OrgLogic;
import com.obbedex.business.eshop.module.product.view2.OrgProductDetailView;
import com.obbedex.business.eshop.module.user.logic.UserLogic;
import com.obbedex.business.eshop.module.user.view.CourierUserView;
import com.obbedex.business.eshop.service.global.IGlobalService;
import com.obbedex.business.eshop.service.global.impl.GlobalServiceImpl;
import com.obbedex.walnut.basicservice.common.constants.GoodsTypeEnum;
import com.obbedex.walnut.basicservice.common.constants.OrderProgressEnum;
import com.obbedex.walnut.basicservice.common.constants.OrgTypeEnum;
import com.obbedex.walnut.basicservice.common.utils.GeoUtils;
import com.obbedex.walnut.basicservice.module.kf.IKFHastenOrderLogService;
import com.obbedex.walnut.basicservice.module.kf.IKFService;
import com.obbedex.walnut.basicservice.module.kf.entity.KFHastenOrderLogEntity;
import com.obbedex.walnut.basicservice.module.org.base.OrgInfoEntity;
import com.obbedex.walnut.basicservice.module.org.corp.entity.CorpInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.product.entity.OrgProductEntity;
import com.obbedex.walnut.basicservice.module.product.service.IOrgProductService;
import com.obbedex.walnut.basicservice.module.user.entity.CourierUserEntity;
import com.obbedex.walnut.basicservice.module.user.service.ICourierUserService;
import com.obbedex.walnut.eshopservice.common.constants.Order4LogisticsProgressEnum;
import com.obbedex.walnut.eshopservice.common.constants.OrderPayStatusEnum;
import com.obbedex.walnut.eshopservice.module.courier.entity.CourierOrderReceiptEntity;
import com.obbedex.walnut.eshopservice.module.courier.service.ICourierOrderReceiptService;
import com.obbedex.walnut.eshopservice.module.order.entity.CourierOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderBaseEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;
import com.obbedex.walnut.eshopservice.module.order.service.ICourierOrderService;
import com.obbedex.walnut.eshopservice.module.order.service.IOrderProductService;
import com.my.mycommon.annotation.NettyController;
import com.my.mycommon.utils.JSONUtil;
import com.my.mycommon.utils.TimeUtils;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;

import org.apache.commons.lang3.StringUtils;
import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 快递员中台接口
 */
@NettyController
@Path("/eshop/app/courierapp")
@Produces({ "application/json" })
public class AppCourierController2 {
	protected static final Logger logger = LoggerFactory
			.getLogger(AppCourierController2.class);
	@Inject
	private UserLogic _userLogic;// 用户登录
	@Inject
	private AppCourierLogic appCourierLogic;
	@Inject
	private ICourierUserService _courierUserService;
	@Inject
	private ICourierOrderService _courierOrderService;
	@Inject
	private IOrderProductService _orderProductService;
	// Resolves the organizations (shops or corps) that a phone number belongs to; login and
	// loginByToken use it to build the organization list.
	@Inject
	OrgLogic _orgLogic;
	@Inject
	private IOrgProductService _orgProductService;
	// Stores and loads the per-product receipt rows that the complete, update and receipts
	// endpoints write and read.
	@Inject
	private ICourierOrderReceiptService _courierOrderReceiptService;
	// Loads and saves the main order behind a courier order; courierComplete uses it to finish
	// that order.
	@Inject
	IOrgOrderLogic _orderLoigc;
	// Supplies the ids of recent hasten logs for a courier to ping, and receives the order-change
	// notice sent after a courier order completes.
	@Inject
	IGlobalService _globalService;
	@Inject
	IKFService _kfService;
	// Loads a hasten-log entity by id; ping uses it to turn the ids from _globalService into
	// views.
	@Inject
	IKFHastenOrderLogService _hastenLogLogic;

	/**
	 * 验证码 telephone
	 * 
	 * @return
	 * @throws Exception
	 */
	@GET
	@Path("/send/{telephone}/logincode")
	@Produces({ "application/json" })
	public MsgResponse sendloginCode(@Context HttpRequest request,
			@PathParam("telephone") String telephone,
			@Context HttpResponse response) throws Exception {
		// A null or empty phone number is rejected before the logic layer is called, so no code is
		// sent for it.
		if (StringUtils.isEmpty(telephone)) {
			return ObjMsgResponse.FAIL(null, "请求参数错误");
		}
		try {
			// Any exception raised while generating or sending the code is logged and turned into
			// a FAIL response instead of reaching the client.
			return appCourierLogic.verificationCode(telephone);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return ObjMsgResponse.FAIL(null, "发送失败!");
		}
	}

	/**
	 * 登录接口 验证手机号和发给它的验证码 获取当前手机号对应的所有组织机构信息
	 * 
	 * @return
	 */
	@POST
	@Path("/login")
	@Produces({ "application/json" })
	public MsgResponse login(@Context HttpRequest request,
			@Context HttpResponse response, String queryString) {
		try {
			// The body is a JSON object with telephone and verificationCode; a missing or
			// malformed body fails inside this try and ends in the catch as a login failure.
			JSONObject queryObj = JSONObject.parseObject(queryString);
			String telephone = queryObj.getString("telephone");
			String verificationCode = queryObj.getString("verificationCode");

			if (StringUtils.isEmpty(telephone)
					|| StringUtils.isEmpty(verificationCode)) {
				return ListMsgResponse.FAIL(null, "请求参数错误");
			}
			// The code must match before any organization data is looked up, so a wrong code
			// reveals nothing about which organizations the number belongs to.
			if (!appCourierLogic.checkVerificationCode(telephone, verificationCode)) {
				return ListMsgResponse.FAIL(null, "验证码错误");
			}
			ListMsgResponse listMsg = new ListMsgResponse();

			// 获取当前手机号对应的所有组织
			List<OrgInfoEntity> orgList = _orgLogic.getCourierOrgInfo(telephone);
			// A phone number with no organizations cannot log in, because there is no courier
			// record to select afterwards.
			if (orgList == null || orgList.size() < 1) {
				return ListMsgResponse.FAIL(null, "您未加入单位(门店或者公司)");
			}
			// Each organization is tagged with its type index, which the client later sends back
			// as orgType to /select/org. An entity that is neither a shop nor a corp is written to
			// the error logger and dropped. The list can therefore be shorter than orgList, or
			// even empty, while the response is still OK.
			for (OrgInfoEntity orgInfo : orgList) {
				OrgInfoView orgView = new OrgInfoView(orgInfo);
				if (orgInfo instanceof ShopInfoEntity) {
					orgView.setOrgInfoType(OrgTypeEnum.shop.getIndex());
				} else if (orgInfo instanceof CorpInfoEntity) {
					orgView.setOrgInfoType(OrgTypeEnum.corp.getIndex());
				} else {
					GlobalServiceImpl.ErrorLogger
							.info("{} 错误", JSONUtil.obj2Json(orgInfo));
					continue;
				}
				listMsg.getData().add(orgView);
			}
			return listMsg;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return ListMsgResponse.FAIL(null, "登录失败!");
		}
	}

	/**
	 * 用户登录函数
	 * 
	 * @return
	 * @throws Exception
	 */
	@POST
	@Path("/loginByToken")
	@Produces({ "application/json" })
	public MsgResponse loginByToken(@Context HttpRequest request,
			@Context HttpResponse response,
			@HeaderParam("Authorization") String token) {
		// The response starts as OK so that the courier view can be attached before the
		// organization lookup; the early exits below still carry that view.
		ObjMsgResponse resp = ObjMsgResponse.OK("");
		try {
			CourierUserEntity courierUser = _courierUserService
					.getCourierByToken(token);
			if (courierUser == null) {
				return ObjMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "token错误");
			}
			// The view carries the same token the client sent, so the client can keep using it
			// without a new login.
			CourierUserView view = CourierUserView.copy2View(courierUser);

			view.setToken(token);
			resp.setData(view);

			// 获取当前手机号对应的所有组织
			List<OrgInfoEntity> orgList = _orgLogic.getCourierOrgInfo(courierUser.getMobile());
			// With no organizations, the courier view is still returned but the code is set to -1,
			// so the client gets the user data together with a failure code.
			if (orgList == null || orgList.size() < 1) {
				resp.setCode(-1L);
				return resp;
			}
			List<OrgInfoView> orgViewList = Lists.newArrayList();
			// The tagging rule matches login, but corp is tested before shop. Unknown entity types
			// are logged and skipped in the same way.
			for (OrgInfoEntity orgInfo : orgList) {
				OrgInfoView orgView = new OrgInfoView(orgInfo);
				if (orgInfo instanceof CorpInfoEntity) {
					orgView.setOrgInfoType(OrgTypeEnum.corp.getIndex());
				} else if (orgInfo instanceof ShopInfoEntity) {
					orgView.setOrgInfoType(OrgTypeEnum.shop.getIndex());
				} else {
					GlobalServiceImpl.ErrorLogger
							.info("{} 错误", JSONUtil.obj2Json(orgInfo));
					continue;
				}
				orgViewList.add(orgView);
			}
			view.setOrgList(orgViewList);
			return resp;

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return ObjMsgResponse.FAIL(null, "登录失败!");
		}
	}

	/**
	 * 选择组织机构，组织机构类型，手机号；验证码，或同一手机号骑手的token
	 * 
	 * @param request
	 * @param response
	 * @param token
	 * @return
	 * @throws Exception
	 */
	@POST
	@Path("/select/org")
	@Produces({ "application/json" })
	public MsgResponse selectOrg(@Context HttpRequest request,
			@Context HttpResponse response,
			@HeaderParam("Authorization") String token, String queryString) throws Exception {
		ObjMsgResponse resp = ObjMsgResponse.OK("");
		try {
			// The body needs orgId, orgType and telephone; verificationCode is read only when the
			// token check below does not already prove the phone number.
			JSONObject queryObj = JSONObject.parseObject(queryString);
			Long orgId = queryObj.getLong("orgId");
			Integer orgType = queryObj.getInteger("orgType");
			String telephone = queryObj.getString("telephone");
			if (StringUtils.isEmpty(telephone) || orgId == null
					|| orgType == null) {
				return ListMsgResponse.FAIL(null, "请求参数错误");
			}
			// 已登录的同一手机号骑手可直接切换，否则要验证码
			CourierUserEntity tokenUser = _courierUserService.getCourierByToken(token);
			// The code check is skipped only when the Authorization token resolves to a courier
			// whose mobile equals the requested telephone. For example, a token for phone A that
			// selects another organization for phone A needs no code, but selecting for phone B,
			// or sending no valid token, requires a matching verificationCode.
			if ((tokenUser == null || !telephone.equals(tokenUser.getMobile()))
					&& !appCourierLogic.checkVerificationCode(telephone, queryObj.getString("verificationCode"))) {
				return ObjMsgResponse.FAIL(null, "验证码错误");
			}
			// 根据电话号码，组织机构信息，查找匹配当前手机号 的骑手用户
			CourierUserEntity courierUser = _courierUserService
					.getCourierByTelephone(orgId, orgType, telephone);
			CourierUserView view = CourierUserView.copy2View(courierUser);
			// 产生access token：所选骑手的
			String userToken = token;
			// The incoming token is reused only when it already belongs to the selected record.
			// Switching to a different record, or arriving without a valid token, generates a
			// fresh token for the selected record's id, which the client must use from then on.
			if(tokenUser == null || !Objects.equals(tokenUser.getId(), courierUser.getId())){
				userToken = _courierUserService.generateToken(courierUser.getId());
			}
			view.setToken(userToken);
			resp.setData(view);
			return resp;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return ListMsgResponse.FAIL(null, "登录失败!");
		}
	}

	/**
	 * 获取token 对应的用户信息
	 * 
	 * @return
	 * @throws Exception
	 */
	@GET
	@Path("/info")
	@Produces({ "application/json" })
	public MsgResponse info(@Context HttpRequest request,
			@HeaderParam("Authorization") String token,
			@Context HttpResponse response) throws Exception {
		// A missing token fails fast; a token that resolves to no courier returns TOKEN_ERROR so
		// the client can tell an expired session from other failures.
		if (StringUtils.isEmpty(token)) {
			return ObjMsgResponse.FAIL(null, "用户未登录");
		}
		try {
			CourierUserEntity entity = _courierUserService
					.getCourierByToken(token);
			if (entity == null) {
				return ObjMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "快递员不存在");
			}
			return ObjMsgResponse.OK(CourierUserView.copy2View(entity));

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return ObjMsgResponse.FAIL(null, "获取快递员信息失败!");
		}
	}

	/**
	 * 心跳 上报经纬度 dateJson {lat:'',lng:''}
	 * 
	 * @return
	 * @throws Exception
	 */
	@POST
	@Path("/ping")
	@Produces({ "application/json" })
	public MsgResponse ping(@Context HttpRequest request,
			@HeaderParam("Authorization") String token, String dataJson,
			@Context HttpResponse response) throws Exception {
		// The body is a JSON object with lat and lng; the token must resolve to a courier before
		// any position is recorded.
		if (StringUtils.isEmpty(token)) {
			return ObjMsgResponse.FAIL(null, "用户未登录");
		}
		// The request time is captured once so that the start-of-day cut-off for hasten logs below
		// is computed from one instant.
		long timeNow = System.currentTimeMillis();

		ObjMsgResponse resp = ObjMsgResponse.OK("");
		try {
			JSONObject dataObj = JSONObject.parseObject(dataJson);

			Double lat = dataObj.getDouble("lat");
			Double lng = dataObj.getDouble("lng");

			CourierUserEntity courierUser = _courierUserService.getCourierByToken(token);
			if (courierUser == null) {
				return ObjMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "快递员不存在");
			}
			/**
			 * 上报地理位置 lat lng
			 */
			{
				// The position report is handed to the shared IO executor, so the heartbeat does
				// not wait for it to be stored. Note that the constructor receives lng before lat.
				CourierGeoAsyncImpl geoAsync = new CourierGeoAsyncImpl(appCourierLogic, courierUser.getMobile(), lng, lat);
				GlobalServiceImpl.getIoOperationService().execute(geoAsync);
			}

			// 待确认的物流订单
			int max = 20;
			PingDataview pingDataView = new PingDataview();
			List<CourierOrderView2> orderList = Lists.newArrayList();
			// Only the first page of at most 20 orders still in the none status is fetched; these
			// are the orders waiting for this courier to confirm with makesure.
			List<CourierOrderEntity> courierOrderlists = _courierOrderService
					.findOrders(courierUser.getId(),
							Order4LogisticsProgressEnum.none.getIndex(), 0, max);
			for (CourierOrderEntity order : courierOrderlists) {
				CourierOrderView2 view = CourierOrderView2.copy2View(order);
				// The courier order id is exposed as messageId, which the client echoes back in
				// the makesure body.
				view.setMessageId(order.getId());

				List<OrderProductEntity> products = _orderProductService
						.findProductsByCourierOrderId(order.getId());
				List<OrderProductView> plist = Lists.newArrayList();
				if (products != null && products.size() > 0) {
					for (OrderProductEntity product : products) {
						plist.add(new OrderProductView(product));
					}
				}
				view.setProducts(plist);
				orderList.add(view);
			}
			pingDataView.setCourierOrderList(orderList);
			pingDataView.setCourierUser(CourierUserView.copy2View(courierUser));
			// Hasten-log lookup has its own try, so a failure there is only logged and the
			// heartbeat still returns the pending orders and the courier view.
			try {
				long[] hastenlog = _globalService.getLastHastenlog(courierUser
						.getId());
				if (hastenlog != null && hastenlog.length > 0) {
					List<HastenLogView> hastenLogList = Lists.newArrayList();
					for (long logId : hastenlog) {
						KFHastenOrderLogEntity logEntity = _hastenLogLogic
								.get(logId);
						// Logs that no longer exist, or that were created before midnight of the
						// current day by TimeUtils' reckoning, are ignored.
						if (logEntity == null
								|| logEntity.getCreateTime() < TimeUtils
										.getBeginOfDay(timeNow)) {
							// nothing to do
						} else {
							// A hasten log is shown only if its order code has at least one
							// courier order in the sure status, found from the first three
							// matches. The first match supplies the courier code, so the client
							// can link the reminder to a delivery it has accepted.
							CourierOrderEntity param = new CourierOrderEntity();
							param.setOrderCode(logEntity.getOrderCode());
							param.setNstatus(Order4LogisticsProgressEnum.sure
									.getIndex());
							List<CourierOrderEntity> courierOrderList = _courierOrderService
									.findOrders(param, 0, 3);
							if (courierOrderList == null
									|| courierOrderList.size() < 1) {
								continue;
							}
							HastenLogView logview = new HastenLogView(logEntity);
							logview.setCourierCode(courierOrderList.get(0)
									.getCode());
							hastenLogList.add(logview);
						}
					}
					// The hasten list is attached only when the global service returned ids;
					// otherwise the view keeps whatever default PingDataview has.
					pingDataView.setHastenLogList(hastenLogList);
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			resp.setData(pingDataView);
			return resp;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// Any failure outside the hasten block, including a malformed body, returns a FAIL
			// with an empty message.
			return ObjMsgResponse.FAIL(null, "");
		}

	}

	/**
	 * 获取所有物流订单列表 dataJson=JSONUtil.obj2Json pageNum pageSize nstatus
	 * receiptAudit type: 1待派送 2已完成未审核 3审核驳回 4审核通过 5已取消
	 * 
	 * @param request
	 * @return
	 * @throws URISyntaxException
	 */
	@POST
	@Path("/courier/order")
	@Produces("application/json")
	public MsgResponse courierOrders(@Context HttpRequest request,
			@HeaderParam("Authorization") String token, String dataJson,
			@Context HttpResponse response) throws URISyntaxException {
		if (StringUtils.isEmpty(token)) {
			return ListMsgResponse.FAIL(null, "用户未登录");
		}
		try {
			JSONObject dataObj = JSONObject.parseObject(dataJson);
			// The defaults apply only when the key is absent from the body. pageNum is reset to 0
			// further down if it ends up null, but pageSize is passed to the service as read.
			Integer pageNum = (Integer) dataObj.getOrDefault("pageNum", 0);
			Integer pageSize = (Integer) dataObj.getOrDefault("pageSize",AppConstant.PAGE_MAX_SIZE);
			Integer nstatus = dataObj.getInteger("nstatus");
			Integer type = dataObj.getInteger("type");
			Integer receiptAudit = dataObj.getInteger("receiptAudit");
			// When type is present it overrides any nstatus and receiptAudit from the body. Type 1
			// maps to sure with audit 0; 2, 3 and 4 map to finished with audit 0, -1 and 1; 5 maps
			// to cancel with no audit value. Any other type fails before the token is checked.
			// Without type, the raw nstatus and receiptAudit from the body are used.
			if (type != null) {
				switch (type) {
				case 1:
					nstatus = Order4LogisticsProgressEnum.sure.getIndex();
					receiptAudit = 0;
					break;
				case 2:
					nstatus = Order4LogisticsProgressEnum.finished.getIndex();
					receiptAudit = 0;
					break;
				case 3:
					nstatus = Order4LogisticsProgressEnum.finished.getIndex();
					receiptAudit = -1;
					break;
				case 4:
					nstatus = Order4LogisticsProgressEnum.finished.getIndex();
					receiptAudit = 1;
					break;
				case 5:
					nstatus = Order4LogisticsProgressEnum.cancel.getIndex();
					receiptAudit = null;
					break;
				default:
					return ListMsgResponse.FAIL(null, "状态错误");
				}
			}
			if (pageNum == null) {
				pageNum = 0;
			}
			CourierUserEntity courier = _courierUserService
					.getCourierByToken(token);
			if (courier == null) {
				return ListMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "快递员未登录");
			}
			ListMsgResponse resp = ListMsgResponse.OK("");

			// The query is scoped to the courier resolved from the token, so a client cannot list
			// another courier's orders by changing the body.
			List<CourierOrderEntity> orders = _courierOrderService.findOrders(
					courier.getId(), nstatus, receiptAudit, pageNum, pageSize);
			for (CourierOrderEntity courierOrder : orders) {
				CourierOrderView view = CourierOrderView.copy2View(courierOrder);
				List<OrderProductView> plist = Lists.newArrayList();
				/** 待确认不返回商品信息 */
				if (courierOrder.getNstatus() == Order4LogisticsProgressEnum.sure
						.getIndex()) {
					/** 获取物流订单详细信息 **/
					List<OrderProductEntity> products = _orderProductService
							.findProductsByCourierOrderId(courierOrder.getId());
					// Only orders in the sure status get a products list, with coupon and ticket
					// lines removed; orders in other statuses are returned without products being
					// set.
					if (products != null) {
						for (OrderProductEntity product : products) {
							if (product.getGoodsType() == GoodsTypeEnum.ticket
									.getIndex()
									|| product.getGoodsType() == GoodsTypeEnum.coupon
											.getIndex()) {// 忽略优惠券和月票
								continue;
							}
							plist.add(new OrderProductView(product));
						}
					}
					view.setProducts(plist);
				}
				resp.getData().add(view);
			}
			return resp;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return ListMsgResponse.FAIL(null, "获取快递单详情失败");
		}

	}

	/**
	 * 确认物流订单
	 * 
	 * @param courierCode
	 * @return
	 */
	@POST
	@Path("/{courierCode}/makesure")
	@Produces({ "application/json" })
	public MsgResponse makeSure(@Context HttpRequest request,
			@HeaderParam("Authorization") String token,
			@PathParam("courierCode") String courierCode,
			@Context HttpResponse response, String jsonString) {

		if (StringUtils.isEmpty(courierCode)) {
			return ObjMsgResponse.FAIL(null, "快递物流单号错误");
		}
		if (StringUtils.isEmpty(token)) {
			return ObjMsgResponse.FAIL(null, "用户未登录");
		}

		try {
			JSONObject jsonObj = JSONObject.parseObject(jsonString);
			// The body must carry a messageId; the confirmation itself is keyed by courierCode
			// from the path.
			Long messageId =jsonObj.getLong("messageId");

			if(messageId ==null){
				return ObjMsgResponse.FAIL(null, "快递员消息ID不能为空");
			}

			CourierUserEntity courier = _courierUserService.getCourierByToken(token);
			if (courier == null) {
				return ObjMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "用户未登录");
			}

			// This first lookup only provides the order's code to lock on; every decision is made
			// on the re-read inside the lock.
			CourierOrderEntity order = _courierOrderService.getOrderByCode(courierCode);
			if (order == null) {
				return ObjMsgResponse.FAIL(null, "物流订单不存在");
			}
			// 同一物流单一把锁，锁内重读状态
			synchronized (order.getCode().intern()) {
				// The lock is the interned code string, so concurrent makesure calls for the same
				// code in this process run one at a time. The re-read lets the second caller see
				// the status the first one saved.
				order = _courierOrderService.getOrderByCode(courierCode);
				if (order == null
						|| (order.getCourierId() != courier.getId().longValue())) {
					return ObjMsgResponse.FAIL(null, "物流订单不存在");
				}
				// The checks run in order: cancel, then finished, then sure. Each one rejects the
				// call, so only an order still in an earlier status such as none reaches the
				// update.
				if (order.getNstatus() == Order4LogisticsProgressEnum.cancel
						.getIndex()) {
					return ObjMsgResponse.FAIL(null, "该订单已经取消");
				}
				// 订单已经完成了
				if (order.getNstatus() == Order4LogisticsProgressEnum.finished
						.getIndex()) {
					return ObjMsgResponse.FAIL(null, "该订单已经完成");
				}
				// 已经确认过了
				if (order.getNstatus() == Order4LogisticsProgressEnum.sure
						.getIndex()) {
					return ObjMsgResponse.FAIL(null, "该订单已经由其他快递员派送");
				}
				if (order.getCourierId().longValue() != courier.getId()
						.longValue()) {
					return ObjMsgResponse.FAIL(null, "该物流单不是您的订单");
				}

				// The status changes to sure and is saved while the lock is still held, which is
				// what makes the sure check above effective for a competing call.
				order.setNstatus(Order4LogisticsProgressEnum.sure.getIndex());
				_courierOrderService.updateOrder(order);
			}
			return ObjMsgResponse.OK("确认成功");
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return ObjMsgResponse.FAIL(null, "快递员确认物流单失败");
		}

	}

	// Sets the courier's workState from the nstatus query parameter. The change is refused while
	// isWork is above zero, and that refusal still uses an OK response carrying a message rather
	// than a FAIL.
	@GET
	@Path("/courier/working")
	@Produces({ "application/json" })
	public MsgResponse courierWorking(@Context HttpRequest request,
									  @HeaderParam("Authorization") String token,
			@QueryParam("nstatus") Integer nstatus,
			@Context HttpResponse response) throws Exception {
		if (StringUtils.isEmpty(token)) {
			return ObjMsgResponse.FAIL(null, "用户未登录");
		}
		try {
			CourierUserEntity courier = _courierUserService
					.getCourierByToken(token);
			if (courier == null) {
				return ObjMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "用户未登录");
			}
			if (courier.getIsWork() > 0) {
				return ObjMsgResponse.OK("您还在休息当中!无法操作");
			}
			// Objects.equals treats a missing nstatus and a null workState as equal. For example,
			// workState 1 with nstatus 1 returns the no-change message without writing, while
			// nstatus 2 is stored and saved.
			synchronized (courier.getId()) {
				if (Objects.equals(courier.getWorkState(), nstatus)) {
					return ObjMsgResponse.OK("无需修改");
				}
				courier.setWorkState(nstatus);
				_courierUserService.updateCourier(courier);
			}

			return ObjMsgResponse.OK("修改成功");
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return ObjMsgResponse.FAIL(null, "快递员更改工作状态失败");
		}
	}

	// Sets isWork from the request body and returns the saved courier view. A missing body or a
	// missing isWork field returns a failure before the courier is touched.
	@Path("/courier/work")
	@POST
	@Produces({ "application/json" })
	public MsgResponse courierWork(@Context HttpRequest request,
								   @HeaderParam("Authorization") String token, CourierUserView2 bean) {
		try {
			if (bean.getIsWork() == null ) {
				return ObjMsgResponse.FAIL(null, "数据参数错误");
			}
			CourierUserEntity courier = _courierUserService.getCourierByToken(token);
			if (courier == null) {
				return ObjMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "用户未登录");
			}
			courier.setIsWork(bean.getIsWork());
			_courierUserService.updateCourier(courier);
			return ObjMsgResponse.OK(CourierUserView.copy2View(courier));

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return ObjMsgResponse.FAIL(null, "更改失败");
		}
	}

	/**
	 * 获取单位商品列表
	 * 
	 * @param request
	 * @param token
	 * @param pageNum
	 * @param limit
	 * @return
	 */
	@Path("/courier/shopproduct")
	@GET
	@Produces({ "application/json" })
	public MsgResponse shopProduct(@Context HttpRequest request,
			@HeaderParam("Authorization") String token,
			@QueryParam("pageNum") Integer pageNum,
			@QueryParam("limit") Integer limit) {

		if (StringUtils.isEmpty(token)) {
			return ListMsgResponse.FAIL(null, "请求参数错误");
		}
		// The token is resolved outside the try, so an exception from this lookup is not turned
		// into a FAIL by the catch below.
		CourierUserEntity courier = _courierUserService.getCourierByToken(token);
		if (courier == null) {
			return ListMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "用户未登录");
		}
		if (pageNum == null) {
			pageNum = 0;
		}
		if (limit == null) {
			limit = 100;
		}
		ListMsgResponse msg = ListMsgResponse.OK("");
		try {
			// The product list comes from a cache keyed by the courier's organization id and type.
			// The whole list is returned; the pageNum and limit defaults do not change which
			// products are included.
			List<OrgProductEntity> productList = _orgProductService
					.getOrgProductFromCache(courier.getOrgId(),
							courier.getOrgType());
			// 返回页面数据
			for (OrgProductEntity orgprduct : productList) {
				OrgProductDetailView view = new OrgProductDetailView(orgprduct);
				msg.getData().add(view);
			}
			return msg;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// On failure, the response already built is returned with code -1111. Any products
			// added before the exception remain in its data.
			msg.setCode(-1111L);
			msg.setMsg("失败");
			return msg;
		}
	}

	/**
	 * 获取物流订单详细信息
	 * 
	 * @param courierCode
	 * @return
	 */
	@GET
	@Path("/courier/{courierCode}/detail")
	@Produces({ "application/json" })
	public MsgResponse courierOrdersDetail(@Context HttpRequest request,
			@HeaderParam("Authorization") String token,
			@PathParam("courierCode") String courierCode,
			@Context HttpResponse response) {
		if (StringUtils.isEmpty(token) || StringUtils.isEmpty(courierCode)) {
			return ObjMsgResponse.FAIL(null, "请求参数错误");
		}
		ObjMsgResponse msg = ObjMsgResponse.OK("");
		try {
			CourierUserEntity courier = _courierUserService
					.getCourierByToken(token);
			if (courier == null) {
				return ObjMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "用户未登录");
			}
			CourierOrderEntity order = _courierOrderService
					.getOrderByCode(courierCode);
			// An order that belongs to another courier gets the same not-found answer as a missing
			// one, so the response does not reveal that the code exists.
			if (order == null
					|| (order.getCourierId().longValue() != courier.getId())) {
				return ObjMsgResponse.FAIL(null, "物流订单不存在");
			}
			// Unlike the list endpoint, the detail view attaches products whatever the order
			// status is, still without coupon and ticket lines.
			CourierOrderView view = CourierOrderView.copy2View(order);
			List<OrderProductEntity> products = _orderProductService
					.findProductsByCourierOrderId(order.getId());
			List<OrderProductView> plist = Lists.newArrayList();
			if (products != null) {
				for (OrderProductEntity product : products) {
					if (product.getGoodsType() == GoodsTypeEnum.coupon
							.getIndex()
							|| product.getGoodsType() == GoodsTypeEnum.ticket
									.getIndex()) {
						// 优惠券和月票不展示
						continue;
					}
					plist.add(new OrderProductView(product));
				}
			}
			view.setProducts(plist);
			msg.setData(view);
			return msg;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			msg.setCode(-1111L);
			msg.setMsg("失败");
			return msg;
		}
	}

	/**
	 * 校验回单
	 * 
	 * @param repceipt
	 * @return
	 */
	private MsgResponse checkReceiptBean(CourierReceiptGoodsView repceipt) {
		// A line with isReceipt -1 needs no receipt and passes without any count checks. Every
		// other line must carry orderProductId, realCount, receiptCount and receiptTicketcount.
		// Callers treat a negative response code as a validation failure.
		if (repceipt.getIsReceipt() != null
				&& repceipt.getIsReceipt().intValue() == -1) {
			return ObjMsgResponse.OK("success");
		}
		if (repceipt.getOrderProductId() == null
				|| repceipt.getRealCount() == null
				|| repceipt.getReceiptCount() == null
				|| repceipt.getReceiptTicketcount() == null) {
			return ObjMsgResponse.FAIL(null, "数据参数错误");
		}
		return ObjMsgResponse.OK("success");
	}

	/**
	 * 回单接口
	 * 
	 * @param request
	 * @param courierCode
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@POST
	@Path("/courier/receipt/{courierCode}/complete")
	@Produces({ "application/json" })
	public MsgResponse courierComplete(@Context HttpRequest request,
			@HeaderParam("Authorization") String token,
			@PathParam("courierCode") String courierCode,
			@Context HttpResponse response, String beanJson) throws Exception {

		try {
			if (StringUtils.isEmpty(token) || StringUtils.isEmpty(courierCode)) {
				return ObjMsgResponse.FAIL(null, "请求参数错误");
			}
			// The body is parsed by hand from JSON rather than bound by the framework, so a
			// malformed body ends in this method's catch, which also logs the raw text.
			CourierReceiptOrderView2 bean = JSONObject.parseObject(beanJson,CourierReceiptOrderView2.class);

			String desc = bean.getDesc1();
			try {
				// desc1 arrives URL-encoded. If decoding throws, for example on a null value or a
				// bad escape, the exception is swallowed and the raw value is kept.
				String desc1 = URLDecoder.decode(desc);
				logger.info("desc1:" + desc1);
				bean.setDesc1(desc1);
			} catch (Exception e) {
			}
			/** 检验参数 **/
			CourierUserEntity courier = _courierUserService.getCourierByToken(token);
			if (courier == null) {
				return ObjMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "用户未登录");
			}
			CourierOrderEntity courierOrder = _courierOrderService.getOrderByCode(courierCode);
			// The order must exist and belong to the token's courier; finished or cancelled orders
			// cannot be completed again.
			if (courierOrder == null
					|| (courierOrder.getCourierId() != courier.getId().longValue())) {
				return ObjMsgResponse.FAIL(null, "物流订单不存在");
			}
			Integer nstatus = courierOrder.getNstatus();
			if (nstatus != null
					&& nstatus == Order4LogisticsProgressEnum.finished.getIndex()) {
				return ObjMsgResponse.FAIL(null, "物流订单已经完成");
			}
			if (nstatus == Order4LogisticsProgressEnum.cancel.getIndex()) {
				return ObjMsgResponse.FAIL(null, "物流订单已经取消");
			}

			/** 检验回单 **/
			Map<Long, OrderProductEntity> productMap = Maps.newHashMap();
			// The map is keyed by order-product id and covers every product of the main order,
			// found through the courier order's orderCode. Each receipt line's orderProductId is
			// checked against it.
			List<OrderProductEntity> orderProducts = _orderProductService
					.findOrderProducts(courierOrder.getOrderCode());
			boolean iscomplete = true;
			for (OrderProductEntity entity : orderProducts) {
				productMap.put(entity.getId(), entity);
			}
			List<CourierOrderReceiptEntity> receiptList = Lists.newArrayList();
			List<CourierReceiptGoodsView> receiptsList = bean.getReceipts();
			// All lines are validated and turned into entities in memory before anything is
			// written. One bad line or one unknown product therefore rejects the whole request
			// with nothing saved.
			for (CourierReceiptGoodsView receipt : receiptsList) {

				MsgResponse check = checkReceiptBean(receipt);
				if (check.getCode() < 0) {
					logger.info(JSONUtil.obj2Json(receipt));
					return ObjMsgResponse.FAIL(null, "回单数据错误");
				}
				if (receipt.getIsReceipt() != null && receipt.getIsReceipt().intValue() == -1) {
					continue;// 不需回单的商品，没有回单数量
				}

				OrderProductEntity product = productMap.get(receipt
						.getOrderProductId());
				if (product == null) {
					return ObjMsgResponse.FAIL(null, "产品" + receipt.getGoodsId()
							+ "不存在");
				}
				// Each receipt row is built from the courier order, the matched product, the
				// submitted line and the delivery coordinates sent at the top level of the body.
				CourierOrderReceiptEntity entity = CourierOrderReceiptLogic
						.createCourierReceipt(courierOrder, product, receipt,
								bean.getReceiptLat(), bean.getReceiptLng());
				receiptList.add(entity);
			}
			// 数据操作，全在此接口执行
			Long courierPay = 0L;
			// The submitted payment is multiplied by 100 and stored as a long; the cast truncates
			// rather than rounds, so 0.999 becomes 99. When no payment is sent, the field is set
			// to null.
			Long actualPayment = null;
			if (bean.getActualPayment() != null) {
				actualPayment = (long) (bean.getActualPayment() * 100);
			}
			courierOrder
					.setNstatus(Order4LogisticsProgressEnum.finished.getIndex());
			courierOrder.setActualPayment(actualPayment);
			courierOrder.setCourierPayment(courierPay);


			/* 签收说明 */
			if (StringUtils.isNotEmpty(bean.getDesc1())) {
				// The note is trimmed and stored as desc2. A value of 255 characters or more is
				// cut to its first 254, so a 300-character note keeps 254 and a 254-character note
				// is stored whole.
				String desc2 = StringUtils.trim(bean.getDesc1());
				if (desc2.length() < 255) {
					courierOrder.setDesc2(desc2);
				} else {
					courierOrder.setDesc2(desc2.substring(0, 255 - 1));
				}
			}

			// The order is saved as complete before the receipt rows are added one by one, so
			// those rows are written only after the status change has been persisted.
			courierOrder.setCompleteTime(System.currentTimeMillis());
			_courierOrderService.orderComplete(courierOrder);
			for (CourierOrderReceiptEntity entity : receiptList) {

				_courierOrderReceiptService.addReceipts(entity);
			}

			// 会影响主订单
			if (iscomplete) {
				// The main order, found by code and organization type, is marked as paid and
				// finished, saved, and a change notice is sent by its code. A missing main order
				// is only logged, and the courier order stays completed.
				logger.info("iscomplete: {}",iscomplete);
				OrderBaseEntity orderBase = _orderLoigc.getOrderByCode(
					courierOrder.getOrderCode(), courierOrder.getOrgType());

				if (orderBase != null) {
					orderBase.setPayStatus(OrderPayStatusEnum.PAY_SUCCESS
							.getStatus());
					orderBase.setProgressStatus(OrderProgressEnum.FINISHED.getCode());
					_orderLoigc.updateOrder(orderBase);
					_globalService.noticeCourierOrderChange(orderBase.getCode());
				} else {
					logger.error("order have no , courier order : {}", JSONUtil.obj2Json(courierOrder));
				}
			}
			CourierOrderView view = CourierOrderView.copy2View(courierOrder);
			return ObjMsgResponse.OK(view);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			logger.error(beanJson);
			return ObjMsgResponse.FAIL(null, "系统异常，请联系相关人员");
		}

	}

	/**
	 * 回单确认
	 *
	 * @param request
	 * @param token
	 * @param courierCode
	 * @param response
	 * @param view
	 * @return
	 */
	@POST
	@Path("/courier/receipt/{courierCode}/update")
	@Produces({ "application/json" })
	public MsgResponse receiptUpdate(@Context HttpRequest request,
	@HeaderParam("Authorization") String token,
	@PathParam("courierCode") String courierCode,
@Context HttpResponse response, CourierReceiptOrderView2 view) {
	// Resubmits receipt figures for a finished order. Orders that are not finished, or whose
	// receipt audit already passed (value 1), are refused; pending (0) and rejected (-1) receipts
	// may be resubmitted.
	if (StringUtils.isEmpty(token) || StringUtils.isEmpty(courierCode)) {
		return ObjMsgResponse.FAIL(null, "请求参数错误");
	}
	try {
		CourierUserEntity courier = _courierUserService
				.getCourierByToken(token);
		if (courier == null) {
			return ObjMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "用户未登录");
		}
		CourierOrderEntity order = _courierOrderService
				.getOrderByCode(courierCode);
		if (order == null
				|| (order.getCourierId() != courier.getId().longValue())) {
			return ObjMsgResponse.FAIL(null, "物流订单不存在");
		}
		Integer nstatus = order.getNstatus();
		if (nstatus == null || nstatus != Order4LogisticsProgressEnum.finished.getIndex()) {
			return ObjMsgResponse.FAIL(null, "物流订单未完成");
		}
		if (order.getReceiptAudit() != null
				&& order.getReceiptAudit().intValue() == 1) {
			return ObjMsgResponse.FAIL(null, "物流订单审核通过，请勿重复提交");
		}
		List<CourierReceiptGoodsView> receipts = view.getReceipts();
		// Lines are validated and saved one at a time. If a later line fails validation or
		// ownership, the method returns while the lines before it have already been updated.
		for (CourierReceiptGoodsView repceipt : receipts) {
			MsgResponse check = checkReceiptBean(repceipt);
			if (check.getCode() < 0) {
				return check;
			}
			if (repceipt.getIsReceipt() != null && repceipt.getIsReceipt().intValue() == -1) {
				continue;// 不需回单的商品，没有回单数量
			}
			// Each line needing a receipt must name an existing receipt whose courierCode matches
			// the path, so receipts of other orders cannot be edited through this order.
			if (repceipt.getReceiptId() == null) {
				return ObjMsgResponse.FAIL(null, "数据参数错误");
			}
			CourierOrderReceiptEntity entity = _courierOrderReceiptService
					.getReceiptById(repceipt.getReceiptId());
			if (entity == null
					|| !courierCode.equals(entity.getCourierCode())) {
				return ObjMsgResponse.FAIL(null, "回单不存在");
			}
			entity.setRealCount(repceipt.getRealCount());
			entity.setReceiptCount(repceipt.getReceiptCount());
			entity.setReceiptTicketcount(repceipt.getReceiptTicketcount());
			// The owed count is derived as realCount minus receiptCount; for example, 10 delivered
			// and 7 received gives 3 owed, and more received than delivered gives a negative
			// value.
			entity.setOweCount(repceipt.getRealCount().intValue()
					- repceipt.getReceiptCount().intValue());
			entity.setDesc1(repceipt.getDesc1());
			// Coordinates are multiplied by GeoUtils.SCALE and rounded to a long. Coordinates left
			// out of the body keep the stored value.
			if (view.getReceiptLat() != null) {
				entity.setReceiptLat(Math.round(view.getReceiptLat() * GeoUtils.SCALE));
			}
			if (view.getReceiptLng() != null) {
				entity.setReceiptLng(Math.round(view.getReceiptLng() * GeoUtils.SCALE));
			}
			_courierOrderReceiptService.updateReceipt(entity);
		}

		// The audit status returns to 0 and every auditor field is cleared, so the order goes back
		// to the pending-review state with no trace of the previous decision.
		order.setReceiptAudit(0);
		order.setAuditReson("");
		order.setAuditTime(0L);
		order.setAuditUser(0L);
		order.setAuditUserImge("");
		order.setAuditUserName("");
		order.setAuditUserTelephone("");

		Long actualPayment = null;
		if (view.getActualPayment() != null) {
			// The same ×100 truncating conversion as in completion is used. A body with no payment
			// sets the stored payment to null, and the courier payment is reset to 0.
			actualPayment = (long) (view.getActualPayment() * 100);
		}

		order.setActualPayment(actualPayment);
		order.setCourierPayment(0L);
		_courierOrderService.updateOrder(order);

		CourierOrderView orderView = CourierOrderView
				.copy2View(order);

		return ObjMsgResponse.OK(orderView);

	} catch (Exception e) {
		logger.error(e.getMessage(), e);
		return ObjMsgResponse.FAIL(null, "系统异常，请联系相关人员");
	}
}

	/**
	 * 删除回单商品（当前不支持）
	 * 
	 * @param request
	 * @param token
	 * @param orderProductId
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@POST
	@Path("/courier/receipt/{orderProductId}/delete")
	@Produces({ "application/json" })
	public MsgResponse receiptDelete(@Context HttpRequest request,
			@HeaderParam("Authorization") String token,
			@PathParam("orderProductId") Long orderProductId,
			@Context HttpResponse response) throws Exception {
		// Deletion is not supported. The parameter check only decides which failure message is
		// returned.
		if (StringUtils.isEmpty(token) || orderProductId == null) {
			return ObjMsgResponse.FAIL(null, "请求参数错误");
		}
		return ObjMsgResponse.FAIL(null, "不支持改操作");
	}

	/**
	 * 获取回单信息
	 * 
	 * @param request
	 * @param courierCode
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@GET
	@Path("/courier/receipt/{courierCode}/receipts")
	@Produces({ "application/json" })
	public MsgResponse getReceiptList(@Context HttpRequest request,
			@HeaderParam("Authorization") String token,
			@PathParam("courierCode") String courierCode,
			@Context HttpResponse response) throws Exception {
		if (StringUtils.isEmpty(token) || StringUtils.isEmpty(courierCode)) {
			return ListMsgResponse.FAIL(null, "请求参数错误");
		}
		try {
			CourierUserEntity courier = _courierUserService.getCourierByToken(token);
			if (courier == null) {
				return ListMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "用户未登录");
			}
			CourierOrderEntity order = _courierOrderService.getOrderByCode(courierCode);
			if (order == null
					|| (order.getCourierId() != courier.getId().longValue())) {
				return ListMsgResponse.FAIL(null, "物流订单不存在");
			}

			// Receipts are looked up by the order's organization id and type together with the
			// courier code, the same pairing the receipt rows were created under.
			List<CourierOrderReceiptEntity> receipts = _courierOrderReceiptService.findReceiptByCode(order.getOrgId(),order.getOrgType(),courierCode);
			
			ListMsgResponse msg = ListMsgResponse.OK("");
			// Each receipt row becomes an info view; an order with no receipts returns OK with an
			// empty list.
			for (CourierOrderReceiptEntity entity : receipts) {
				msg.getData().add(new CourierReceiptInfoView(entity));
			}
			return msg;
		} catch (Exception e) {
			// Any failure returns a generic system-error FAIL, and this catch does not write to
			// the log.
			return ListMsgResponse.FAIL(null, "系统异常，请联系相关人员");
		}

	}
}
