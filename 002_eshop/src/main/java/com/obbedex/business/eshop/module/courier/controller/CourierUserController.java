/*
 * Declares the controller for /eshop/courier, injecting the global configuration map bound under
 * the name APP.GLOBAL.CONF and a CourierLogic instance; it defines no request methods.
 */
package com.obbedex.business.eshop.module.courier.controller;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.obbedex.business.eshop.module.courier.logic.CourierLogic;
import com.my.mycommon.annotation.NettyController;

import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@NettyController
@Path("/eshop/courier")
@Produces(MediaType.APPLICATION_JSON)
public class CourierUserController {
	

	@Inject
	@Named("APP.GLOBAL.CONF")
	ImmutableMap<String, String> _conf;
	
	@Inject
	private CourierLogic weixinCourierLogic;
	

	
}
