package com.obbedex.business.center.modules.msg.config.wechat;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * wechat/weixinmsg.xml: the message groups by name (groups/entry with key and value).
 */
@XmlRootElement(name = "msgTemplateGroup")
@XmlAccessorType(XmlAccessType.FIELD)
public class MsgTemplateGroup {
    private Map<String, MsgGroup> groups = new HashMap<>();

    public Map<String, MsgGroup> getGroups() {
        return groups;
    }
}
