/*
 * Copies the four fields of a weixin4j TemplateMessageInfo into final fields once, at
 * construction, and exposes them read-only through getters, as a BaseVO.
 */
package com.obbedex.business.wechat.modules.wechat.vo;

import com.foxinmy.weixin4j.mp.model.TemplateMessageInfo;
import com.obbedex.walnut.basicservice.common.view.BaseVO;

/**
 * 公众号的一个消息模板
 */
public class WechatTemplateMsgInfoVO extends BaseVO {
    private final String templateId;
    private final String title;
    private final String content;
    private final String example;

    /**
     * A null info throws NullPointerException here; because values are read once, later changes to
     * the info object's fields do not reach this VO.
     */
    public WechatTemplateMsgInfoVO(TemplateMessageInfo info) {
        templateId = info.getTemplateId();
        title = info.getTitle();
        content = info.getContent();
        example = info.getExample();
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getExample() {
        return example;
    }
}
