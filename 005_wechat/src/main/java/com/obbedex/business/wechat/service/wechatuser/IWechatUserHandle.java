package com.obbedex.business.wechat.service.wechatuser;

/**
 * 微信用户处理器
 *
 */
public interface IWechatUserHandle {
}
