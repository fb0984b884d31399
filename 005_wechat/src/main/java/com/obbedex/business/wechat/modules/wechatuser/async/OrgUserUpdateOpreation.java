/*
 * Runs as an asynchronous bind task that syncs one WeChat follower's subscription state into the
 * organisation-member link table. doIo first makes sure a stored WeChat user exists for the app
 * and openId. On an unsubscribe it deletes every organisation link for that follower; otherwise it
 * resolves which shop or corporation the follow belongs to and creates or refreshes that link with
 * the follower's profile. The services and event data are all set once in the constructor.
 */
package com.obbedex.business.wechat.modules.wechatuser.async;

import com.foxinmy.weixin4j.mp.model.User;
import com.obbedex.walnut.basicservice.common.constants.OrgTypeEnum;
import com.obbedex.walnut.basicservice.module.org.corp.entity.CorpInfoEntity;
import com.obbedex.walnut.basicservice.module.org.corp.service.ICorpInfoService;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.service.IShopService;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4WeixinEntity;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUser4WeixinService;
import com.obbedex.walnut.basicservice.module.user.service.IWeixinUserService;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAccountEntity;
import com.obbedex.walnut.basicservice.module.wechat.logic.impl.WechatLogicImpl;
import com.obbedex.walnut.basicservice.module.wechat.service.IWeixinAccountService;
import com.my.mycommon.async.AbstractBindTaskOper;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrgUserUpdateOpreation extends AbstractBindTaskOper {
    private final static Logger LOGGER = LoggerFactory.getLogger(OrgUserUpdateOpreation.class);
    IWeixinUserService _weixinUserService;
    IOrgUser4WeixinService _orgUser4WeixinService;
    IShopService _shopService;
    IWeixinAccountService _wechatAccountService;
    ICorpInfoService _corpService;
    /**
     * WeChat user snapshot from the event: its subscribe flag decides between unlinking and
     * linking, and its openId keys the lookups and the link.
     */
    final User _user;
    /**
     * Scene ticket from a QR-code follow; when non-empty it takes precedence over every other way
     * of choosing the shop.
     */
    final String _ticket;
    final String _weixinId;
    /**
     * Explicit shop to link, used only when there is no ticket and the app's account is not bound
     * to a shop.
     */
    final Long _shopId;

    public OrgUserUpdateOpreation(IWeixinUserService weixinUserService, IOrgUser4WeixinService orguserService,
            IShopService shopService, IWeixinAccountService wechatAccountService, ICorpInfoService corpService, User user,
            String ticket, Long shopId, String weixinId) {
        this._weixinUserService = weixinUserService;

        this._shopService = shopService;
        this._orgUser4WeixinService = orguserService;
        this._wechatAccountService = wechatAccountService;
        this._corpService = corpService;

        this._user = user;
        this._ticket = ticket;
        this._shopId = shopId;
        this._weixinId = weixinId;
    }

    @Override
    public String getBindTaskID() {
        // Tasks for the same follower share this ID because it is the follower's openId.
        return _user.getOpenId();
    }

    @Override
    public int doIo() {
        try {
            WeixinUserInfoEntity weixinUser;
            weixinUser = _weixinUserService.getUser(_weixinId, _user.getOpenId());
            // On first sight of this follower, store a user converted from the event data and
            // continue with the entity the service returns.
            if (weixinUser == null) {

                weixinUser = WechatLogicImpl.toWeiUser(_weixinId, _user);
                weixinUser = _weixinUserService.add(weixinUser);
            }
            // 保存与商家关联信息
            OrgUser4WeixinEntity param = new OrgUser4WeixinEntity();
            param.setWeixinId(_weixinId);
            param.setOpenId(weixinUser.getOpenid());
            // Collects all existing links of this follower under this app, for any org id or type,
            // with no extra criteria.
            List<OrgUser4WeixinEntity> orguserList = _orgUser4WeixinService.find(param, null, null);
            // 取消关注
            if (_user.isSubscribe() == false) {
                if ((orguserList != null) && (orguserList.size() > 0)) {
                    for (OrgUser4WeixinEntity orgUser : orguserList) {
                        _orgUser4WeixinService.delete(orgUser.getId());
                    }
                    LOGGER.info("{}取消关注,之前已关联个数： {}", _user.getOpenId(), orguserList.size());
                }
                return 0;
            }
            WeixinAccountEntity weixinAccountEntity = _wechatAccountService.getAccountByAppid(_weixinId);
            if (weixinAccountEntity == null) {
                LOGGER.error(" 微信配置不存在 {}", _weixinId);
                return 0;
            }
            Long weixinOrgId = weixinAccountEntity.getOrgId();
            Integer weixinOrgType = weixinAccountEntity.getOrgType();

            ShopInfoEntity shop = null;
            Long orgId = 0L;
            int orgType = OrgTypeEnum.shop.getIndex();
            // Precedence is ticket, then a shop-bound account, then _shopId, then a corp-bound
            // account. Example: an empty ticket, an account of corp type and _shopId 7 link the
            // follower to shop 7, not to the corp.
            if (StringUtils.isNotEmpty(_ticket)) {
                shop = _shopService.getShopByWeixinSceneId(weixinUser.getWeixinId(), _ticket);
                orgId = shop.getId();
                orgType = OrgTypeEnum.shop.getIndex();
            } else if (weixinOrgType == OrgTypeEnum.shop.getIndex()) {
                shop = _shopService.get(weixinOrgId);
                orgId = shop.getId();
                orgType = OrgTypeEnum.shop.getIndex();
            } else if (_shopId != null) {

                orgId = _shopId;
                orgType = OrgTypeEnum.shop.getIndex();
                shop = _shopService.getShop(orgId);
            } else if (weixinOrgType == OrgTypeEnum.corp.getIndex()) // 企业微信号,关注就是企业会员
            {
                CorpInfoEntity corp = _corpService.get(weixinOrgId);
                orgId = corp.getId();
                orgType = OrgTypeEnum.corp.getIndex();
            } else {
                LOGGER.error("_weixinId unkown org");
                return 0;
            }

            // A shop target whose shop record was not found is dropped without creating a link.
            if (shop == null && orgType == OrgTypeEnum.shop.getIndex()) {
                return 0;
            }
            boolean isnew = false;
            OrgUser4WeixinEntity orgUser = _orgUser4WeixinService.getOrgUser(_weixinId, _user.getOpenId(), orgId, orgType);
            if ((_user.isSubscribe() == false) && (orgUser != null)) {
                _orgUser4WeixinService.delete(orgUser.getId());
                return 0;
            }
            // A new link starts with zeroed buy, owe and receipt history and a creation time in
            // epoch milliseconds.
            if (orgUser == null) {
                orgUser = new OrgUser4WeixinEntity();
                orgUser.setOrgId(orgId);
                orgUser.setOrgType(orgType);
                orgUser.setWeixinId(_weixinId);
                orgUser.setOpenId(_user.getOpenId());
                orgUser.setHistoryBuy(0);
                orgUser.setHistoryOwe(0);
                orgUser.setHistoryReceipt(0);
                orgUser.setCreateTime(System.currentTimeMillis());
                isnew = true;
            }

            // Profile fields come from the stored user fetched above rather than from the event,
            // and are rewritten on both new and existing links on every run.
            orgUser.setHeadimgurl(weixinUser.getHeadimgurl());
            orgUser.setUserName(weixinUser.getNickName());
            orgUser.setCity(weixinUser.getCity());
            orgUser.setCountry(weixinUser.getCountry());
            orgUser.setProvince(weixinUser.getProvince());
            orgUser.setSex(weixinUser.getSex());

            // isnew picks insert versus update, so an existing link keeps its id, counters and
            // creation time.
            if (isnew) {
                _orgUser4WeixinService.add(orgUser);
            } else {
                _orgUser4WeixinService.update(orgUser);
            }
        }
        catch (Exception e) {
            // Any exception is printed, logged and reported as -1; every other path through doIo
            // returns 0.
            e.printStackTrace();
            LOGGER.error(e.getMessage(), e);
            return -1;
        }

        return 0;
    }

}
