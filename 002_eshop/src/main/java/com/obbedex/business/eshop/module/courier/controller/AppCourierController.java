/*
 * Serves the courier app's request for a verification code. The GET path carries the telephone,
 * which is checked for emptiness and then passed to AppCourierLogic.verificationCode. The
 * MsgResponse that call returns is wrapped in a Response.
 */
package com.obbedex.business.eshop.module.courier.controller;

import com.google.inject.Inject;
import com.obbedex.business.eshop.common.response.MsgResponse;
import com.obbedex.business.eshop.common.response.Response;
import com.obbedex.business.eshop.module.courier.logic.AppCourierLogic;
import com.my.mycommon.annotation.NettyController;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.apache.commons.lang3.StringUtils;
import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@NettyController
@Path("/eshop/app/courier")
@Produces(MediaType.APPLICATION_JSON)
public class AppCourierController {
	protected static final Logger logger = LoggerFactory.getLogger(AppCourierController.class);
	@Inject
	private AppCourierLogic appCourierLogic;
	
	/**
	 * 获取验证码
	 */
	@GET
	@Path("/{telephone}/verification/code")
	@Produces(MediaType.APPLICATION_JSON)
	public Response verificationCode(@Context HttpRequest request,@PathParam(value = "telephone") String telephone,@Context HttpResponse response) throws  Exception {
		if(StringUtils.isEmpty(telephone)){
			return Response.FAIL("请求参数错误");
		}
		try {
			// A failed SMS send comes back as a FAIL MsgResponse rather than an exception, and is
			// wrapped the same way as a success.
			MsgResponse result = appCourierLogic.verificationCode(telephone);
			return new Response(result);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		// Reached only after an exception from the logic layer, which is logged first.
		return Response.FAIL("发送失败!");
	}
}
