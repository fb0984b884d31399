package com.obbedex.business.eshop.service.global;

import com.obbedex.walnut.basicservice.common.constants.WechatTipMsgTypeEnum;
import com.obbedex.walnut.basicservice.module.wechat.bean.WechatTemplateMsg;

/** The e-shop's global service: async IO tasks, services by class, the centre's operations and messages. */
public interface IGlobalService {

    void init() throws Exception;

    Object getService(Class<?> clazz);

    String genOrderCode();

    void userHasten(Long orgId, Integer orgType, Long userId, int userType, String orderCode, String desc);

    long[] getLastHastenlog(Long courierId);

    void noticeCourierOrderChange(String orderCode);

    /** Fires the tip message event (EshopEventKey.sendTipMsg) for the org's back office. */
    void sendTipMsg(String title, String content, Long orgId, Integer orgType, int level, int msgType);

    void sendWechatTipMsg(WechatTipMsgTypeEnum type, String weixinId, String openId, WechatTemplateMsg msg);
}
