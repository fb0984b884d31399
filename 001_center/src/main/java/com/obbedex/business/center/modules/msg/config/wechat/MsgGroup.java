/*
 * Holds, for one message group, the list of per-account template entries that JAXB fills through
 * direct field access. The nested WechatsList wraps that list, so each entry is read from a
 * wechatElement element inside a wechatsList element.
 */
package com.obbedex.business.center.modules.msg.config.wechat;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * A message group: the template of each official account (wechatsList/wechatElement).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class MsgGroup {
    private WechatsList wechatsList = new WechatsList();

    public WechatsList getWechatsList() {
        return wechatsList;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class WechatsList {
        /**
         * Without this name, JAXB would look for elements named after the field instead of
         * wechatElement.
         */
        @XmlElement(name = "wechatElement")
        private List<MsgTemplateElement> wechatElements = new ArrayList<>();

        public List<MsgTemplateElement> getWechatElements() {
            return wechatElements;
        }
    }
}
