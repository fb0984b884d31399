/*
 * Offers two promotion-code endpoints that share the name promotionInde. The first returns JSON
 * {"url": ...} holding a QR code URL. It uses the shop's QR when the promoter belongs to a shop,
 * otherwise the official account's default QR, otherwise an empty string. The second runs WeChat
 * OAuth, redirecting through the component account when no code is present. It then attributes the
 * authorized WeChat user to the promoter's org, but only if no org-user record exists yet. Both
 * redirect outcomes end on the configured promotion page.
 */
package com.obbedex.business.wechat.modules.eshop.controller;

import com.alibaba.fastjson.JSONObject;
import com.foxinmy.weixin4j.mp.WeixinProxy;
import com.foxinmy.weixin4j.mp.model.OauthToken;
import com.foxinmy.weixin4j.mp.model.User;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.obbedex.business.wechat.common.controller.BaseController;
import com.obbedex.walnut.basicservice.common.constants.OrgTypeEnum;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.service.IShopService;
import com.obbedex.walnut.basicservice.module.platform.IPlatformUserService;
import com.obbedex.walnut.basicservice.module.platform.entity.PlatformUserEntity;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4WeixinEntity;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUser4WeixinService;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAccountEntity;
import com.obbedex.walnut.basicservice.module.wechat.service.IWeixinAccountService;
import com.my.mycommon.annotation.NettyController;
import com.my.mycommon.utils.JSONUtil;

import java.net.URI;
import java.net.URISyntaxException;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 微信用户推广系列接口
 */
@Path("/weixinbase/promotion")
@Produces(MediaType.APPLICATION_JSON)
@NettyController
public class WechatPromotionController  extends BaseController{

	protected final static Logger logger = LoggerFactory.getLogger(WechatPromotionController.class);
	
    @Inject
    IPlatformUserService _platformUserService;
    @Inject
    IOrgUser4WeixinService _shopUser4WeixinService;
    @Inject
    IWeixinAccountService _weixinAccountService;
    @Inject
    IShopService _shopService;
	@Inject
	@Named("APP.GLOBAL.CONF")
	ImmutableMap<String, String> _conf;
	
	/**
	 * 获取推广的二维码
	 */
	@GET
	@Path("/weixin/{weixinId}/qrcode")
	@Produces(MediaType.APPLICATION_JSON)
	public Response promotionInde(@Context HttpRequest request,@PathParam("weixinId") String weixinId
			,@QueryParam("promotionCode") String promotionCode
			,@Context HttpResponse response) throws URISyntaxException {

		// Starting with an empty url means every return, including after an error, yields a JSON
		// object with the url key and a 200 status.
		JSONObject resp = new JSONObject();
		resp.put("url", "");
		
		try{

			String weixinQrURL = "";
			
			PlatformUserEntity loginUser = _platformUserService.getUserByPromotionCode(promotionCode);
			//用户不存在
			if(loginUser == null){
				logger.error("promotionCode {} have no user", promotionCode);
				return Response.ok(resp.toJSONString()).build();
			}
			
			//店铺推广码
			if(loginUser.getOrgId() != null && loginUser.getOrgType() != null &&
					loginUser.getOrgType() == OrgTypeEnum.shop.getIndex()){
				ShopInfoEntity shop = _shopService.getShop(loginUser.getOrgId());
				if(shop != null){
					resp.put("url", shop.getWechatQRCode());
					return Response.ok(resp.toJSONString()).build();
				}
			}
			
			
			//默认推广码
			WeixinAccountEntity wechatAccount = _weixinAccountService.getAccountByAppid(weixinId);
			
			if(wechatAccount != null){
				weixinQrURL = wechatAccount.getQrurl();
			}
			resp.put("url", weixinQrURL);
			return Response.ok(resp.toJSONString()).build();
	
			
	
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			
		}
		// This line is reached only after an exception, and it returns the url still held in resp.
		return  Response.ok(resp.toJSONString()).build();
	}
	
	
	
