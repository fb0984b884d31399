/*
 * Serves GET /eshop/corp/{corpId}/detail as JSON: it rejects a missing corpId with a failure
 * response, and otherwise passes the id and the raw Authorization header to OrgLogic.corpDetail
 * and returns that response unchanged.
 */
package com.obbedex.business.eshop.module.org.controller;

import com.google.inject.Inject;
import com.obbedex.business.eshop.common.response.MsgResponse;
import com.obbedex.business.eshop.common.response.Response;
import com.obbedex.business.eshop.module.org.logic.OrgLogic;
import com.my.mycommon.annotation.NettyController;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@NettyController
@Path("/eshop/corp")
@Produces({MediaType.APPLICATION_JSON})
public class CorpController {
    protected static final Logger logger = LoggerFactory.getLogger(CorpController.class);

    @Inject
    OrgLogic _orgLogic;

    /**
     * 查询企业详情
     */
    @Path("/{corpId}/detail")
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public MsgResponse detail(@HeaderParam("Authorization")String token, @PathParam("corpId") Long corpId, @Context HttpRequest request) {
        // Only a null id is rejected here; zero or negative ids still go on to corpDetail.
        if(corpId==null){
            return Response.FAIL("请求参数错误");
        }
        // The token is not checked in this method; it is handed on together with the id.
        return _orgLogic.corpDetail(corpId, token);
    }
}
