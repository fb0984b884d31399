/*
 * REST endpoints under /eshop/user/address/ for the saved addresses of the WeChat user behind the
 * Authorization token: a paged list filtered by organization, detail, save, soft delete, setting
 * the default, binding an address to a shop and reading the bound organization back. Each handler
 * resolves the token to a WeixinUserInfoEntity through UserLogic before touching any address, and
 * handlers that load an address by id check it with isOwnAddress first. Entities are turned into
 * CustomerAddressView output with copy2View. Failures come back as a response code and message,
 * and caught exceptions are logged instead of rethrown.
 */
package com.obbedex.business.eshop.module.user.controller;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;
import com.obbedex.business.eshop.common.constant.AppConstant;
import com.obbedex.business.eshop.common.response.ListMsgResponse;
import com.obbedex.business.eshop.common.response.MsgResponse;
import com.obbedex.business.eshop.common.response.ObjMsgResponse;
import com.obbedex.business.eshop.common.response.Response;
import com.obbedex.business.eshop.module.org.logic.OrgLogic;
import com.obbedex.business.eshop.module.org.view.CorpView;
import com.obbedex.business.eshop.module.org.view.ShopView;
import com.obbedex.business.eshop.module.user.bean.CustomerAddressBean;
import com.obbedex.business.eshop.module.user.logic.CustomerAddressLogic;
import com.obbedex.business.eshop.module.user.logic.UserLogic;
import com.obbedex.business.eshop.module.user.view.CustomerAddressView;
import com.obbedex.business.eshop.service.global.impl.GlobalServiceImpl;
import com.obbedex.walnut.basicservice.common.constants.OrgTypeEnum;
import com.obbedex.walnut.basicservice.module.org.base.OrgInfoEntity;
import com.obbedex.walnut.basicservice.module.org.corp.entity.CorpInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.user.constant.UserTypeEnum;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUserAddressEntity;
import com.obbedex.walnut.basicservice.module.user.entity.UserAddress4OrgEntity;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUserAddressService;
import com.obbedex.walnut.basicservice.module.user.service.IUserAddress4OrgService;
import com.my.mycommon.annotation.NettyController;

import java.util.List;
import java.util.Objects;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import org.apache.commons.lang3.StringUtils;
import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@NettyController
@Path("/eshop/user/address/")
@Produces("application/json")
public class UserAddressController2 {

    protected final static Logger logger = LoggerFactory.getLogger(UserAddressController2.class);

    @Inject
    private CustomerAddressLogic customerAddressLogic;

    @Inject
    private UserLogic _weiXinUserLogic;

    @Inject
    private IOrgUserAddressService _orgUserAddressService;

    /**
     * Holds address-to-organization binding records; only the two binding endpoints use it.
     */
    @Inject
    IUserAddress4OrgService _userAddress4OrgService;

    /**
     * Has the same interface type as _orgUserAddressService, but only the binding endpoints read
     * through this field, using get.
     */
    @Inject
    private IOrgUserAddressService _userAddressService;


    /**
     * Resolves an (orgId, orgType) pair to an OrgInfoEntity, whose runtime class decides whether
     * it is a shop or a corp.
     */
    @Inject
    OrgLogic _orgLogic;