	/**
	 * 推广用户微信授权后，将其绑定到推广人所属组织，并跳转到推广页面
	 * 
	 * @throws URISyntaxException
	 */
	@GET
	@Path("/platform/user/{promotionCode}/qrcode")
	@Produces(MediaType.APPLICATION_JSON)
	public Response promotionInde(@Context HttpRequest request
			,@QueryParam("code") String code, @QueryParam("state") String state
			, @QueryParam("weixinId") String weixinId
			,@PathParam("promotionCode") String promotionCode
			,@Context HttpResponse response) throws URISyntaxException {

		
		// The promotion page is both the fallback target and the base of the success redirect.
		String promotionPage = _conf.get("global.user.promotion.page");
		try{
			
			
			WeixinAccountEntity componnetWeixin = _wechatLogic.getComponentAccount(null);
			
			// Without a code, the user is sent to authorization first. The promotion code is not
			// looked up until the callback.
			if(code == null){
				URI redirect = getAuthorURLByCompnent(request,componnetWeixin.getWeixinId(), weixinId,componnetWeixin.getSecureDomain(),null);
				return Response.temporaryRedirect(redirect).build();// 设置重定向的地址
			}
			
			PlatformUserEntity platformUser = _platformUserService.getUserByPromotionCode(promotionCode);
			
			if(platformUser == null ){
				return  Response.temporaryRedirect(new URI(promotionPage)).build();
			}
			
			// A promoter without an org cannot receive attributed users, so the user goes straight
			// to the promotion page and no record is written.
			if(platformUser.getOrgId() == null  || platformUser.getOrgType() == null ){
				logger.info("orgid orgType is null");
				return  Response.temporaryRedirect(new URI(promotionPage)).build();
			}
			
			
			WeixinProxy weixinProxy = _wechatLogic.getMp(componnetWeixin.getWeixinId(),weixinId);
			//获取openid

			OauthToken token = weixinProxy.getOauthApi().getAuthorizationToken(code);
			String openId = token.getOpenId();
			User wechatUser = weixinProxy.getUser(openId);
			
			
			
			// wechatUser is dereferenced without a null check. A null profile therefore ends in
			// the catch block's redirect.
			OrgUser4WeixinEntity orgUser = _shopUser4WeixinService.getOrgUser(weixinId, wechatUser.getOpenId(), platformUser.getOrgId(),platformUser.getOrgType());
			
			// Attribution happens once per openid and org: the first promoter wins. The purchase
			// counters start at 0, and createTime is in epoch milliseconds.
			if(orgUser == null){
				orgUser = new OrgUser4WeixinEntity();
				orgUser.setOrgId(platformUser.getOrgId());
				orgUser.setOrgType(platformUser.getOrgType());
				orgUser.setWeixinId(weixinId);
				orgUser.setOpenId(wechatUser.getOpenId());
				orgUser.setHistoryBuy(0);
				orgUser.setHistoryOwe(0);
				orgUser.setHistoryReceipt(0);
				orgUser.setCreateTime(System.currentTimeMillis());
				orgUser.setPromotionUser(platformUser.getId());
				_shopUser4WeixinService.add(orgUser);
				logger.info("promotion is ok");
				
			}else{
				// An already-attributed user still gets the normal redirect below.
				logger.info("promotion is fail: {}",JSONUtil.obj2Json(orgUser));
			}
			
			String indexurl = String.format("%s?%s=%s&%s=%s" 
					, promotionPage 
					,"weixinId"
					,weixinId
					,"promotionCode"
					,promotionCode
					);
			return Response.temporaryRedirect(new URI(indexurl)).build();// 设置重定向的地址
	
			
	
		} catch (Exception e) {
			logger.error(" web oauth error!:" + weixinId, e);
			// Building this URI inside the catch can throw URISyntaxException, which propagates
			// out of the method.
			return  Response.temporaryRedirect(new URI(promotionPage)).build();
		}
	}
	
}
