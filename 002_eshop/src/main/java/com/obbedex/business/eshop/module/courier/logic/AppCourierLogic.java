/*
 * Sends SMS verification codes and records courier GPS tracks. verificationCode has the provider
 * named default_sms send a code, then stores the returned code in Redis under a per-telephone key
 * for ten minutes. checkVerificationCode compares a submitted code with that stored value, so it
 * can only succeed after a send and before expiry. Each new send overwrites the key, so only the
 * latest code matches. addCourierTrack stores a scaled-integer position with the current time
 * through the track service.
 */
package com.obbedex.business.eshop.module.courier.logic;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obbedex.business.eshop.common.response.MsgResponse;
import com.obbedex.business.eshop.common.response.ObjMsgResponse;
import com.obbedex.walnut.basicservice.common.annotation.ServiceSms;
import com.obbedex.walnut.basicservice.common.utils.GeoUtils;
import com.obbedex.walnut.basicservice.module.sms.ISMS;
import com.obbedex.walnut.basicservice.module.user.entity.CourierTracksEntity;
import com.obbedex.walnut.basicservice.module.user.service.ICourierTracksService;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.utils.CacheUtils;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class AppCourierLogic {
	protected static final Logger logger = LoggerFactory.getLogger(AppCourierLogic.class);
	private static final String CODE_KEY = "rel.v1.0_courier_login_code_%s";
	/**
	 * Passed to setex as the expiry in seconds: 10 * 60 = 600.
	 */
	private static final int CODE_TIME = 10 * 60;// 验证码10分钟有效
	@Inject @ServiceSms
	protected INameResourceService<ISMS> _smsProcess;
	@Inject @ServiceRedis
	protected INameResourceService<IRedis> _cacheService;
	@Inject
	ICourierTracksService _courierTracksService;
	
	
	public ISMS getTelephoneSms(String smsProcessName) throws  Exception{
		return _smsProcess.get(smsProcessName);
	}
	
	/**
	 * 获取验证码
	 */
	public MsgResponse verificationCode(String telephone) throws Exception {
		//发送验证码
		String msscode = getTelephoneSms("default_sms").sendVerificationCode(telephone,4);
		if(StringUtils.isEmpty(msscode)){
			return ObjMsgResponse.FAIL(null,"短信通道调用失败");
		}
		getCacheClient().setex(CacheUtils.genCacheKey(CODE_KEY, telephone), CODE_TIME, msscode);
		return ObjMsgResponse.OK("短信发送成功");
	}
	
	/**
	 * 验证码是否为最近一次发给该手机号的(未过期)
	 */
	public boolean checkVerificationCode(String telephone, String code) {
		// A null or empty code, or a key that has expired or was never set, returns false; calling
		// equals on the submitted code keeps a missing cache value from throwing.
		return StringUtils.isNotEmpty(code) && code.equals(getCacheClient().get(CacheUtils.genCacheKey(CODE_KEY, telephone)));
	}
	
	private IRedis getCacheClient() {
		return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
	}
	
	
	public void addCourierTrack(String mobile,Double lng,Double lat) {
		if(StringUtils.isEmpty(mobile )|| lng == null || lat == null ){
			return;
		}
		try {
			CourierTracksEntity entity = new CourierTracksEntity();
			entity.setMobile(mobile);
			// Coordinates are stored as rounded longs: a value whose scaled product is 12.6 is
			// saved as 13, and -12.6 as -13.
			entity.setLng(Math.round(lng*GeoUtils.SCALE));
			entity.setLat(Math.round(lat*GeoUtils.SCALE));
			entity.setTime(System.currentTimeMillis());
			_courierTracksService.addTracks(entity);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
	}
	
}
