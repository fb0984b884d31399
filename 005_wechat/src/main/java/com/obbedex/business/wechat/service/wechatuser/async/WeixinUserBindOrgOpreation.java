/*
 * Asynchronous task that keeps a WeChat follower's shop binding under one account in line with
 * their subscription state. When the user has unsubscribed, every binding the query returns is
 * deleted. When subscribed and the ticket resolves to a shop, the first returned binding is
 * replaced by a new binding to that shop. Otherwise nothing changes. `doIo()` returns 0, or -1
 * after logging an exception.
 */
package com.obbedex.business.wechat.service.wechatuser.async;

import com.foxinmy.weixin4j.mp.model.User;
import com.obbedex.walnut.basicservice.common.constants.OrgTypeEnum;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.service.IShopService;
import com.obbedex.walnut.basicservice.module.user.entity.BindOrgUser4WechatEntity;
import com.obbedex.walnut.basicservice.module.user.service.IBindOrgUser4WechatService;
import com.my.mycommon.async.AbstractBindTaskOper;
import com.my.mycommon.utils.JSONUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 微信用户绑定门店操作
 *
 */
public class WeixinUserBindOrgOpreation  extends AbstractBindTaskOper{
	private static final Logger LOGGER = LoggerFactory.getLogger(WeixinUserBindOrgOpreation.class);
	IBindOrgUser4WechatService _bindService;
    IShopService _shopService;
	final String _weixinId;
	final User _user;
	final String _ticket;
	public WeixinUserBindOrgOpreation(IBindOrgUser4WechatService service, IShopService shopService, String weixinId,User user,String ticket){
		_bindService = service;
		_shopService = shopService;
		_weixinId = weixinId;
		_user = user;
		_ticket = ticket;
	}
	
	public String getBindTaskID(){
		// `_user` must be non-null here, and the key combines the account id with the openid.
		return _weixinId + _user.getOpenId();
	}
	
	public int doIo(){
		try{
			String openid = _user.getOpenId();
			BindOrgUser4WechatEntity param = new BindOrgUser4WechatEntity();
			param.setOrgType(OrgTypeEnum.shop.getIndex());
			param.setWeixinId(_weixinId);
			param.setOpenId(openid);
			// The filter is shop org type, account id and openid, and only the bindings this call
			// returns are seen by the steps below.
			List<BindOrgUser4WechatEntity> shopbindUserList = _bindService.find(param, 0, 4);
			// Unsubscribed users lose every returned binding, each one logged before the method
			// returns 0.
			if(!_user.isSubscribe()){
				if(shopbindUserList!=null && shopbindUserList.size()>0){
					for(BindOrgUser4WechatEntity bindUser:shopbindUserList){
						_bindService.delete(bindUser.getId());
						LOGGER.info("delete binduser {}",JSONUtil.obj2Json(bindUser));
					}
				}
				return 0;
			}
			
			//如果有更早的门店绑定关系
			BindOrgUser4WechatEntity shopbindUser = null;
			if(shopbindUserList!=null && shopbindUserList.size()>0){
				// Only the first returned binding is treated as the previous one; any others are
				// left in place.
				shopbindUser = shopbindUserList.get(0);
			}
			ShopInfoEntity shop = null;
			// A null or empty ticket leaves `shop` null, so the method returns 0 without touching
			// existing bindings.
			if(StringUtils.isNotEmpty(_ticket)){
				shop = _shopService.getShopByWeixinSceneId(_weixinId, _ticket);
			}
			if(shop==null){
				return 0;
			}
			
			//解除之前的门店绑定关系
			if(shopbindUser!=null ){
				// The old binding is deleted before the new one is added; if `add` then throws,
				// the result is -1 and the old binding is already gone.
				_bindService.delete(shopbindUser.getId());
			}
			
			shopbindUser = new BindOrgUser4WechatEntity();
			shopbindUser.setOpenId(openid);
			shopbindUser.setWeixinId(_weixinId);
			shopbindUser.setOrgType(OrgTypeEnum.shop.getIndex());
			shopbindUser.setOrgId(shop.getId());
			_bindService.add(shopbindUser);
		
			return 0;
		}catch(Exception e){
			e.printStackTrace();
			LOGGER.error(e.getMessage(),e);
			return -1;
		}
	}

}
