/*
 * Lists the message templates of an authorized WeChat account as a ListMsgResponse. The POST body
 * is a JSON object whose weixinId names the account. The component account from _wechatLogic
 * supplies the proxy that fetches the templates, and each template is wrapped in a
 * WechatTemplateMsgInfoVO. Unlike the other controllers here, this one does not extend
 * BaseController and injects its own IWechatLogic.
 */
package com.obbedex.business.wechat.modules.wechat.controller;

import com.alibaba.fastjson.JSONObject;
import com.foxinmy.weixin4j.mp.model.TemplateMessageInfo;
import com.google.inject.Inject;
import com.obbedex.business.wechat.common.const2.AppConst;
import com.obbedex.business.wechat.modules.wechat.vo.WechatTemplateMsgInfoVO;
import com.obbedex.walnut.basicservice.common.response.ListMsgResponse;
import com.obbedex.walnut.basicservice.common.response.MsgResponse;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAccountEntity;
import com.obbedex.walnut.basicservice.module.wechat.logic.IWechatLogic;
import com.my.mycommon.annotation.NettyController;

import java.util.List;

import javax.ws.rs.CookieParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.jboss.resteasy.spi.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@NettyController
@Path("/weixinbase/wechat/templateMsg")
@Produces({ MediaType.APPLICATION_JSON })
public class WechatTemplateMsgController {

    protected static final Logger logger = LoggerFactory.getLogger(WechatTemplateMsgController.class);

    @Inject
    IWechatLogic _wechatLogic;

    @POST
    @Path("findlist")
    @Produces("application/json")
    public MsgResponse getlist(@Context HttpRequest request,
        @CookieParam("silastoken2343412") String cokie_token,
        String queryString) {
        // Defaults to code 0 and an empty message; the error path overwrites both.
        ListMsgResponse msg = new ListMsgResponse();
        msg.setCode(0L);
        msg.setMsg("");
        try {
            JSONObject queryObj = JSONObject.parseObject(queryString);
            String weixinId = queryObj.getString("weixinId");
            WeixinAccountEntity componnetWeixin = _wechatLogic.getComponentAccount(null);
            List<TemplateMessageInfo>tmplist = _wechatLogic.getComponentProxy().getWeixinProxy(componnetWeixin.getWeixinId(), weixinId).getAllTemplates();
            // Multiplying by 1L widens the int size to a long for the count. For example, 3
            // templates give 3L.
            msg.setCount(tmplist.size() * 1L);
            for (TemplateMessageInfo info : tmplist) {
                WechatTemplateMsgInfoVO view = new WechatTemplateMsgInfoVO(info);
                msg.getData().add(view);
            }
            return msg;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // Failures still return a normal response object, with code
            // AppConst.RESPONSE_CODE_SYS_ERROR, the exception message as msg, and count 0.
            msg.setCode(AppConst.RESPONSE_CODE_SYS_ERROR);
            msg.setMsg(e.getMessage());
            msg.setCount(0L);
            return msg;
        }
    }

}
