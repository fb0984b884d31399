/*
 * Base class for REST controllers that supplies them with injected WeChat logic, a user service,
 * the injector and the global config. log writes every request header and query parameter to the
 * info log as JSON. The request-based getAuthorURLByCompnent swaps the request's host for a
 * configured one. It passes the resulting URL as the redirect URI to the string overload, which
 * asks the component proxy for the authorization URL.
 */
package com.obbedex.business.wechat.common.controller;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.name.Named;
import com.obbedex.business.wechat.common.const2.AppConst;
import com.obbedex.walnut.basicservice.module.user.service.IWeixinUserService;
import com.obbedex.walnut.basicservice.module.wechat.logic.IWechatLogic;
import com.my.mycommon.utils.JSONUtil;

import java.net.URI;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MultivaluedMap;

import org.apache.commons.lang3.StringUtils;
import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseController {

	private static final Logger logger = LoggerFactory
			.getLogger(BaseController.class);

	@Inject
	protected IWechatLogic _wechatLogic;

	@Inject
	protected IWeixinUserService _weixinUserService;

	@Inject
	protected Injector _injector;
	
	@Inject
	@Named("APP.GLOBAL.CONF")
	ImmutableMap<String, String> _conf;

	protected void log(HttpRequest request) {
		MultivaluedMap<String, String> rhs = request.getHttpHeaders()
				.getRequestHeaders();
		for (Map.Entry<String, List<String>> entry : rhs.entrySet()) {
			logger.info("header: {} -> {}", entry.getKey(),
					JSONUtil.obj2Json(entry.getValue()));
		}

		MultivaluedMap<String, String> rps = request.getUri()
				.getQueryParameters();
		for (Map.Entry<String, List<String>> entry : rps.entrySet()) {
			logger.info("parameter: {} -> {}", entry.getKey(),
					JSONUtil.obj2Json(entry.getValue()));
		}
	}


	/**
	 * 将请求URL的host替换为配置的host后，生成授权重定向URI。
	 *
	 * @param request
	 * @param componetAppId
	 * @param authAppId
	 * @param host
	 * @param scope
	 * @return
	 */
	protected URI getAuthorURLByCompnent(HttpRequest request,
			String componetAppId, String authAppId, String host, String scope)
			throws Exception {
		// The full request URI, query string included, becomes the redirect target once its host
		// is replaced; an empty host falls back to weixin.server.host from config.
		URI requesturi = request.getUri().getRequestUri();

		// 替换为微信允许的domain地址。
		if (StringUtils.isEmpty(host)){
			// 上游没有传递过来，需要自己处理。
			host = _conf.getOrDefault("weixin.server.host", "oauth.host.example");
		}
		host = StringUtils.trim(host);
		// An empty scope defaults to snsapi_base.
		if (StringUtils.isEmpty(scope)) {
			scope = AppConst.AUTH_SCOP_BASE;
		}

		// 直接替换原始的字串
		String requestStr = requesturi.toString();
		String newurl = StringUtils.replaceOnce(requestStr, requesturi.getHost(), host);
		// 直接使用该url。
		return getAuthorURLByCompnent(newurl, componetAppId, authAppId, scope);

	}

	/**
	 * 生成授权重定向URI。
	 *
	 * scope 分为snsapi_base 和 snsapi_userinfo。
	 * 分别获取静默授权和有用户交互情况下授权的效果。
	 *
	 * @param redirectUri
	 * @param componetAppId
	 * @param authAppId
	 * @param scope
	 * @return
	 */
	protected URI getAuthorURLByCompnent(String redirectUri,
			String componetAppId, String authAppId, String scope)
					throws Exception {
		// Every authorization URL carries the same fixed state value.
		String state = "STATE";

		String authURL = _wechatLogic
				.getComponentProxy()
				.component(componetAppId)
				.getUserAuthorizationURL(authAppId, redirectUri, scope,
						state);

		// A malformed URL string makes the URI constructor throw URISyntaxException to the caller.
		return new URI(authURL);
	}
}
