/*
 * Declares the controller for /eshop/customer/comment with an injected CustomerCommentLogic and
 * UserLogic. It defines no request methods, so neither injected object is used here.
 */
package com.obbedex.business.eshop.module.courier.controller;

import com.google.inject.Inject;
import com.obbedex.business.eshop.module.courier.logic.CustomerCommentLogic;
import com.obbedex.business.eshop.module.user.logic.UserLogic;
import com.my.mycommon.annotation.NettyController;

import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@NettyController
@Path("/eshop/customer/comment")
@Produces(MediaType.APPLICATION_JSON)
public class CustomerCommentController {
	
	@Inject
	private CustomerCommentLogic customerCommentLogic;
	@Inject
	private UserLogic _weiXinUserLogic;
	
}