    /**
     * 用户地址列表
     *
     * @param token
     * @param request
     * @return
     */
    @Path("/customer")
    @POST
    @Produces("application/json")
    public MsgResponse customer(@HeaderParam("Authorization") String token, @Context HttpRequest request,String queryString) {
        // The code is set to 0 up front, so the early return for an unknown organization and the
        // catch block both return an empty list that still reports success.
        ListMsgResponse resp = new ListMsgResponse();
        resp.setCode(0l);

        try {
            JSONObject queryObj=JSONObject.parseObject(queryString);
            // The casts need fastjson to have parsed the value as an Integer; a quoted value such
            // as "2" throws ClassCastException, the catch block handles it, and an empty list is
            // returned. pageNum is zero-based.
            Integer pageNum=(Integer)queryObj.getOrDefault("pageNum",0);
            Integer pageSize=(Integer)queryObj.getOrDefault("pageSize", AppConstant.PAGE_MAX_SIZE);
            Long orgId=queryObj.getLong("orgId");
            Integer orgType= queryObj.getInteger("orgType");


            // The list is only meaningful for one organization, so orgId and orgType are required
            // along with the token.
            if (StringUtils.isEmpty(token)||orgId==null||orgType==null) {
                resp.setCode(-1L);
                resp.setMsg("请求参数错误");
                return resp;
            }

            WeixinUserInfoEntity user = _weiXinUserLogic.getWeixinUser(token);
            if (user == null)
                return ListMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "用户token不存在");
            OrgInfoEntity orgInfo=_orgLogic.getOrg(orgId,orgType);
            if(orgInfo==null){
                GlobalServiceImpl.ErrorLogger.info("{} - {} is none",orgId,orgType);
                return resp;
            }
            Long parentOrgId=null;
            Integer parentOrgType=null;
            // Only a shop has a parent: its getOrgId/getOrgType name the organization that owns
            // it. For any other type the parent pair stays null and only exact matches pass the
            // filter.
            if(orgInfo instanceof  ShopInfoEntity){
                ShopInfoEntity shopInfo=(ShopInfoEntity) orgInfo;
                parentOrgId=shopInfo.getOrgId();
                parentOrgType=shopInfo.getOrgType();
            }
            // Selects only this user's WeChat-type addresses with nstatus 0, which excludes
            // addresses soft-deleted by addressDelete (nstatus -1).
            OrgUserAddressEntity param = new OrgUserAddressEntity();
            param.setUserId(user.getId());
            param.setUserType(UserTypeEnum.weixin.getIndex());
            param.setNstatus(0);

            // 先按机构筛选再分页
            List<OrgUserAddressEntity> list = _orgUserAddressService.findAddress(param, 0, null);
            // The number of matching addresses to pass over before the page starts. For example,
            // pageNum 2 with pageSize 10 gives skip 20, so the 21st to 30th matches are returned.
            int skip = pageNum * pageSize;

            if (list != null) {
                // 只返回属于当前机构或其上级机构的地址
                for (OrgUserAddressEntity entity : list) {
                    boolean addressOk=false;
                    // Objects.equals treats an address with a null org id or type as a non-match
                    // and does not throw.
                    if(Objects.equals(entity.getOrgId(),orgId)&&Objects.equals(entity.getOrgType(),orgType)) {
                        addressOk = true;
                    }
                    else if(parentOrgId!=null&&parentOrgType!=null){
                        if(Objects.equals(entity.getOrgId(),parentOrgId)&&Objects.equals(entity.getOrgType(),parentOrgType)){
                            addressOk=true;
                        }
                    }
                    // Because of short-circuiting, skip is only decremented for matching
                    // addresses, and the old value is tested. With skip 20, matches 1 to 20 see 20
                    // down to 1 and are skipped, and match 21 sees 0 and is added. Once the page
                    // is full the loop keeps running but adds nothing, and a pageSize of 0 returns
                    // nothing.
                    if(addressOk && skip-- <= 0 && resp.getData().size() < pageSize) {
                        CustomerAddressView view = CustomerAddressView.copy2View(entity);
                        resp.getData().add(view);
                    }
                }
            }

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return resp;
        }

