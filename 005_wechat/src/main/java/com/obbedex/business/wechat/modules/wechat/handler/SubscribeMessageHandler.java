/*
 * Handles subscribe events. For one fixed recipient id it only echoes the message type. Otherwise
 * it loads the component account and gets a proxy for the account named by the request's AES
 * token. It then fetches the subscriber's profile and hands it, with the event key, to the logic's
 * OnSubscribe. Next it runs an org-binding operation and a user-update operation with the event
 * ticket, then sends a welcome text. Any failure is logged along with the serialized request, and
 * the handler returns a blank response.
 */
package com.obbedex.business.wechat.modules.wechat.handler;

import com.foxinmy.weixin4j.handler.MessageHandlerAdapter;
import com.foxinmy.weixin4j.mp.WeixinProxy;
import com.foxinmy.weixin4j.mp.event.ScribeEventMessage;
import com.foxinmy.weixin4j.mp.model.User;
import com.foxinmy.weixin4j.request.WeixinMessage;
import com.foxinmy.weixin4j.request.WeixinRequest;
import com.foxinmy.weixin4j.response.BlankResponse;
import com.foxinmy.weixin4j.response.TextResponse;
import com.foxinmy.weixin4j.response.WeixinResponse;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.obbedex.business.wechat.service.wechatuser.async.WeixinUserBindOrgOpreation;
import com.obbedex.business.wechat.service.wechatuser.async.WeixinUserUpdateOpreation;
import com.obbedex.walnut.basicservice.module.org.corp.service.ICorpInfoService;
import com.obbedex.walnut.basicservice.module.org.shop.service.IShopService;
import com.obbedex.walnut.basicservice.module.user.service.IBindOrgUser4WechatService;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUser4WeixinService;
import com.obbedex.walnut.basicservice.module.user.service.IWeixinUserService;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAccountEntity;
import com.obbedex.walnut.basicservice.module.wechat.logic.IWechatLogic;
import com.obbedex.walnut.basicservice.module.wechat.service.IWeixinAccountService;
import com.my.mycommon.utils.JSONUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 关注消息处理类
 *
 */
public class SubscribeMessageHandler extends MessageHandlerAdapter<ScribeEventMessage> {

    protected static final Logger logger = LoggerFactory.getLogger(SubscribeMessageHandler.class);

    @Inject
    IWechatLogic        _wechatLogic;
    @Inject
    IWeixinUserService _weixinUserService;
    @Inject
    IOrgUser4WeixinService _shopUser4WeixinService;
    @Inject
    IShopService _shopService;

    @Inject
    IBindOrgUser4WechatService _orgUser4BindService;
    @Inject
    IWeixinAccountService _wechatAccountService;

    @Inject
    ICorpInfoService _corpService;

    /**
     * The injector itself is handed to the user-update operation, which gets its dependencies from
     * it.
     */
    @Inject
    Injector _injector;

    @Override
    public WeixinResponse doHandle(WeixinRequest request, WeixinMessage wxMsg) {
        try {
            if(wxMsg.getToUserName().equals("gh_3c884a361561")){
                return new TextResponse(wxMsg.getMsgType()+"from_callback");
            }

            // The cast assumes only ScribeEventMessage instances reach this method. Any other type
            // raises ClassCastException, which the catch below turns into a blank response.
            ScribeEventMessage eventMessage = (ScribeEventMessage) wxMsg;
            String eventKey = eventMessage.getEventKey();

            WeixinAccountEntity weixinAccountEntity = _wechatLogic.getComponentAccount(null);
            // The proxy is keyed by the component account id and by the id from the request's AES
            // token. A null account or token throws here and ends in the catch.
            WeixinProxy weixinProxy = _wechatLogic.getMp(weixinAccountEntity.getWeixinId() ,request.getAesToken().getWeixinId());
            User userInfo = weixinProxy.getUser(eventMessage.getFromUserName());

            String ticketKey = eventMessage.getTicket();
            // OnSubscribe runs first, then the org binding, then the user update. An exception in
            // an earlier step skips the later steps and the welcome text.
            _wechatLogic.OnSubscribe(request.getAesToken().getWeixinId(), userInfo, eventKey);

            WeixinUserBindOrgOpreation orgOper = new WeixinUserBindOrgOpreation(_orgUser4BindService, _shopService, request.getAesToken().getWeixinId(), userInfo, ticketKey);
            orgOper.doIo();
            WeixinUserUpdateOpreation weixinUserOper = new WeixinUserUpdateOpreation(_injector, request.getAesToken().getWeixinId(), userInfo,ticketKey,null,null);
            weixinUserOper.doIo();

            return new TextResponse("欢迎关注～～～");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            logger.error("{} -- {}", e.getMessage(), JSONUtil.obj2Json(request));
        }
        return BlankResponse.global;
    }

	@Override
	public WeixinResponse doHandle0(ScribeEventMessage message) {
		// Returns blank unconditionally; all subscribe handling is in doHandle above.
		return BlankResponse.global;
	}

}
