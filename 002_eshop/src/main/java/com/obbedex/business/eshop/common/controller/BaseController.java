/*
 * Base class for REST controllers that logs incoming requests and builds WeChat OAuth
 * authorization redirects through a component app. The request-based URL builder swaps the host in
 * the current request URL and passes the result to the string-based builder. That builder asks the
 * injected WeChat logic's component proxy for the final address.
 */
package com.obbedex.business.eshop.common.controller;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.obbedex.walnut.basicservice.module.wechat.logic.IWechatLogic;
import com.my.mycommon.utils.JSONUtil;

import java.net.URI;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MultivaluedMap;

import org.apache.commons.lang3.StringUtils;
import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseController {
	private static final Logger logger = LoggerFactory.getLogger(BaseController.class);
	
	@Inject
	protected IWechatLogic _wechatLogic;
	
	@Inject
	@Named("APP.GLOBAL.CONF")
    ImmutableMap<String, String> _conf;
	
	/**
	 * Writes one info line per header and per query parameter, with each value list rendered as
	 * JSON. Authorization and Cookie header values are masked as "***".
	 */
	protected void log(HttpRequest request){
		MultivaluedMap<String,String> mhd = request.getHttpHeaders().getRequestHeaders();  
        for(Map.Entry<String, List<String>> entry : mhd.entrySet()){  
            boolean secret = HttpHeaders.AUTHORIZATION.equalsIgnoreCase(entry.getKey()) || HttpHeaders.COOKIE.equalsIgnoreCase(entry.getKey());
            logger.info("header: {} -> {}", entry.getKey(), secret ? "***" : JSONUtil.obj2Json( entry.getValue() ) );  
        }  
          
        MultivaluedMap<String,String> params = request.getUri().getQueryParameters();  
        for(Map.Entry<String, List<String>> entry : params.entrySet()){  
            logger.info("parameter: {} -> {}", entry.getKey(), JSONUtil.obj2Json( entry.getValue() )  );  
        }  
	}
	
	protected URI getAuthorURLByCompnent(HttpRequest request,String componetAppId, String authAppId, String host, String scope) throws Exception{
		
		URI requesturi = request.getUri().getRequestUri();
		
		//检查是否使用了host
		if( StringUtils.isEmpty(host)){
			// A null or empty host falls back to the weixin.server.host setting, and to the
			// literal default when that key is absent.
			host = _conf.getOrDefault("weixin.server.host",  "auth.example" );
		}
		host = StringUtils.trim(host);
		
		
		//检查授权访问类型
		if( StringUtils.isEmpty(scope) )
			scope = "snsapi_base";
		
		String requestStr = requesturi.toString();
		String newurl = StringUtils.replaceOnce(requestStr, requesturi.getHost(), host);
		
		return getAuthorURLByCompnent(newurl, componetAppId, authAppId, scope);
		
	}
	
	
	
	protected URI getAuthorURLByCompnent(String redirectUri, String componetAppId, String authAppId, String scope) throws Exception{
		//转向authorizationURL
        String authURL = _wechatLogic.getComponentProxy().component(componetAppId)
                .getUserAuthorizationURL(authAppId, redirectUri, scope, "STATE"); 
        // The state argument is always the fixed "STATE", and a malformed returned address makes
        // new URI throw URISyntaxException.
        URI redirect = new URI(authURL);
		
		return redirect;
	}
	
	
	
}
