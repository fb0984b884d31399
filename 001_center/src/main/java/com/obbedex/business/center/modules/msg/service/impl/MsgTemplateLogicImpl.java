/*
 * Loads WeChat template ids from an XML configuration and answers lookups by message group and
 * WeChat account id. init unmarshals the XML with JAXB into groups and flattens every group's
 * entries into one concurrent map. getWechatMsgTemplateId reads that map, so init must run first,
 * because the map is null until it does.
 */
package com.obbedex.business.center.modules.msg.service.impl;

import com.google.common.collect.Maps;
import com.obbedex.business.center.modules.msg.config.wechat.MsgGroup;
import com.obbedex.business.center.modules.msg.config.wechat.MsgTemplateElement;
import com.obbedex.business.center.modules.msg.config.wechat.MsgTemplateGroup;
import com.obbedex.business.center.modules.msg.service.IMsgTemplateLogic;
import com.my.mycommon.xml.JAXBUtil;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MsgTemplateLogicImpl   implements IMsgTemplateLogic{
	protected static final Logger logger = LoggerFactory.getLogger(MsgTemplateLogicImpl.class);
	
	MsgTemplateGroup _templateGroup;
	/** 映射对象 */
	Map<String,String> _wechatAppTemplateMap;

	public MsgTemplateLogicImpl(){
	}
	
	@Override
	public void init(String templateXml) throws Exception {
		_templateGroup  = (MsgTemplateGroup)JAXBUtil.unmarshal(MsgTemplateGroup.class, templateXml);
		_wechatAppTemplateMap = Maps.newConcurrentMap();
		Map<String, MsgGroup> msgGroups=  _templateGroup.getGroups();
		for (Map.Entry<String, MsgGroup> entry : msgGroups.entrySet()) {
				MsgGroup.WechatsList wechatMsgList = entry.getValue().getWechatsList();
	    		List<MsgTemplateElement> templateElements = wechatMsgList.getWechatElements();
	    		for (MsgTemplateElement msgTemplate : templateElements ) {
	    			String appid = msgTemplate.getAppid();
	    			String templateid = msgTemplate.getTemplateid();
	    			logger.info( appid + " -- appid -- " +	   entry.getKey());
	    			// The key is the group name followed directly by the app id, so group
	    			// "dispatch" with app id "wx1" gives "dispatchwx1". A later entry with the
	    			// same key replaces an earlier one.
	    			_wechatAppTemplateMap.put(entry.getKey() + appid, templateid); //映射
				} 
	    		 
	    	}
		
	}
	
	@Override
	public String getWechatMsgTemplateId(String group, String wechatid) {
		// Builds the key the same way init does and returns null when no entry matches.
		return _wechatAppTemplateMap.get(group + wechatid);
	}

}
