/*
 * POST endpoints under /weixinbase/wechat/pay. The callback endpoint replies with a fixed "test"
 * string. The test endpoint reads the client IP and a weixin_id query parameter and returns a JSON
 * map. That map stays empty when reading succeeds and carries an error code and message when
 * reading throws.
 */
package com.obbedex.business.wechat.modules.wechat.controller;

import com.google.common.collect.Maps;
import com.obbedex.business.wechat.common.const2.AppConst;
import com.obbedex.business.wechat.common.controller.BaseController;
import com.obbedex.business.wechat.common.utils.IpAddressUtil;
import com.my.mycommon.annotation.NettyController;

import java.util.Map;

import javax.ws.rs.CookieParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/weixinbase/wechat/pay")
@Produces({ MediaType.APPLICATION_JSON })
@NettyController
@SuppressWarnings("unchecked")
public class PayController extends BaseController {

    protected static final Logger logger = LoggerFactory.getLogger(PayController.class);

    // Returns the literal "test" regardless of input.
    @POST
    @Path("callback_notify")
    @Produces("application/json")
    public Response callback(@Context HttpRequest request,
        @CookieParam("silastoken2343412") String cokie_token,
        @Context HttpResponse response) {
        return Response.ok("test").build();
    }

    @POST
    @Path("test")
    @Produces("application/json")
    public Response test(@Context HttpRequest request,
        @CookieParam("silastoken2343412") String cokie_token,
        @Context HttpResponse response) {
        Map<String, Object> reltObj = Maps.newHashMap();
        try {
            // Both values are read inside the try, so any exception while obtaining them becomes
            // the error fields below instead of escaping the method.
            String ip = IpAddressUtil.getIpAddr(request);
            String weixinId = request.getUri().getQueryParameters().getFirst("weixin_id");

        } catch (Exception e) {
            e.printStackTrace();
            // On failure the map gets code AppConst.RESPONSE_CODE_SYS_ERROR and a system-error
            // message, and it is still sent with HTTP 200.
            reltObj.put("code", AppConst.RESPONSE_CODE_SYS_ERROR);
            reltObj.put("msg", "系统异常");
        }
        return Response.ok(reltObj).build();
    }
}
