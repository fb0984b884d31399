/*
 * Event message that notifies one WeChat user of a new order. Execute builds a template with
 * createNewOrderMsg from the stored organisation, order and product list, and sends it as a
 * newOrder tip through the global service. The constructor keeps references to its arguments, so
 * the template reflects those objects as they are when execute runs.
 */
package com.obbedex.business.eshop.module.order.msg;

import com.obbedex.business.eshop.common.event.IEventMsg;
import com.obbedex.business.eshop.service.global.IGlobalService;
import com.obbedex.walnut.basicservice.common.constants.WechatTipMsgTypeEnum;
import com.obbedex.walnut.basicservice.module.org.base.OrgInfoEntity;
import com.obbedex.walnut.basicservice.module.wechat.bean.WechatTemplateMsg;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderBaseEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;
import com.obbedex.walnut.eshopservice.module.order.service.impl.OrderMsgServiceImpl;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderNewMsg extends IEventMsg {
	protected static final Logger logger = LoggerFactory.getLogger(OrderNewMsg.class);
	
	IGlobalService _globalService;
	String _weixinId;
	String _userOpenId;
	OrgInfoEntity _orgInfo;
	OrderBaseEntity _order;
	List<OrderProductEntity> _pdlist;
	
	public OrderNewMsg(IGlobalService globalService, String weixinId, String openId,
			OrgInfoEntity orgInfo,
			OrderBaseEntity order,
			List<OrderProductEntity> list){
		_globalService = globalService;
		_weixinId = weixinId;
		_userOpenId = openId;
		
		_orgInfo = orgInfo;
		_order = order;
		_pdlist = list;
	}

	@Override
	public void execute() {
		logger.info("OrderNewMsg");
		try{
			// Sending is skipped when either id is null or empty. Any exception thrown while
			// building or sending is printed and logged, not rethrown.
			if( StringUtils.isEmpty(_weixinId) || StringUtils.isEmpty(_userOpenId) ) return;
			
			WechatTemplateMsg msg = OrderMsgServiceImpl.createNewOrderMsg( _orgInfo, _order, _pdlist);
			_globalService.sendWechatTipMsg( WechatTipMsgTypeEnum.newOrder, _weixinId, _userOpenId, msg);
			
		}catch(Exception e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

	}

}
