/*
 * Event message that, when executed, sends one recipient a WeChat template notice of the sign type
 * about a finished courier order. The constructor arguments are only stored. Execute builds the
 * message with createDispatchFinishTips from the organisation, order, courier order and courier,
 * then hands it to the global service.
 */
package com.obbedex.business.eshop.module.order.msg;

import com.obbedex.business.eshop.common.event.IEventMsg;
import com.obbedex.business.eshop.service.global.IGlobalService;
import com.obbedex.walnut.basicservice.common.constants.WechatTipMsgTypeEnum;
import com.obbedex.walnut.basicservice.module.org.base.OrgInfoEntity;
import com.obbedex.walnut.basicservice.module.user.entity.CourierUserEntity;
import com.obbedex.walnut.basicservice.module.wechat.bean.WechatTemplateMsg;
import com.obbedex.walnut.eshopservice.module.order.entity.CourierOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderBaseEntity;
import com.obbedex.walnut.eshopservice.module.order.service.impl.OrderMsgServiceImpl;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderFinishMsg extends IEventMsg {
	protected static final Logger logger = LoggerFactory.getLogger(OrderFinishMsg.class);
	IGlobalService _globalService;
	
	String _weixinId;
	String _userOpenId;
	
	OrgInfoEntity _orgInfo;
	OrderBaseEntity _order;
	CourierOrderEntity _cOrder;
	CourierUserEntity _courier;
	
	public OrderFinishMsg(IGlobalService globalService, 
			String weixinId,
			String userOpenId,
			OrgInfoEntity orgInfo,
			OrderBaseEntity orderBase,
			CourierOrderEntity corder,
			CourierUserEntity courier){
		_globalService = globalService;
		_weixinId = weixinId;
		_userOpenId = userOpenId;
		
		_orgInfo = orgInfo;
		_order = orderBase;
		_cOrder = corder;
		_courier = courier;
	}
	

	@Override
	public void execute() {
		// This is logged before the try block, so the line appears even when the ids are missing.
		logger.info("OrderFinishMsg");
		try{
			// Nothing is sent when either the WeChat account id or the user open id is null or
			// empty.
			if( StringUtils.isEmpty(_weixinId) || StringUtils.isEmpty(_userOpenId) ) return;
			
			WechatTemplateMsg msg = OrderMsgServiceImpl.createDispatchFinishTips( _orgInfo, _order, _cOrder, _courier );
			_globalService.sendWechatTipMsg( WechatTipMsgTypeEnum.sign, _weixinId, _userOpenId, msg);
			
		}catch(Exception e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

	
		
	}

}
