/*
 * Sends notifications as SMS or as WeChat template messages, chosen by the message type passed to
 * sendMessage. For courier notices the content is a courier order code: the order and courier are
 * loaded, a log record is built, and a template message is assembled from a configured URL pattern
 * and template id. That record is saved whatever the send outcome. For customer notices the
 * content is a shop order code, and the recipient is the WeChat user found by the given account
 * and open ids. Template ids come from IMsgTemplateLogic, keyed by a configured message group and
 * the recipient's WeChat account id.
 */
package com.obbedex.business.center.modules.msg.service.impl;

import com.foxinmy.weixin4j.mp.message.TemplateMessage;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.obbedex.business.center.common.response.CenterResponse;
import com.obbedex.business.center.modules.msg.service.IMessageService;
import com.obbedex.business.center.modules.msg.service.IMsgTemplateLogic;
import com.obbedex.data.center.zeroc.core.centerCore.MessageType;
import com.obbedex.walnut.basicservice.common.annotation.ServiceSms;
import com.obbedex.walnut.basicservice.common.constants.CoreLoggers;
import com.obbedex.walnut.basicservice.common.utils.DateUtils;
import com.obbedex.walnut.basicservice.module.sms.ISMS;
import com.obbedex.walnut.basicservice.module.user.entity.CourierUserEntity;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.service.ICourierUserService;
import com.obbedex.walnut.basicservice.module.user.service.IWeixinUserService;
import com.obbedex.walnut.basicservice.module.wechat.service.WechatProxyService;
import com.obbedex.walnut.eshopservice.common.constants.OrderPayTypeEnum;
import com.obbedex.walnut.eshopservice.module.courier.entity.CourierMessageEntity;
import com.obbedex.walnut.eshopservice.module.courier.entity.CourierWeixinmessageEntity;
import com.obbedex.walnut.eshopservice.module.courier.service.ICourierWeixinmessageService;
import com.obbedex.walnut.eshopservice.module.order.entity.CourierOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.ShopOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.service.ICourierOrderService;
import com.obbedex.walnut.eshopservice.module.order.service.IShopOrderService;
import com.my.basicservcie.INameResourceService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageServiceImpl implements IMessageService{
	@Inject
	private IShopOrderService eshopOrderService;
    @Inject
    private IWeixinUserService weixinUserService;
    
    @Inject
	private ICourierUserService _courierService;
    
    @Inject
	private WechatProxyService wechatProxyService;
    
    @Inject
	private ICourierOrderService eshopCourierOrderService;
	
    @Inject
	private ICourierWeixinmessageService courierWeixinmessageService;
	
    @Inject    
    @ServiceSms
    protected INameResourceService<ISMS> _smsProcess;
    
    /**
     * Global key-value configuration; this class reads URL patterns and message-group names from
     * it.
     */
    @Inject
    @Named("APP.GLOBAL.CONF")
    private ImmutableMap<String, String> _conf;
    
    @Inject 
    IMsgTemplateLogic _msgTemplateService;
    
    protected static final Logger logger = LoggerFactory.getLogger( MessageServiceImpl.class );
	/**
	 * Returns OK for every type unless a customer notice fails or an exception escapes the
	 * per-type handling. SMS failures and missing templates are only logged, so OK does not prove
	 * delivery.
	 */
	@Override
	public CenterResponse sendMessage(MessageType mType, Long courierId, String receiveUser_weixinId, String receiveUser_openId, String content, String telephone) {
		try {
			switch (mType) {
			case Sms:
				try {
					  ISMS smsProcess =  getSmsService();
					   // An empty or null telephone sends nothing, yet the call still returns OK.
					   if(StringUtils.isNotEmpty(telephone)){
					    smsProcess.sendMsg(telephone, content,null);
					   }
				} catch (Exception e) {
					CoreLoggers.serverLogger.error("sms短信接口失败", e);
				}
				break;
			case EorderCourier:
				// Starting from a blank entity means the catch block can still mark a record with
				// status -1 and the error text if loading or building fails before
				// createWeixinMessage returns.
				CourierWeixinmessageEntity wxmessage = new CourierWeixinmessageEntity();
				try {
					CourierOrderEntity order = eshopCourierOrderService.getOrderByCode(content);
					CourierUserEntity user = _courierService.getCourier(courierId);
					wxmessage = createWeixinMessage(order,user);
			  		//微信模板消息
					TemplateMessage tplMessage = createTempMessage4CourierTips(order,user);
					if(tplMessage != null){
						wechatProxyService.SendweixinTmpMessage(tplMessage, user.getWeixinId());		
					}
					else{
						logger.error("模版消息创建失败，可能与配置有关系:"+  user.getWeixinId());
					}
				} catch (Exception e) {
					wxmessage.setNstatus(-1);
					wxmessage.setReson(e.getMessage());
					logger.error("eorder courier message error!", e);
				}
				// Runs after both success and failure, so every courier notice attempt leaves a
				// record. An exception here falls to the outer catch and yields FAIL.
				courierWeixinmessageService.addMessage(wxmessage);
				break;
			case CustomerDistribute:
				try {
					ShopOrderEntity order = eshopOrderService.getOrderByCode(content);
					WeixinUserInfoEntity user = weixinUserService.getUser(receiveUser_weixinId,receiveUser_openId);
					// An unknown WeChat customer is the only case reported as "没有该微信客户" instead of
					// the generic failure.
					if(user==null){
						logger.error("没有该微信客户:" + receiveUser_weixinId +" " +receiveUser_openId);
						return CenterResponse.FAIL("没有该微信客户");
					}
					TemplateMessage dplMessage = createCustomerTempMessage(order,user);
					if(dplMessage != null){
						wechatProxyService.SendweixinTmpMessage(dplMessage, user.getWeixinId());		
					}
					else{
						logger.error("模版消息创建失败，可能与配置有关系:"+  user.getWeixinId());
					}
				} catch (Exception e) {
					logger.error("customer distribute message error!", e);
					return CenterResponse.FAIL("信息发送失败");
				}
				
	    		break;
			// Any other message type sends nothing and returns OK.
			default:
				break;
			}
			return CenterResponse.OK("信息发送成功");
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return CenterResponse.FAIL("信息发送失败");
		}
		
	}
	
	/**
	 * Builds a courier app message record from the order and courier, with a fixed reason text,
	 * the current time in milliseconds and status 0.
	 */
	private CourierMessageEntity createAppMessage(CourierOrderEntity order,CourierUserEntity user){
		CourierMessageEntity message = new CourierMessageEntity();
		message.setShopId(order.getOrgId());
		message.setCourierId(user.getId());
		message.setUserName(user.getUserName());
		message.setMobile(user.getMobile());
		message.setCourierCode(order.getCode());
		message.setOrderCode(order.getOrderCode());
		message.setReson("物流配送任务");
		message.setPayType(order.getPayType());
		message.setPayment(order.getPayment());
		message.setCreateTime(System.currentTimeMillis());
		message.setNstatus(0);
		return message;
	}
	
	/**
	 * Copies the shop, courier, contact details, order codes and payment onto a new log record
	 * with status 0. A later failure in sendMessage overwrites the status with -1.
	 */
	private CourierWeixinmessageEntity createWeixinMessage(CourierOrderEntity order,CourierUserEntity user){
		CourierWeixinmessageEntity wxmessage = new CourierWeixinmessageEntity();
  		wxmessage.setShopId(order.getOrgId());
  		wxmessage.setCourierId(user.getId());
  		wxmessage.setUserName(user.getUserName());
  		wxmessage.setMobile(user.getMobile());
  		wxmessage.setCourierCode(order.getCode());
  		wxmessage.setOrderCode(order.getOrderCode());
  		 
  		
  		wxmessage.setPayType(order.getPayType());
  		wxmessage.setPayment(order.getPayment());
  		wxmessage.setCreateTime(System.currentTimeMillis());
  		wxmessage.setNstatus(0);
  		return wxmessage;
	}
	    
	 /**
	  * Returns null when the user is missing or when no template id is configured for the delivery
	  * group and the user's WeChat account. sendMessage then only logs the problem.
	  */
	 private TemplateMessage createCustomerTempMessage(ShopOrderEntity order,WeixinUserInfoEntity user){
  	    	if(user == null){
  	    		return null;
  	    	}
  	       	// The configured pattern takes the order code and then the user id. A channel
  	       	// parameter is appended with "&" when the pattern already holds a query and with "?"
  	       	// otherwise. A pattern "/o/%s?u=%s" with code A1, id 7 and no promotion user yields
  	       	// "/o/A1?u=7&channel=".
  	       	String url = String.format(_conf.get("customer.eshop.order.api"), order.getCode(),user.getId());
  	    	if(url.contains("?")){
  		    	url += "&channel=" + (order.getPromotionUser() == null ? "" : order.getPromotionUser());
	    	} 
  	    	else{
  		    	url += "?channel=" + (order.getPromotionUser() == null ? "" : order.getPromotionUser());
	    	} 
  	    	
  	    	String messageType = _conf.get("weixin.message.deliver");
  	    	//配置获取模版信息
  	    	String templateId = _msgTemplateService.getWechatMsgTemplateId(messageType, user.getWeixinId());
			if(StringUtils.isEmpty(templateId)){
				logger.error(messageType +" -- " +user.getWeixinId() +" 没有模版ID");
				return null;
			}
			else{
				logger.info(messageType +" -- " +user.getWeixinId() +" 模版ID:" + templateId);
			}
  	    	//构建微信模版消息
  	    	TemplateMessage tplMessage = new TemplateMessage(user.getOpenid(),
					templateId, url);
			tplMessage.pushHead("您好，你的订单已经发货，请注意查收！");
			tplMessage.pushTail("我们很快配送到家，点击查看订单详情！");
			tplMessage.pushItem("keyword1", order.getCode());
			tplMessage.pushItem("keyword2", DateUtils.formatDateTime(order.getCreateTime()));
			// The formatted address and the detail address are joined with no separator.
			tplMessage.pushItem("keyword3",order.getCustomerFormatAddress() + order.getCustomerAddress());
			
			return tplMessage;
  	    }
	    
	  /**
	   * Returns null when the courier has no matching WeChat user or no template id is configured
	   * for the dispatch group. The URL pattern takes the shop id, the courier order code and the
	   * courier id, in that order.
	   */
	  private TemplateMessage createTempMessage4CourierTips(CourierOrderEntity order,CourierUserEntity courier){
	    	
	    	String url = _conf.get("courier.order.detail.api");
	    		url = String.format(url, order.getOrgId(), order.getCode(), courier.getId());
	    		
	    	WeixinUserInfoEntity user =   weixinUserService.getUser(courier.getWeixinId(),courier.getOpenId());
	    	if(user==null)	{
	    		logger.info(" 没有相关微信用户,无法发送模版消息 -- "+courier.getWeixinId() +" open:" + courier.getOpenId());
	    		return null;
	    	}
	    	String messageType = _conf.get("weixin.message.dispatch");
  	    	//配置获取模版信息
	    	String templateId = _msgTemplateService.getWechatMsgTemplateId(messageType, user.getWeixinId());
			if(StringUtils.isEmpty(templateId)){
				logger.error(  messageType + " " +user.getWeixinId()+" -- "+messageType);
				return null;
			}
			TemplateMessage tplMessage = new TemplateMessage(user.getOpenid(),
					templateId, url);
			tplMessage.pushHead( order.getCourierName() +"师傅，您有新订单了！");
			tplMessage.pushTail("感谢您的配送，点击查看订单明细！");
			tplMessage.pushItem("order_id", order.getOrderCode());
			tplMessage.pushItem("package_id", order.getCode());
			// Unknown pay types keep the label "默认".
			OrderPayTypeEnum payType = OrderPayTypeEnum.valueOfType(order.getPayType());
			String pay = "默认";
			if(payType != null){
				pay = payType.getMessage();
			}
			Integer payStatus = order.getPayStatus();
			// Only status 1 counts as paid; null or any other value gets the unpaid label.
			if(payStatus != null && payStatus == 1){
				pay+=" [已经支付]";
			}
			else{
				pay += " [未支付]";
			}
			// Payment is held in hundredths of a yuan, so 1250 shows as "12.5元" followed by the
			// pay label.
			tplMessage.pushItem("payment_info",((double)order.getPayment()/100) + "元 " + pay);
			tplMessage.pushItem("carrier_info",order.getCustomerFormatAddress() + order.getCustomerAddress());
			String customerInfo = "顾客："+order.getCustomerName()+" (" + order.getCustomerTelephone() + ")";
			// The customer code is appended in parentheses only when it is present.
			if(StringUtils.isNotEmpty(order.getCustomerCode())){
				customerInfo+=" (" + order.getCustomerCode() + ")";
			}
			tplMessage.pushItem("receiver",customerInfo);
			return tplMessage;
		}

	 /**
	  * Looks up the SMS sender registered under the name "default_sms". A lookup error reaches the
	  * SMS catch in sendMessage and is logged there.
	  */
	 private ISMS getSmsService() throws Exception {
	        return _smsProcess.get("default_sms");
	    }
}
