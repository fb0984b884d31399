package com.obbedex.walnut.basicservice.module.wechat.script;

import com.foxinmy.weixin4j.message.ImageMessage;
import com.foxinmy.weixin4j.message.TextMessage;
import com.foxinmy.weixin4j.mp.model.User;

/**
 * A program's own handling of what WeChat users do (registered with IWechatLogic.regWechatHandle).
 */
public interface IWechatHandle {
    void OnSubscribe(String weixinId, User user, String ticket);

    void OnTextMsg(String weixinId, User user, TextMessage text);

    void OnImgMsg(String weixinId, User user, ImageMessage img);
}
