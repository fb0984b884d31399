package com.obbedex.business.center.modules.msg.config.wechat;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * The template id an official account (appid) uses for a message group.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class MsgTemplateElement {
    @XmlAttribute
    private String appid;
    @XmlAttribute
    private String templateid;

    public String getAppid() {
        return appid;
    }

    public String getTemplateid() {
        return templateid;
    }
}
