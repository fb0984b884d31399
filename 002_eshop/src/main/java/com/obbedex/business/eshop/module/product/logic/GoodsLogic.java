/*
 * Turns a goods type and id into one goods entity, and builds an org-scoped WeChat user record
 * from a stored WeChat profile. The user method reads the profile from the WeChat user service,
 * copies it into a new entity with zeroed history counters, and hands the same profile, org id and
 * org type to an OrgUserUpdateOpreation. That operation then runs on the global IO operation
 * service. Both methods log any exception and return null instead of throwing, so callers must
 * treat null as "not found or failed".
 */
package com.obbedex.business.eshop.module.product.logic;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obbedex.business.eshop.module.user.async.OrgUserUpdateOpreation;
import com.obbedex.business.eshop.module.user.logic.UserLogic;
import com.obbedex.business.eshop.service.global.impl.GlobalServiceImpl;
import com.obbedex.walnut.basicservice.common.constants.GoodsTypeEnum;
import com.obbedex.walnut.basicservice.module.product.entity.GoodsInfoEntity;
import com.obbedex.walnut.basicservice.module.product.entity.OrgProductEntity;
import com.obbedex.walnut.basicservice.module.product.service.IOrgProductService;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4WeixinEntity;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.service.IWeixinUserService;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.service.IOrgCouponService;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.service.IOrgTicketService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class GoodsLogic {
    protected static final Logger logger = LoggerFactory.getLogger(GoodsLogic.class);

    @Inject
    UserLogic _weiXinUserLogic;


    @Inject
    private IOrgProductService _orgProductService;

    @Inject
    IOrgCouponService _orgCouponService;

    @Inject
    IOrgTicketService _orgTicketService;

    @Inject
    private IWeixinUserService _weixinUserService;


    /**
     * Returns null when no stored WeChat profile matches weixinId and openId. The returned entity
     * is only built in memory here. The separate write goes through the queued operation, which
     * receives the WeChat profile rather than this entity, so the two are not tied to each other.
     */
    public OrgUser4WeixinEntity createOrgWeixinUserUser(Long orgId, Integer orgType, String weixinId, String openId) {
        WeixinUserInfoEntity wechatUser = _weixinUserService.getUser(weixinId, openId);
        if (wechatUser == null) {
            return null;
        }
        try {
            OrgUser4WeixinEntity orgUser = new OrgUser4WeixinEntity();
            orgUser.setOrgId(orgId);
            orgUser.setOrgType(orgType);
            orgUser.setWeixinId(weixinId);
            orgUser.setOpenId(openId);

            // A new org user starts with buy, owe and receipt histories all at 0, and its creation
            // time is the current epoch milliseconds.
            orgUser.setHistoryBuy(0);
            orgUser.setHistoryOwe(0);
            orgUser.setHistoryReceipt(0);
            orgUser.setCreateTime(System.currentTimeMillis());

            orgUser.setHeadimgurl(wechatUser.getHeadimgurl());
            orgUser.setNickname(wechatUser.getNickName());
            orgUser.setCity(wechatUser.getCity());
            orgUser.setCountry(wechatUser.getCountry());
            orgUser.setProvince(wechatUser.getProvince());
            orgUser.setSex(wechatUser.getSex());

            logger.info("OrgUserUpdateOpreation start");
            OrgUserUpdateOpreation oper = new OrgUserUpdateOpreation(_weiXinUserLogic,
                    wechatUser, orgId, orgType);
            // The update is submitted to the shared IO service rather than run inline. The entity
            // is returned as soon as the submit call returns, without waiting for the operation's
            // result.
            GlobalServiceImpl.getIoOperationService().execute(oper);
            return orgUser;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Chooses the lookup by comparing goodsType with each GoodsTypeEnum index in turn. For
     * example, a goodsType equal to the coupon index fetches from the coupon service. A type that
     * matches none of the three falls through to null.
     */
    public GoodsInfoEntity getProduct(int goodsType, long goodsId) {
        try {
            if (goodsType == GoodsTypeEnum.orgProduct.getIndex()) {
                OrgProductEntity product = _orgProductService.getOrgProduct(goodsId);
                // Org products are filtered by status: only an nstatus of exactly 0 is returned,
                // so a product with status 1 yields null, the same as a missing one. Coupons and
                // tickets are returned as the services give them, with no status check.
                if (product == null
                    || product.getNstatus() != 0) {
                    return null;
                }
                return product;
            } else if (goodsType == GoodsTypeEnum.coupon.getIndex()) {
                return _orgCouponService.get(goodsId);
            } else if (goodsType == GoodsTypeEnum.ticket.getIndex()) {
                return _orgTicketService.get(goodsId);
            }
            return  null;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return null;
        }
    }

}