        return resp;
    }


    /**
     * 用户地址详情
     *
     * @param token
     * @param request
     * @return
     */
    @Path("/customer/{addressId}/address")
    @GET
    @Produces("application/json")
    public MsgResponse addressDetail(@HeaderParam("Authorization") String token, @Context HttpRequest request, @PathParam("addressId") Long addressId) {
        ObjMsgResponse resp = new ObjMsgResponse();
        resp.setCode(0l);
        // The path id is checked before the token lookup, so a missing id is reported as a
        // parameter error even when the token is bad.
        if (addressId == null) {
            resp.setCode(-1L);
            resp.setMsg("请求参数错误");
            return resp;
        }
        try {

            WeixinUserInfoEntity user = _weiXinUserLogic.getWeixinUser(token);
            if (user == null) {
                resp.setCode(-1l);
                resp.setMsg("用户token不存在");
                return resp;
            }

            OrgUserAddressEntity entity=_orgUserAddressService.getAddress(addressId);
            // An address owned by someone else gets the same message as one that does not exist,
            // so callers cannot tell the two cases apart.
            if (entity == null || !isOwnAddress(entity, user)) {
                resp.setCode(-1l);
                resp.setMsg("用户地址不存在");
                return resp;
            }

            resp.setData(CustomerAddressView.copy2View(entity));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            resp.setCode(-1l);
            resp.setMsg("获取地址失败");
        }

        return resp;
    }

    /**
     * 客户地址管理
     *
     * @param token
     * @param shopId
     * @param request
     * @param customer
     * @return
     */
    @Path("/customer/address")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public MsgResponse customer(@HeaderParam("Authorization") String token, @HeaderParam("EshopId")Long shopId, @Context HttpRequest request, CustomerAddressBean customer) {
        // Field validation runs before the token lookup. The shop id comes from the EshopId header
        // and is passed to saveOrUpdateCustomerAddress together with the user id.
        if (StringUtils.isEmpty(customer.getTelephone())
                || StringUtils.isEmpty(customer.getName())
                || customer.getLat() == null
                || customer.getLng() == null
                || shopId==null)
            return Response.FAIL("请求参数错误");

        ObjMsgResponse resp = new ObjMsgResponse();
        resp.setCode(0l);

        try {
            WeixinUserInfoEntity user = _weiXinUserLogic.getWeixinUser(token);
            if (user == null) {
                resp.setCode(-1l);
                resp.setMsg("用户token不存在");
                return resp;
            }

            OrgUserAddressEntity entity = customerAddressLogic.saveOrUpdateCustomerAddress(user.getId(), customer,shopId);
            // The response echoes the entity that the logic layer returns after saving, not the
            // submitted bean.
            resp.setData(CustomerAddressView.copy2View(entity));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            resp.setCode(-1l);
            resp.setMsg("保存地址失败");
            return resp;
        }

        return resp;
    }


    /**
     * 删除用户地址
     *
     * @param token
     * @param request
     * @return
     */
    @Path("/{addressId}/delete")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public MsgResponse addressDelete(@HeaderParam("Authorization") String token, @Context HttpRequest request, @PathParam("addressId") Long addressId) {
        if (addressId == null)
            return Response.FAIL("请求参数错误");
        ObjMsgResponse resp = new ObjMsgResponse();
        resp.setCode(0l);
        try {


            WeixinUserInfoEntity user = _weiXinUserLogic.getWeixinUser(token);
            if (user == null) {
                resp.setCode(-1l);
                resp.setMsg("用户token不存在");
                return resp;
            }
            OrgUserAddressEntity entity=_orgUserAddressService.getAddress(addressId);
            if(entity==null || !isOwnAddress(entity, user)){
                resp.setCode(-1l);
                resp.setMsg("用户地址不存在");
                return resp;
            }
            // The delete is soft: nstatus -1 keeps the row but drops it from the list query, which
            // filters on nstatus 0.
            entity.setNstatus(-1);
            _orgUserAddressService.updateAddress(entity);

            // On success the handler returns the view of the now-deleted address through
            // Response.OK2, not through resp.
            return Response.OK2(CustomerAddressView.copy2View(entity));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            resp.setCode(-1l);
            resp.setMsg("删除地址失败");
            return resp;
        }
    }

    /**
     * 设置默认地址
     *
     * @param token
     * @param request
     * @return
     */
    @Path("/{addressId}/default")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public MsgResponse updateDefault(@HeaderParam("Authorization") String token, @Context HttpRequest request, @PathParam("addressId") Long addressId) {
        ObjMsgResponse resp = new ObjMsgResponse();
        resp.setCode(0l);
        try {


            WeixinUserInfoEntity user = _weiXinUserLogic.getWeixinUser(token);
            if (user == null)
                return ObjMsgResponse.FAIL(AppConstant.TOKEN_ERROR, "用户token不存在");

            // No ownership check is made in this handler. The user id, addressId and the shop
            // org-type index all go to updateAddressDefault, and a null result is reported as a
            // missing address.
            OrgUserAddressEntity entity=_orgUserAddressService.updateAddressDefault(user.getId(),1,addressId, OrgTypeEnum.shop.getIndex());
            if(entity==null){
                return ObjMsgResponse.FAIL(null, "用户地址不存在");
            }
            resp.setData(CustomerAddressView.copy2View(entity));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // An exception here returns resp unchanged, which means code 0 and no data.
            return resp;
        }

        return resp;
    }



    @Path("/useraddress/bind/shop")
    @POST
    @Produces("application/json")
    public MsgResponse userAddressBindShop(@Context HttpRequest request, @HeaderParam("Authorization") String token, String dataJson) {
        try {
            if (StringUtils.isEmpty(token)) {
                return ObjMsgResponse.FAIL(null, "请求参数错误");
            }

            WeixinUserInfoEntity weixinUser = _weiXinUserLogic.getWeixinUser(token);
            if (weixinUser == null) {
                return ObjMsgResponse.FAIL(null, "token失效");
            }

            JSONObject dataObj = JSONObject.parseObject(dataJson);
            // The id is read from the key "AddressId" with a capital A, unlike orgId and orgType.
            Long addressId=dataObj.getLong("AddressId");
            Long orgId = dataObj.getLong("orgId");
            Integer orgType = dataObj.getInteger("orgType");
            // The null check has to come before the comparison, because != against the int index
            // unboxes orgType and would throw on null. Only shop-type organizations are accepted.
            if(orgId==null||orgType==null||orgType!=OrgTypeEnum.shop.getIndex()){
                return ObjMsgResponse.FAIL(null, "参数错误");
            }
            OrgUserAddressEntity userAddress=_userAddressService.get(addressId);
            if(userAddress==null || !isOwnAddress(userAddress, weixinUser)){
                return ObjMsgResponse.FAIL(null, "用户地址不存在");
            }

            // Each address can have one binding at most: an existing binding is refused, not
            // replaced.
            UserAddress4OrgEntity userAddress4Org=_userAddress4OrgService.getUserAddress4Org(addressId);
            if(userAddress4Org!=null){
                return ObjMsgResponse.FAIL(null, "该地址已经绑定门店");
            }

            _userAddress4OrgService.addUserAddress4Org(addressId,orgType,orgId);

            return ObjMsgResponse.OK("");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        // Reached only when an exception is caught, and it returns a failure with an empty
        // message.
        return ObjMsgResponse.FAIL(null, "");
    }

    @Path("/bindedShop/get")
    @POST
    @Produces("application/json")
    public MsgResponse getShopByAddress(@Context HttpRequest request, @HeaderParam("Authorization") String token, String dataJson) {
        try {
            if (StringUtils.isEmpty(token)) {
                return ObjMsgResponse.FAIL(null, "请求参数错误");
            }

            WeixinUserInfoEntity weixinUser = _weiXinUserLogic.getWeixinUser(token);
            if (weixinUser == null) {
                return ObjMsgResponse.FAIL(null, "token失效");
            }

            JSONObject dataObj = JSONObject.parseObject(dataJson);
            Long addressId=dataObj.getLong("AddressId");
            if(addressId==null){
                return ObjMsgResponse.FAIL(null, "参数错误");
            }

            OrgUserAddressEntity userAddress=_userAddressService.get(addressId);
            if(userAddress==null || !isOwnAddress(userAddress, weixinUser)){
                // An address that is missing or owned by someone else is reported with the same
                // code -100 and message as an address that has no binding.
                return ObjMsgResponse.FAIL(-100l, "该地址没有绑定门店");
            }

            UserAddress4OrgEntity userAddress4Org=_userAddress4OrgService.getUserAddress4Org(addressId);
            if(userAddress4Org==null){
                return ObjMsgResponse.FAIL(-100l, "该地址没有绑定门店");
            }

            OrgInfoEntity orgInfo=_orgLogic.getOrg(userAddress4Org.getOrgId(),userAddress4Org.getOrgType());
            if(orgInfo==null){
                // 绑定的机构已不存在，清除失效的绑定
                _userAddress4OrgService.delete(userAddress4Org.getId());
                // Code -101 tells the caller that a binding existed but pointed at an organization
                // that no longer resolves and has just been removed, as opposed to -100 for no
                // binding.
                return ObjMsgResponse.FAIL(-101l, "该地址没有绑定门店");
            }

            ObjMsgResponse msg=new ObjMsgResponse();
            // The view class depends on the runtime type of the organization. Shops become
            // ShopView and corps become CorpView, and any other OrgInfoEntity subtype falls
            // through to OK with an empty string as data.
            if(orgInfo instanceof ShopInfoEntity){
                ShopView view=ShopView.copy2View((ShopInfoEntity)orgInfo);
                msg.setData(view);
                return msg;
            }
            else if(orgInfo instanceof CorpInfoEntity){
                CorpView view=CorpView.copy2View((CorpInfoEntity)orgInfo);
                msg.setData(view);
                return msg;
            }

            return ObjMsgResponse.OK("");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return ObjMsgResponse.FAIL(null, "");
    }

    /**
     * An address counts as the user's own only if both the user id and the WeChat user-type index
     * match, so an address stored for another user type with the same numeric id is rejected. Null
     * fields compare unequal without throwing.
     */
    private boolean isOwnAddress(OrgUserAddressEntity entity, WeixinUserInfoEntity user) {
        return Objects.equals(entity.getUserId(), user.getId())
                && Objects.equals(entity.getUserType(), UserTypeEnum.weixin.getIndex());
    }
}
