/*
 * Serves three JSON POST endpoints for a WeChat user's coupons in an organisation: listing the
 * coupons the user holds, claiming a coupon from a coupon log entry, and listing the entries the
 * user may still claim. Each endpoint first resolves the Authorization header token to a WeChat
 * user through UserLogic. It answers with a failure response when the token is empty or unknown.
 * Coupon data comes from ICouponLogic, and each listed item is joined with its org coupon
 * definition into a view. Request bodies are parsed with fastjson, and exceptions are logged and
 * turned into error codes instead of propagating.
 */
package com.obbedex.business.eshop.module.wealth.coupon.controller;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;
import com.obbedex.business.eshop.common.constant.AppConstant;
import com.obbedex.business.eshop.common.response.ListMsgResponse;
import com.obbedex.business.eshop.common.response.MsgResponse;
import com.obbedex.business.eshop.common.response.ObjMsgResponse;
import com.obbedex.business.eshop.module.org.logic.OrgLogic;
import com.obbedex.business.eshop.module.user.logic.UserLogic;
import com.obbedex.business.eshop.module.wealth.coupon.logic.ICouponLogic;
import com.obbedex.business.eshop.module.wealth.coupon.view.UserCouponLogView;
import com.obbedex.business.eshop.module.wealth.coupon.view.UserCouponView;
import com.obbedex.business.eshop.service.global.impl.GlobalServiceImpl;
import com.obbedex.walnut.basicservice.module.org.base.OrgInfoEntity;
import com.obbedex.walnut.basicservice.module.user.entity.UserBaseInfoEntity;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.entity.OrgCouponEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.entity.UserCouponEntity;
import com.obbedex.walnut.eshopservice.module.wealth.user.log.UserCouponLogEntity;
import com.my.mycommon.annotation.NettyController;
import com.my.mycommon.utils.JSONUtil;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.apache.commons.lang3.StringUtils;
import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@NettyController
@Path("/eshop/coupon")
@Produces(MediaType.APPLICATION_JSON)
public class CouponController {
    protected static final Logger logger = LoggerFactory.getLogger(CouponController.class);

    @Inject
    private ICouponLogic _couponLogic;
    @Inject
    private UserLogic _userLogic;
    @Inject
    OrgLogic _orgLogic;

    /**
     * 获取用户优惠券
     * @param queryString {pageNum:,pageSize:,orgId:,orgType:}
     */
    @Path("/user/getCoupons")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public MsgResponse coupons(@HeaderParam("Authorization") String token, String queryString, @Context HttpRequest request) {
        if (StringUtils.isEmpty(token)) {
            return ListMsgResponse.FAIL(null, "用户基础参数错误");
        }
        WeixinUserInfoEntity user = _userLogic.getWeixinUser(token);
        if (user == null) {
            return ListMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "token失效");
        }
        ListMsgResponse resp = ListMsgResponse.OK("");
        try {
            JSONObject queryObj = JSONObject.parseObject(queryString);
            // The Integer casts need the JSON values to parse as integers; any other type, or a
            // body that is not JSON, throws and lands in the catch below.
            Integer pageNum = (Integer) queryObj.getOrDefault("pageNum", 0);
            Integer pageSize = (Integer) queryObj.getOrDefault("pageSize", AppConstant.PAGE_MAX_SIZE);
            Long orgId = queryObj.getLong("orgId");
            Integer orgType = queryObj.getInteger("orgType");
            if(orgId == null || orgType == null){
                return ListMsgResponse.FAIL(null, "请求参数错误");
            }

            List<UserCouponEntity> couponList = _couponLogic.getUserCouponList(user,orgId,orgType,pageNum,pageSize);
            for(UserCouponEntity entity:couponList) {
                OrgCouponEntity orgCouponEntity = _couponLogic.getOrgCoupon(entity.getCouponId());
                if(orgCouponEntity==null){
                    return ListMsgResponse.FAIL(null, entity.getCouponId() + " 优惠券不存在");
                } else {
                    UserCouponView view = new UserCouponView(entity);
                    view.copyCouponInfo(orgCouponEntity);
                    resp.getData().add(view);
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            // On failure the response keeps its OK message and any views already added, with only
            // the code changed to -111.
            resp.setCode(-111L);
        }
        return resp;
    }

    /**
     * 用户领取优惠券
     * @param queryString {orgId:,orgType:,logId:}
     */
    @Path("/user/pickup/coupons")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public MsgResponse pickupCoupons(@HeaderParam("Authorization") String token, @Context HttpRequest request, String queryString) {
        if (StringUtils.isEmpty(token)) {
            return ObjMsgResponse.FAIL(null, "请求参数错误");
        }
        ObjMsgResponse resp = ObjMsgResponse.OK("");
        try {
            WeixinUserInfoEntity user = _userLogic.getWeixinUser(token);
            if (user == null) {
                return ObjMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "token失效");
            }

            JSONObject queryObj = JSONObject.parseObject(queryString);
            Long orgId = queryObj.getLong("orgId");
            Integer orgType = queryObj.getInteger("orgType");
            Long couponLogId = queryObj.getLong("logId");

            if(couponLogId == null || orgId == null || orgType == null){
                return ObjMsgResponse.FAIL(null,"请求参数错误");
            }

            // 执行优惠券领取
            UserCouponEntity userCoupon = _couponLogic.pickupCoupon(couponLogId, user, orgId, orgType);
            resp.setData(new UserCouponView(userCoupon));
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            // Failures during the claim are reported with SYS_ERROR and the exception's message,
            // so the client sees that message text.
            resp.setCode(AppConstant.SYS_ERROR);
            resp.setMsg(e.getMessage());
        }
        return resp;
    }

