/*
 * Exposes one POST endpoint under /eshop/api/common that writes the raw request body to the log
 * and returns it inside an OK response.
 */
package com.obbedex.business.eshop.module.common.controller;

import com.obbedex.business.eshop.common.response.MsgResponse;
import com.obbedex.business.eshop.common.response.ObjMsgResponse;
import com.my.mycommon.annotation.NettyController;

import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@NettyController
@Path("/eshop/api/common")
@Produces(MediaType.APPLICATION_JSON)
public class CommonAPIController {
	protected static final Logger logger = LoggerFactory.getLogger(CommonAPIController.class);
	
	@POST
	@Path("test")
	@Produces(MediaType.APPLICATION_JSON)
	public MsgResponse test(@Context HttpRequest request,@HeaderParam("Authorization") String token,String jsonString, @Context HttpResponse response) {
		try {
			logger.info("{}",jsonString);
			
			return ObjMsgResponse.OK(jsonString);
			
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		// Reached only when logging or building the OK response throws; the exception is logged
		// above and the caller gets a fixed error message.
		return ObjMsgResponse.FAIL("error");
	}
	
}
