/*
 * Declares an I/O task that must report the WeChat openid it targets.
 */
package com.obbedex.business.center.common.async;

import com.my.mycommon.async.IIoOper;

public abstract class WechatRedPacketTaskOper implements IIoOper {
	/**
	 * 微信openid
	 */
	public abstract String getWeixinId();
}
