/*
 * Listens for the sendTipMsg event and passes the TipMsgEntity it carries to ITipMsgService.push,
 * dropping null messages and those without an org ID or org type.
 */
package com.obbedex.business.eshop.module.msg.impl;

import com.google.inject.Inject;
import com.obbedex.business.eshop.common.constant.EshopEventKey;
import com.obbedex.business.eshop.module.msg.ITipMsgLogic;
import com.obbedex.walnut.basicservice.common.support.MyListener;
import com.obbedex.walnut.basicservice.common.support.Param;
import com.obbedex.walnut.basicservice.module.msg.tipmsg.entity.TipMsgEntity;
import com.obbedex.walnut.basicservice.module.msg.tipmsg.service.ITipMsgService;

public class TipMsgLogicImpl  implements ITipMsgLogic{

	@Inject
	ITipMsgService _tipMsgService;

	@MyListener(value = EshopEventKey.sendTipMsg,subStr="")
	public void SendTipMsg(Param param){
		try{
			// If the param holds another type, the cast throws ClassCastException, which is caught
			// below, so the event is ignored without being rethrown.
			TipMsgEntity msg=(TipMsgEntity)param.get();
			if (null == msg){
				return ;
			}
			if (null ==msg.getOrgId() || null == msg.getOrgType()){
				return ;
			}

			_tipMsgService.push(msg);
		}catch(Exception e){
			System.out.println(e);
			e.printStackTrace();
		}
	}
	
}
