/*
 * Handles a GET for a courier order's comment page by asking WechatRedirectLogic for the page URL
 * and answering with a temporary redirect to it. When the code is empty, the logic does not report
 * OK, or anything throws, it redirects to the configured global error page instead.
 */
package com.obbedex.business.eshop.module.wechat.controller;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.obbedex.business.eshop.module.wechat.logic.WechatRedirectLogic;
import com.my.mycommon.annotation.NettyController;

import java.net.URI;
import java.net.URISyntaxException;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@NettyController
@Path(value = "/eshop/wechat")
@Produces(value = MediaType.APPLICATION_JSON)
public class WechatController {

    protected static final Logger logger = LoggerFactory.getLogger(WechatController.class);

    @Inject
    private WechatRedirectLogic wechatRedirectLogic;

    @Inject
    @Named("APP.GLOBAL.CONF")
    ImmutableMap<String, String> _conf;


    /**
     * 跳转到物流单点评页，失败时跳转到错误页
     */
    @Path(value = "/{courierOrder}/comment")
    @GET
    @Produces(value = MediaType.APPLICATION_JSON)
    public javax.ws.rs.core.Response comment(@PathParam("courierOrder") String courierOrder, @Context HttpRequest request) throws URISyntaxException {
        // The error page is read before the try so that every fallback uses the same target. The
        // last redirect is built outside the try, so a failure there reaches the caller as the
        // declared URISyntaxException.
        String error = _conf.get("global.error.page");
        try {
            if (StringUtils.isEmpty(courierOrder)) {
                return javax.ws.rs.core.Response.temporaryRedirect(new URI(error)).build();
            }
            com.obbedex.business.eshop.common.response.Response result = wechatRedirectLogic.customerComment(courierOrder);
            // customerComment puts the finished comment URL in the result, so the cast below
            // expects a String.
            if (result.checkOK()) {
                String redirect = (String) result.getResult();
                return javax.ws.rs.core.Response
                        .temporaryRedirect(new URI(redirect)).build();
            }
        } catch (Exception e) {
            // This also catches the exception customerComment throws for an unknown courier order,
            // so that case ends on the error page too.
            logger.error(" web oauth error!", e);
        }
        return javax.ws.rs.core.Response.temporaryRedirect(new URI(error)).build();
    }
}