    /**
     * 检查用户可领取优惠券
     * @param queryString {pageNum:,pageSize:,orgId:,orgType:}
     */
    @Path("/user/check/pickup")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public MsgResponse checkCanPickupCoupon(@HeaderParam("Authorization") String token, @Context HttpRequest request, String queryString) {
        if (StringUtils.isEmpty(token)) {
            return ObjMsgResponse.FAIL(null, "请求参数错误");
        }
        ListMsgResponse resp = ListMsgResponse.OK("");
        try {
            WeixinUserInfoEntity user = _userLogic.getWeixinUser(token);
            if (user == null) {
                return ListMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "token失效");
            }
            JSONObject queryObj = JSONObject.parseObject(queryString);
            Integer pageNum = (Integer) queryObj.getOrDefault("pageNum", 0);
            Integer pageSize = (Integer) queryObj.getOrDefault("pageSize", AppConstant.PAGE_MAX_SIZE);
            Long orgId = queryObj.getLong("orgId");
            Integer orgType = queryObj.getInteger("orgType");
            OrgInfoEntity orgInfo = _orgLogic.getOrg(orgId, orgType);
            if(orgInfo==null){
                return ListMsgResponse.FAIL(null, "参数错误");
            }
            List<UserCouponLogEntity> logList = _couponLogic.getCanPickupCoupons(user, orgId, orgType, pageNum, pageSize);
            for(UserCouponLogEntity log:logList) {
                OrgCouponEntity orgCouponEntity = _couponLogic.getOrgCoupon(log.getCouponId());
                if(orgCouponEntity==null){
                    GlobalServiceImpl.ErrorLogger.error("{} == null", log.getCouponId());
                    continue;
                } else {
                    UserCouponLogView view = new UserCouponLogView(log);
                    // The name shown as the giver is the nickname of the user who created the
                    // entry; when that lookup returns null, for instance for null ids or an
                    // unrecognised type, the org's name is used instead.
                    UserBaseInfoEntity userBaseInfo = _userLogic.getUser(log.getDoUserId(),log.getDoUserType());
                    if(userBaseInfo!=null){
                        view.setDoUserName(userBaseInfo.getNickName());
                    } else {
                        view.setDoUserName(orgInfo.getName());
                    }
                    view.copyCouponInfo(orgCouponEntity);
                    resp.getData().add(view);
                }
            }
            // Count is the number of log entries fetched, including any skipped above, so it can
            // exceed the number of views returned.
            resp.setCount(1L*logList.size());
            // Logs the user id, the entry count and the full entries as JSON.
            logger.info("{} {} {}", user.getId(), logList.size(), JSONUtil.obj2Json(logList));
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            // Unlike the other endpoints, an exception here discards the partial list and returns
            // a fresh failure response.
            return ListMsgResponse.FAIL(AppConstant.SYS_ERROR, e.getMessage());
        }
        // Success forces code 0 and an empty message.
        resp.setCode(0L);
        resp.setMsg("");
        return resp;
    }
}
