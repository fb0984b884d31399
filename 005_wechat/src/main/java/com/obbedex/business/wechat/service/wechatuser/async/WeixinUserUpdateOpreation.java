/*
 * Asynchronous task that syncs one WeChat follower's stored profile and their organisation
 * memberships after a subscription change. `doIo()` runs `updateWechatUser()` first. That step
 * leaves the loaded or created user in `_weixinUser`, which `updateOrgUser()` then reuses. Each
 * step catches its own exceptions, so the second runs even when the first fails. The result is the
 * sum of both codes.
 */
package com.obbedex.business.wechat.service.wechatuser.async;

import com.alibaba.fastjson.JSONArray;
import com.foxinmy.weixin4j.mp.model.User;
import com.google.inject.Injector;
import com.obbedex.walnut.basicservice.common.constants.OrgTypeEnum;
import com.obbedex.walnut.basicservice.module.org.base.OrgInfoEntity;
import com.obbedex.walnut.basicservice.module.org.corp.entity.CorpInfoEntity;
import com.obbedex.walnut.basicservice.module.org.logic.IOrgLogic;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4WeixinEntity;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUser4WeixinService;
import com.obbedex.walnut.basicservice.module.user.service.IWeixinUserService;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAccountEntity;
import com.obbedex.walnut.basicservice.module.wechat.logic.IWechatLogic;
import com.obbedex.walnut.basicservice.module.wechat.logic.impl.WechatLogicImpl;
import com.obbedex.walnut.basicservice.module.wechat.service.IWeixinAccountService;
import com.my.mycommon.async.AbstractBindTaskOper;
import com.my.mycommon.utils.JSONUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 微信用户更新操作
 *
 */
public class WeixinUserUpdateOpreation extends AbstractBindTaskOper{
	private static final Logger LOGGER = LoggerFactory.getLogger(WeixinUserUpdateOpreation.class);
	final String _weixinId;
	final User _user;
	final String _ticket;
	final Long _orgId;
	final Integer _orgType;
	Injector _injector;
    IWeixinUserService _weixinService;
    IWechatLogic _wechatLogic;
    IOrgUser4WeixinService _orgUser4WeixinService;
    IWeixinAccountService _wechatAccountService;
    IOrgLogic _orgLogic;
    
    WeixinUserInfoEntity _weixinUser;
	/**
	 * Every service is resolved from the injector at construction, so the injector needs bindings
	 * for all five interfaces before the task is built.
	 */
	public WeixinUserUpdateOpreation(Injector injector,String weixinId,User user,String ticket,Long orgId,Integer orgType){
		_weixinId = weixinId;
		_user = user;
		_ticket = ticket;
		_orgId = orgId;
		_orgType = orgType;
		
		_injector = injector;
		_weixinService =  _injector.getInstance(IWeixinUserService.class);
		_wechatLogic =  _injector.getInstance(IWechatLogic.class);
		_orgUser4WeixinService = _injector.getInstance(IOrgUser4WeixinService.class);
		_orgLogic = _injector.getInstance(IOrgLogic.class);
		_wechatAccountService = _injector.getInstance(IWeixinAccountService.class);
	}
	
	public String getBindTaskID(){
		return _weixinId + _user.getOpenId();
	}
	
