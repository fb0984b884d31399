package com.obbedex.business.center.modules.msg.service;

public interface IMsgTemplateLogic {
	/**
	 * Must be called before getWechatMsgTemplateId, which reads the mapping built here.
	 */
	void init(String configPath) throws Exception;

	/**
	 * 消息配置结构为 group --> appId,微信应用的栏目ID --> Templateid:微信模版的ID
	 * 如果存在该微信公众号发微信模版，就存在结构 group,wechatid ,templateid
	 * @param group
	 *            定义的内部消息组
	 * @param wechatid
	 *            微信公众号
	 * @return 模版ID
	 */
	String getWechatMsgTemplateId(String group, String wechatid);
}
