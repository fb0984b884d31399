/*
 * Looks up shops and corporations (the two supported organization types) through their services,
 * either to validate an org id/type pair, to fetch a corporation view for a logged-in WeChat user,
 * or to list the organizations a courier's phone number belongs to. getOrg is the shared
 * dispatcher from an org type index to the matching service, and getCourierOrgInfo builds on it.
 * checkOrg reports failure by writing a code and message into the caller's response rather than by
 * throwing, so callers return that same response object.
 */
package com.obbedex.business.eshop.module.org.logic;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.obbedex.business.eshop.common.response.MsgResponse;
import com.obbedex.business.eshop.common.response.ObjMsgResponse;
import com.obbedex.business.eshop.common.response.Response;
import com.obbedex.business.eshop.module.org.view.CorpView;
import com.obbedex.business.eshop.module.user.logic.UserLogic;
import com.obbedex.walnut.basicservice.common.annotation.ServiceSms;
import com.obbedex.walnut.basicservice.common.constants.OrgTypeEnum;
import com.obbedex.walnut.basicservice.module.org.base.OrgInfoEntity;
import com.obbedex.walnut.basicservice.module.org.corp.entity.CorpInfoEntity;
import com.obbedex.walnut.basicservice.module.org.corp.service.ICorpInfoService;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.service.IShopService;
import com.obbedex.walnut.basicservice.module.sms.ISMS;
import com.obbedex.walnut.basicservice.module.user.entity.CourierUserEntity;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.service.ICourierUserService;
import com.obbedex.walnut.basicservice.module.wechat.service.WechatProxyService;
import com.my.basicservcie.INameResourceService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class OrgLogic {
	private static final Logger logger = LoggerFactory.getLogger(OrgLogic.class);
	@Inject
	private UserLogic weiXinUserLogic;
	@Inject
	IShopService _shopService;
	@Inject
	ICorpInfoService _corpInfoService;
	@Inject
	private ICourierUserService _courierUserService;

	@Inject
	private WechatProxyService wechatProxyService;
	@Inject
	@ServiceSms
	protected INameResourceService<ISMS> _smsProcess;

	@Inject
    @Named("APP.GLOBAL.CONF")
	ImmutableMap<String, String> _conf;

	/**
	 * Returns true only when orgType is the shop or corp index and the matching service finds the
	 * id. Otherwise it sets code -1 and a Chinese message (shop not found, corporation not found,
	 * or entity type not supported) on resp and returns false.
	 */
	public boolean checkOrg(Long orgId, Integer orgType, MsgResponse resp) {
		if (orgType == OrgTypeEnum.shop.getIndex()) {
			ShopInfoEntity shop = _shopService.getShop(orgId);
			if (shop == null) {
				resp.setCode(-1L);
				resp.setMsg("门店不存在");
				return false;
			}
		} else if (orgType == OrgTypeEnum.corp.getIndex()) {
			CorpInfoEntity corp = _corpInfoService.get(orgId);
			if (corp == null) {
				resp.setCode(-1L);
				resp.setMsg("企业不存在");
				return false;
			}
		} else {
			resp.setCode(-1L);
			resp.setMsg("不支持该实体");
			return false;
		}
		return true;
	}

	/**
	 * The token must resolve to a WeChat user before the corporation is read, so an unknown token
	 * yields the INVALID2 response even when the corporation exists.
	 */
	public MsgResponse corpDetail(Long corpId, String token) {
		// 查找用户
		WeixinUserInfoEntity user = weiXinUserLogic.getWeixinUser(token);
		if (user == null) {
			return Response.INVALID2();
		}
		CorpInfoEntity corp = _corpInfoService.get(corpId);
		if (corp == null) {
			return ObjMsgResponse.FAIL(null, "企业不存在");
		}
		CorpView view = CorpView.copy2View(corp);
		return ObjMsgResponse.OK(view);
	}

	public ISMS getTelephoneSms() throws Exception {
		// Fetches the SMS implementation registered under the resource name "default_sms"; any
		// failure of the lookup propagates to the caller as an Exception.
		return _smsProcess.get("default_sms");
	}

	/**
	 * Shops are read with get here, not getShop as in checkOrg. Any type other than shop or corp
	 * returns null.
	 */
	public OrgInfoEntity getOrg(long orgId, int orgtype) {
		if (orgtype == OrgTypeEnum.shop.getIndex()) {
			return _shopService.get(orgId);
		} else if (orgtype == OrgTypeEnum.corp.getIndex()) {
			return _corpInfoService.get(orgId);
		}
		return null;
	}

	public List<OrgInfoEntity> getCourierOrgInfo(String telphone) {
		// A courier entity with only the mobile set serves as the query example, so every courier
		// record for that phone number is matched.
		CourierUserEntity param = new CourierUserEntity();
		param.setMobile(telphone);
		List<CourierUserEntity> couriers = _courierUserService.findCourier(param);
		List<OrgInfoEntity> orgList = Lists.newArrayList();
		// Order follows the courier list; couriers whose org cannot be resolved are dropped. Two
		// courier records for the same org add that org twice, and no couriers gives an empty
		// list.
		for (CourierUserEntity courier : couriers) {
			OrgInfoEntity orginfo = getOrg(courier.getOrgId(), courier.getOrgType());
			if(orginfo==null)
				continue;
			orgList.add(orginfo);
		}
		return orgList;
	}
}
