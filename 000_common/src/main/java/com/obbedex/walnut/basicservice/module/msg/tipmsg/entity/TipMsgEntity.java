/*
 * Maps a row of t_tip_msg: the target org by id and type, a title and content, a level, a message
 * type and a creation time.
 */
package com.obbedex.walnut.basicservice.module.msg.tipmsg.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A tip message for an org's back office.
 */
@Entity
@Table(name = "t_tip_msg")
public class TipMsgEntity extends AutoIdEntity {
    private Long orgId;
    private Integer orgType;
    private String title;
    private String content;
    private Integer level;
    /**
     * A plain Integer rather than the enum, so any value can be stored, and nothing here checks it
     * against MsgTypeEnum.
     */
    private Integer msgType;
    /**
     * Epoch milliseconds when stamped by TipMsgServiceImpl.push, which fills it only while it is
     * null.
     */
    private Long createTime;

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Integer getOrgType() {
        return orgType;
    }

    public void setOrgType(Integer orgType) {
        this.orgType = orgType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
