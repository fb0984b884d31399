package com.obbedex.walnut.basicservice.module.wechat.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A WeChat template message to send (JSON between the programs): the template, the page it opens,
 * the head (first), the items (keyword1.. in order) and the tail (remark).
 */
public class WechatTemplateMsg {
    private String templateId;
    private String url;
    private String first;
    private Map<String, String> items = new LinkedHashMap<>();
    private String remark;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public Map<String, String> getItems() {
        return items;
    }

    public void setItems(Map<String, String> items) {
        this.items = items;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
