/*
 * Declares the JAX-RS controller for /eshop/receipt with a logger and an injected
 * CourierOrderReceiptLogic. It defines no request methods, so no route under this path is served
 * here.
 */
package com.obbedex.business.eshop.module.courier.controller;

import com.google.inject.Inject;
import com.obbedex.business.eshop.module.courier.logic.CourierOrderReceiptLogic;
import com.my.mycommon.annotation.NettyController;

import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@NettyController
@Path("/eshop/receipt")
@Produces(MediaType.APPLICATION_JSON)
public class CourierOrderReceiptController {
	protected static final Logger logger = LoggerFactory.getLogger(CourierOrderReceiptController.class);
	@Inject
	private CourierOrderReceiptLogic courierOrderReceiptLogic;
	
}
