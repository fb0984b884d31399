/*
 * Asynchronous task that creates or updates the record linking one stored WeChat user to one
 * activity, copying the avatar URL and nickname from the WeChat profile when one is given.
 * `doIo()` returns 0 on success, and -1 after logging any exception.
 */
package com.obbedex.business.wechat.service.wechatuser.async;

import com.foxinmy.weixin4j.mp.model.User;
import com.obbedex.walnut.basicservice.module.activity.common.entity.ActivityUserEntity;
import com.obbedex.walnut.basicservice.module.activity.common.service.IActivityUserService;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.my.mycommon.async.AbstractBindTaskOper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 活动用户更新操作
 *
 */
public class ActivityUserUpdateOpreation extends AbstractBindTaskOper{
	private static final Logger LOGGER = LoggerFactory.getLogger(ActivityUserUpdateOpreation.class);
	WeixinUserInfoEntity _weixinUser;
	IActivityUserService _activityUserService;
	final String _weixinId;
	final long _activityId;
	final User _user;
	public ActivityUserUpdateOpreation(IActivityUserService service, WeixinUserInfoEntity weixinUser, String weixinId,long activityId, User user){
		_activityUserService = service;
		_weixinUser = weixinUser;
		_activityId = activityId;
		_weixinId = weixinId;
		_user = user;
	}
	
	/**
	 * The key is the account id alone, while the other operations append the openid.
	 */
	public String getBindTaskID(){
		return _weixinId;
	}
	
	public int doIo(){
		try{
			LOGGER.info("ActivityUserUpdateOpreation");
			
			boolean isnew = false;
			// Looked up by activity id and stored WeChat user id; a missing record becomes a new
			// one stamped with the current time.
			ActivityUserEntity activityUser = _activityUserService.getActivityUser(_activityId, _weixinUser.getId());
			if(activityUser ==null){
				isnew = true;
				
				activityUser = new ActivityUserEntity();
				activityUser.setActivityId(_activityId);
				activityUser.setWeixinUserId(_weixinUser.getId());
				activityUser.setCreateTime(System.currentTimeMillis());
			}
			
			// A null profile leaves the avatar and nickname unchanged on an existing record and
			// unset on a new one.
			if(_user!=null){
				activityUser.setHeadImg(_user.getHeadimgurl());
				activityUser.setNickName(_user.getNickName());
			}
			if(isnew){
				_activityUserService.add(activityUser);
			}else{
				_activityUserService.update(activityUser);
			}
			return 0;
		}catch(Exception e){
			LOGGER.error(e.getMessage(),e);
			return -1;
		}
	}

}
