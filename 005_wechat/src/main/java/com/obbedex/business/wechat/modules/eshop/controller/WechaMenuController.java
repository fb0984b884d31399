/*
 * Serves GET /weixinbase/menu/page/index, which runs a WeChat OAuth round trip through the
 * component account and ends by redirecting to the H5 page of a named module. A request without a
 * code query parameter is sent to the authorization URL. A request with a code exchanges it for an
 * openid, loads or creates the local WeChat user, issues a user token and works out orgId and
 * orgType. The org comes from the query, an existing shop binding, or the official account's corp
 * settings. The final redirect carries these values as query parameters, and a user-info update is
 * queued on the IO operation service. A missing module, a missing user or any exception redirects
 * to a fixed error page.
 */
package com.obbedex.business.wechat.modules.eshop.controller;

import com.foxinmy.weixin4j.mp.WeixinProxy;
import com.foxinmy.weixin4j.mp.model.OauthToken;
import com.foxinmy.weixin4j.mp.model.User;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.obbedex.business.wechat.common.const2.AppConst;
import com.obbedex.business.wechat.common.controller.BaseController;
import com.obbedex.business.wechat.service.common.GlobalServiceImpl;
import com.obbedex.business.wechat.service.wechatuser.async.WeixinUserUpdateOpreation;
import com.obbedex.walnut.basicservice.common.constants.OrgTypeEnum;
import com.obbedex.walnut.basicservice.module.fun.entity.ModuleFunctionEntity;
import com.obbedex.walnut.basicservice.module.org.corp.entity.CorpInfoEntity;
import com.obbedex.walnut.basicservice.module.org.corp.service.ICorpInfoService;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.service.IShopService;
import com.obbedex.walnut.basicservice.module.user.entity.BindOrgUser4WechatEntity;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.service.IBindOrgUser4WechatService;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUser4WeixinService;
import com.obbedex.walnut.basicservice.module.user.service.IWeixinUserService;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAccountEntity;
import com.obbedex.walnut.basicservice.module.wechat.logic.IWechatLogic;
import com.obbedex.walnut.basicservice.module.wechat.logic.impl.WechatLogicImpl;
import com.obbedex.walnut.basicservice.module.wechat.service.IWeixinAccountService;
import com.my.mycommon.annotation.NettyController;
import com.my.mycommon.utils.JSONUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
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

/**
 * 微信用户b端认证控制器
 */
@Path("/weixinbase/menu/page")
@Produces(MediaType.APPLICATION_JSON)
@NettyController
public class WechaMenuController  extends BaseController{

	protected final static Logger logger = LoggerFactory.getLogger(WechaMenuController.class);
	
	@Inject
	GlobalServiceImpl _globalService;
	@Inject
	IBindOrgUser4WechatService _orgUser4BindService;
	
	@Inject
	IWeixinAccountService _weixinAccountService;
	
	@Inject
	ICorpInfoService _corpInfoService;
	
	@Inject
	IWechatLogic _wechatLogic;
	
	@Inject
	IWeixinUserService _weixinUserService;
	
	@Inject
	IOrgUser4WeixinService _shopUser4WeixinService;
	@Inject
	IShopService _shopService;
	