	/**
	 * Reuses `_weixinUser` from the first step; if it is still null, it is fetched, and when
	 * absent a new record is created from the profile, even for a user who has unsubscribed.
	 */
	private int updateOrgUser() throws Exception{
		if(_weixinUser==null){
			_weixinUser = _weixinService.getUser(_weixinId, _user.getOpenId());
		}
		if(_weixinUser==null){
			_weixinUser = WechatLogicImpl.toWeiUser(_weixinId, _user);
			_weixinUser = _weixinService.add(_weixinUser);
		}
		
		OrgUser4WeixinEntity param = new OrgUser4WeixinEntity();
		param.setWeixinId(_weixinId);
		param.setOpenId(_weixinUser.getOpenid());
		List<OrgUser4WeixinEntity> orguserList = _orgUser4WeixinService.find(param, null,null);
		// On unsubscribe, every org-user row for this openid under the account is deleted and the
		// count is logged, then 0 is returned.
		if(!_user.isSubscribe() ){
			if(orguserList!=null && orguserList.size()>0){
				for(OrgUser4WeixinEntity orgUser:orguserList){
					_orgUser4WeixinService.delete(orgUser.getId());
				}
				LOGGER.info("{}取消关注,之前已关联个数： {}",_user.getOpenId(),orguserList.size() );
			}
			return 0;
		}
		
		// The account is looked up by treating `_weixinId` as the appid; a missing account ends
		// the step with 0 after logging.
		WeixinAccountEntity weixinAccountEntity = _wechatAccountService.getAccountByAppid(_weixinId);
		if(weixinAccountEntity == null){
			LOGGER.error(" 微信配置不存在 {}" , _weixinId);
			return 0;
			
		}
		
		OrgInfoEntity orgInfo = null;
		// A non-empty ticket takes precedence and is resolved through the scene lookup; without a
		// ticket, both `_orgId` and `_orgType` must be present.
		if(StringUtils.isNotEmpty(_ticket)){
			orgInfo = _orgLogic.getShopByWeixinSceneId(_weixinUser.getWeixinId(), _ticket);
		}else{
			if(_orgId==null || _orgType==null){
				return 0;
			}
			orgInfo = _orgLogic.getOrg(_orgId, _orgType);
		}
		if(orgInfo==null){
			return 0;
		}
		// The stored type comes from the entity class: `ShopInfoEntity` gives shop,
		// `CorpInfoEntity` gives corp, and any other class ends the step with 0.
		int orgType=OrgTypeEnum.shop.getIndex();
		if(orgInfo instanceof ShopInfoEntity){
			orgType=OrgTypeEnum.shop.getIndex();
		}else if(orgInfo instanceof CorpInfoEntity){
			orgType=OrgTypeEnum.corp.getIndex();
		}else{
			return 0;
		}
		
		boolean isnew= false;
		OrgUser4WeixinEntity orgUser = _orgUser4WeixinService.getOrgUser(_weixinId,_user.getOpenId(),  orgInfo.getId(), orgType);
		if(!_user.isSubscribe() && orgUser!=null){
			_orgUser4WeixinService.delete(orgUser.getId());
			return 0;
		}
		
		if(orgUser==null){
			// New rows start with zero buy, owe and receipt history and the current time.
			orgUser = new OrgUser4WeixinEntity();
			orgUser.setOrgId(orgInfo.getId());
			orgUser.setOrgType(orgType);
			orgUser.setWeixinId(_weixinId);
			orgUser.setOpenId(_user.getOpenId());
			orgUser.setHistoryBuy(0);
			orgUser.setHistoryOwe(0);
			orgUser.setHistoryReceipt(0);
			orgUser.setCreateTime(System.currentTimeMillis());
			isnew=true;
		}
		orgUser.setHeadimgurl(_user.getHeadimgurl());
		orgUser.setUserName(_user.getNickName());
		orgUser.setCity(_user.getCity());
		orgUser.setCountry(_user.getCountry());
		orgUser.setProvince(_user.getProvince());
		// Sex is copied from the stored WeChat user, not from the incoming profile.
		orgUser.setSex(_weixinUser.getSex());
	
		if(isnew){
			_orgUser4WeixinService.add(orgUser);
		}else{
			_orgUser4WeixinService.update(orgUser);
		}
		return 0;
	}
	
	/**
	 * Four cases are handled here. Unsubscribed with a stored record sets its subscribe time to 0
	 * and saves it. Unsubscribed without a record does nothing. Subscribed without a record
	 * creates one from the profile. Otherwise the stored profile fields are overwritten.
	 */
	private int updateWechatUser() throws Exception{
		String openid = _user.getOpenId();
		_weixinUser = _weixinService.getUser(_weixinId, openid);
		
		if(_weixinUser!=null && !_user.isSubscribe() ){
			_weixinUser.setSubscribeTime(0L);
			_weixinService.update(_weixinUser);
			return 0;
		}
		if(!_user.isSubscribe()){
			return 0;
		}
		
		if(_weixinUser==null){
			_weixinUser = WechatLogicImpl.toWeiUser(_weixinId, _user);
			// `_weixinUser` keeps the object passed to `add`, and `updateOrgUser()` reads its
			// openid and sex.
			_weixinService.add(_weixinUser);
			return 0;
		}
	
		_weixinUser.setHeadimgurl(_user.getHeadimgurl());
		_weixinUser.setNickName(_user.getNickName());
		_weixinUser.setCity(_user.getCity());
		_weixinUser.setCountry(_user.getCountry());
		_weixinUser.setProvince(_user.getProvince());
		_weixinUser.setSex(_user.getGender());
		JSONArray json = _user.getPrivilege();
		// Privilege is stored as a JSON string only when present; null keeps the previous value.
		if(json!=null){
			_weixinUser.setPrivilege(json.toJSONString());
		}
		_weixinUser.setSubscribeTime(_user.getSubscribeTime());
		
		_weixinService.update(_weixinUser);
		
		return 0;
	}
	
	public int doIo(){
		int nrelt = 0;
		int nrelt2 = 0;
		try {
			//先更新微信用户
			nrelt = updateWechatUser();
		} catch (Exception e) {
			LOGGER.error(e.getMessage(),e);
			LOGGER.info("WeixinUserUpdateOpreation user: {}",JSONUtil.obj2Json(_user));
			nrelt= -1;
		}
		
		try {
			//再更新绑定组相关
			nrelt2 = updateOrgUser();
		} catch (Exception e) {
			LOGGER.error(e.getMessage(),e);
			nrelt2 = -1;
		}
		// Example: if the first step throws and the second succeeds, the result is -1; if both
		// throw, it is -2.
		return nrelt + nrelt2;
	}
}
