/*
 * Handles the WeChat payment OAuth callback. The path carries the account, order code and order
 * type, and the query carries the authorization code. Payment signing is delegated to
 * IWechatEshopLogic, whose result names the page to redirect to. Invalid path values or any
 * exception redirect to the error page configured under global.error.page.
 */
package com.obbedex.business.wechat.modules.eshop.controller;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.obbedex.business.wechat.common.controller.BaseController;
import com.obbedex.business.wechat.modules.eshop.bean.WechatOauthBean;
import com.obbedex.business.wechat.modules.eshop.logic.IWechatEshopLogic;
import com.my.mycommon.annotation.NettyController;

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

import org.apache.commons.lang3.StringUtils;
import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/weixinbase/eshop")
@Produces(MediaType.APPLICATION_JSON)
@NettyController
public class WechatEshopController extends BaseController {
    
	protected final static Logger logger = LoggerFactory.getLogger(WechatEshopController.class);
	
	@Inject
	private IWechatEshopLogic wechatEshopLogic;

	/**
	 * The global configuration map supplies the error page URL.
	 */
	@Inject
	@Named("APP.GLOBAL.CONF")
	ImmutableMap<String, String> _conf;
	
	
    /**
     * 支付授权回调，生成支付签名后跳转到对应页面
     */
    @GET
    @Path("/pay/{weixinId}/{orderCode}/{orderType}/oauth")
    @Produces(MediaType.APPLICATION_JSON)
    public Response payOauth(@Context HttpRequest request, @QueryParam("code") String code, @QueryParam("state") String state,
    			@PathParam("weixinId") String weixinId, @PathParam("orderType") Integer orderType, @PathParam("orderCode") String orderCode,
				@Context HttpResponse response) throws URISyntaxException {
    	logger.info("payOauth");
		// The error page is read before the try so that the catch block can use it as well.
		String error = _conf.get("global.error.page");
    	try {
    		// Only the path values are checked here. The code is passed on as received, even when
    		// it is null.
    		if(StringUtils.isEmpty(orderCode) || StringUtils.isEmpty(weixinId) || orderType == null) {
				return  Response.temporaryRedirect(new URI(error)).build();
			}
    		
    		// The logic layer both signs the payment and builds the redirect URL.
    		WechatOauthBean result = wechatEshopLogic.wechatPaySign(weixinId, orderCode, orderType, code);
    		logger.info(result.toString());
    		return Response.temporaryRedirect(new URI(result.getRedirect())).build();// 设置重定向的地址
		} catch (Exception e) {
			logger.error(" web oauth error!:" + weixinId, e);
    		// Building this URI inside the catch can itself throw URISyntaxException, which leaves
    		// the method through its throws clause.
    		return  Response.temporaryRedirect(new URI(error)).build();
		}
    }
	
	
}