	/**
	 * 微信授权后生成用户token，并跳转到模块对应的h5页面
	 * 
	 * @throws URISyntaxException
	 */
	@GET
	@Path("/index")
	@Produces(MediaType.APPLICATION_JSON)
	public Response pageIndex(@Context HttpRequest request,
			@HeaderParam("silastoken2343412") String cookie, @QueryParam("module") String moduleName, @QueryParam("weixinId") String weixinId
			,@QueryParam("orgId") Long queryOrgId , @QueryParam("orgType") Integer queryOrgType,
			@Context HttpResponse response) throws URISyntaxException {

		Map<String, Object> result = Maps.newHashMap();
		result.put("code", 0L);
		
		// Declared before the try so that the catch block can redirect to the same error page.
		URI erorDefault = null;
		try{
			erorDefault = new URI("http://h5.example//blue-activty/common/error.html");
			
			//授权返回的code
			String code = request.getUri().getQueryParameters().getFirst("code");
			// The component account supplies both the component appid and the secure domain. They
			// are used for the authorization redirect and for the later token exchange.
			WeixinAccountEntity componnetWeixin = _wechatLogic.getComponentAccount(null);
			
			
			//没有传入modulename
			if(StringUtils.isEmpty(moduleName)){
				return Response.temporaryRedirect(erorDefault).build();// 设置重定向的地址
			}
			
			//获取模块对应的h5页面
			ModuleFunctionEntity modulefun = _globalService.getModule(moduleName);
			if(modulefun == null){
				return Response.temporaryRedirect(erorDefault).build();// 设置重定向的地址
			}
			
			
			
			
			logger.info("weixinId:{} {}" , weixinId ,request.getUri().getRequestUri().toString());
			logger.info("secureDomain:{}" , componnetWeixin.getSecureDomain());
			// First pass: build the authorization URL from the current request and the component
			// account, and send the user there. A later request that carries a code continues
			// below.
			if (code == null) {
				URI redirect = getAuthorURLByCompnent(request,componnetWeixin.getWeixinId(), weixinId,componnetWeixin.getSecureDomain(),null);
				return Response.temporaryRedirect(redirect).build();// 设置重定向的地址
			}
			
			logger.info("weixinId2:{} {}" , weixinId ,request.getUri().getRequestUri().toString());
			
			WeixinProxy weixinProxy = _wechatLogic.getMp(componnetWeixin.getWeixinId(),weixinId);
			//获取openid
			OauthToken token = _wechatLogic.getComponentProxy().component(componnetWeixin.getWeixinId()).getAuthorizationToken(weixinId,code);
			String openId = token.getOpenId();
			
			User wechatUser = weixinProxy.getUser(openId);
			
			
			
			WeixinUserInfoEntity weixinUser = _weixinUserService.getUser(weixinId, openId);
			
			// A local user is created from the WeChat profile the first time the openid is seen.
			// If neither the local record nor the profile exists, the user goes to the error page.
			if(weixinUser == null && wechatUser != null){
				weixinUser = WechatLogicImpl.toWeiUser(weixinId,wechatUser);
				weixinUser = _weixinUserService.add(weixinUser);
			}
			
			if(weixinUser == null){
				return Response.temporaryRedirect(erorDefault).build();// 设置重定向的地址
			}
			
			// The token is derived from the local user id. It is handed to the H5 page under the
			// same name as the silastoken2343412 header parameter.
			String userToken = _weixinUserService.generateToken(weixinUser.getId());
			
			String url = modulefun.getUrl();
			url = StringUtils.trim(url);
			
			Long orgId = queryOrgId;
			Integer orgType = queryOrgType;
			// A missing org defaults to 0, and 0 counts as "no org" for the orgId < 1 test below.
			if(orgId == null){
				orgId = 0L;
			}
			if(orgType == null){
				orgType = 0;
			}
			
			//如果已经绑定了商铺，那么就使用绑定的orgid和orgtype
			BindOrgUser4WechatEntity shopBind = _orgUser4BindService.getBindUser(OrgTypeEnum.shop.getIndex(),weixinId,openId);
			// An existing shop binding for this openid overrides whatever org the query supplied.
			if(shopBind != null){
				orgId = shopBind.getOrgId();
				orgType = shopBind.getOrgType();
				
				logger.info("bind shop:" + orgId);
			}
			
			
			WeixinAccountEntity weixinInfo = _wechatLogic.getWeixinAccount(weixinId);
			//如果没有绑定商铺，并且对应公众号绑定了公司，依据每个微信公众号对应的公司设置，选择一个店铺跟用户绑定
			if(orgId < 1 && weixinInfo != null && weixinInfo.getOrgId() != null && weixinInfo.getOrgType() != null){
				orgId = weixinInfo.getOrgId();
				orgType = weixinInfo.getOrgType();
				// orgType is an Integer, and here it is unboxed to compare with the corp index.
				if(orgType == OrgTypeEnum.corp.getIndex()){
					//如果公司设置了店铺筛选策略，则获取推荐店铺
					CorpInfoEntity corpInfo = _corpInfoService.get(orgId);
					logger.info("corpinfo {}" , JSONUtil.obj2Json(corpInfo));
					// Only policy value 1 triggers a suggested shop. The chosen shop is stored as
					// a binding, so on later visits the shopBind branch above picks it up
					// directly.
					if(corpInfo != null && corpInfo.getShopSelectPolicy() != null && 
						corpInfo.getShopSelectPolicy() == 1
							){
						ShopInfoEntity suggestShop = _corpInfoService.getSuggestShop(corpInfo.getId(), null,null);
						if(suggestShop != null){
							orgId = suggestShop.getId();
							orgType = OrgTypeEnum.shop.getIndex();
							
							_orgUser4BindService.addBinUser(orgId,orgType,weixinUser.getWeixinId(),openId);
							
							logger.info("add bind shop:" + orgId);
						}
					}
				}
			}
			
			
			int subscribe = 0;
			// Subscribe is 1 or 0. A null WeChat profile, possible only when the local user
			// already existed, counts as 0.
			boolean isSubscribe = wechatUser != null && wechatUser.isSubscribe();
			subscribe = isSubscribe ? 1 : 0;
			
			String indexurl = String.format("%s?%s=%s&%s=%s&%s=%s&%s=%s&%s=%s" 
					, url 
					,"weixin_id"
					,weixinId
					,"silastoken2343412"
					,userToken
					,"subscribe"
					,subscribe + ""
					,"orgId"
					,orgId+""
					,"orgType"
					,orgType+""
					);
			
			
			
			logger.info("jum url:{}" , indexurl);
			// If any inserted value holds characters that are illegal in a URI, this throws, and
			// the catch sends the user to the error page.
			URI indexuri = new URI(indexurl);
			
			
			//需要更新用户信息
			if(wechatUser != null){
				// The profile refresh runs on the IO operation service, so the redirect does not
				// wait for it. The refresh uses the org resolved above.
				WeixinUserUpdateOpreation oper = new WeixinUserUpdateOpreation(_injector,weixinId,wechatUser,null, orgId, orgType);
				GlobalServiceImpl.getIoOperationService().execute(oper);
			}

			
			return Response.temporaryRedirect(indexuri).build();// 设置重定向的地址

		} catch (Exception e) {
			result.put("code", AppConst.RESPONSE_CODE_SYS_ERROR);
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			// Every failure, including failures in the WeChat API calls, ends in the error-page
			// redirect rather than an HTTP error status.
			return  Response.temporaryRedirect(erorDefault).build();
		}
		
		
	}
	
	
}
