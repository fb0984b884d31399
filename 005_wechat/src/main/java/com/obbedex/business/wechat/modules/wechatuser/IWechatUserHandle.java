package com.obbedex.business.wechat.modules.wechatuser;

/**
 * 微信用户脚本处理器
 */
public interface IWechatUserHandle {
}
