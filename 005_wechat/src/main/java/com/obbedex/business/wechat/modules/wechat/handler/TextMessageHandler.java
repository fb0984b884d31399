/*
 * Handles text messages; only those addressed to one fixed recipient id are processed, and
 * everything else gets a blank response. Content containing QUERY_AUTH_CODE triggers a component
 * API round trip. An authorization code is exchanged for an authorizer access token, which is then
 * used to send a customer-service text back to the sender. Content equal to
 * TESTCOMPONENT_MSG_TYPE_TEXT gets a direct text reply. Failures are logged and answered blank.
 */
package com.obbedex.business.wechat.modules.wechat.handler;

import com.alibaba.fastjson.JSONObject;
import com.foxinmy.weixin4j.handler.MessageHandlerAdapter;
import com.foxinmy.weixin4j.http.weixin.WeixinRequestExecutor;
import com.foxinmy.weixin4j.message.TextMessage;
import com.foxinmy.weixin4j.mp.message.NotifyMessage;
import com.foxinmy.weixin4j.response.BlankResponse;
import com.foxinmy.weixin4j.response.TextResponse;
import com.foxinmy.weixin4j.response.WeixinResponse;
import com.foxinmy.weixin4j.tuple.NotifyTuple;
import com.foxinmy.weixin4j.tuple.Text;
import com.google.common.base.Splitter;
import com.google.inject.Inject;
import com.obbedex.walnut.basicservice.module.user.service.IWeixinUserService;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAccountEntity;
import com.obbedex.walnut.basicservice.module.wechat.logic.IWechatLogic;
import com.my.mycommon.utils.JSONUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文本类消息处理类
 *
 */
public class TextMessageHandler extends
        MessageHandlerAdapter<TextMessage> {

	private final Logger logger = LoggerFactory
			.getLogger(TextMessageHandler.class);

	@Inject
	IWechatLogic          _wechatLogic;
	@Inject
	IWeixinUserService _weixinUserService;

	@Override
	public WeixinResponse doHandle0(TextMessage message) {
		try {
			String touser = message.getToUserName();
			if(touser.equals("gh_3c884a361561")){
                return test(message);
            }
		}catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return BlankResponse.global;
	}

	private WeixinResponse test(TextMessage message) throws Exception  {
		String msgContent = message.getContent();
		logger.warn("测试:{}", msgContent);
		// This is a substring match, and the content is then split on every colon. For example,
		// QUERY_AUTH_CODE:abc gives [QUERY_AUTH_CODE, abc]; abc is posted as authorization_code
		// and later sent back as abc_from_api. Content with no colon gives a one-element list, so
		// get(1) throws and the caller answers blank.
		if(msgContent.indexOf("QUERY_AUTH_CODE") >= 0){
			//发送客服消息API测试
			List<String> authList = Splitter.on(":").splitToList(msgContent);

			logger.info("{}", JSONUtil.obj2Json(authList));

			WeixinAccountEntity weixinAccountEntity = _wechatLogic.getComponentAccount(null);

			WeixinRequestExecutor weixinExecutor = new WeixinRequestExecutor();

			String query_auth_code = authList.get(0);

			//获取authorizer_access_token
			String component_access_token = _wechatLogic.getComponentProxy().component(weixinAccountEntity.getWeixinId()).getTokenManager().getAccessToken();

			// The component access token fetched just above fills the %s placeholder of this URL.
			String query_auth_uri = "https://api.weixin.qq.com/cgi-bin/component/api_query_auth?component_access_token=%s";
			JSONObject authParams = new JSONObject();
			authParams.put("component_appid", weixinAccountEntity.getWeixinId());
			authParams.put("authorization_code", authList.get(1));

			com.foxinmy.weixin4j.http.weixin.WeixinResponse authResponse = weixinExecutor.post(String.format(query_auth_uri, component_access_token), authParams.toJSONString());
			// Reads authorization_info from the JSON reply. If that object is absent, getString
			// throws on null and the handler answers blank.
			JSONObject authObj = authResponse.getAsJson().getJSONObject("authorization_info");
			String accesstoken = authObj.getString("authorizer_access_token");

			String openid = message.getFromUserName();

			//构建发送的消息
			NotifyMessage notify = new NotifyMessage(openid, new Text(authList.get(1)+"_from_api"));
			NotifyTuple tuple = notify.getTuple();
			String msgtype = tuple.getMessageType();
			// The payload stores the tuple under a key equal to its own message type, so the
			// msgtype field names the key that holds the content.
			JSONObject notifyObj = new JSONObject();
			notifyObj.put("touser", notify.getTouser());
			notifyObj.put("msgtype", msgtype);
			notifyObj.put(msgtype, tuple);

			String custom_notify_uri = "https://api.weixin.qq.com/cgi-bin/message/custom/send?access_token=%s";
			com.foxinmy.weixin4j.http.weixin.WeixinResponse notifyResponse = weixinExecutor.post(String.format(custom_notify_uri, accesstoken), notifyObj.toJSONString());

			logger.warn("{}", JSONUtil.obj2Json(notifyResponse.getAsResult()));

			// The text has already gone out through the customer-service API, so the callback
			// itself answers blank.
			return BlankResponse.global;
		}else if(msgContent.equalsIgnoreCase("TESTCOMPONENT_MSG_TYPE_TEXT")){
            return new TextResponse("TESTCOMPONENT_MSG_TYPE_TEXT_callback");
        }
		return BlankResponse.global;
	}
}
