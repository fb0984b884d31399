/*
 * Maps a t_bind_org_user4wechat row, which links a WeChat user, given by weixinId and openId, to
 * an org id and type. IBindOrgUser4WechatService queries these rows by orgType, weixinId and
 * openId and adds new ones.
 */
package com.obbedex.walnut.basicservice.module.user.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The org a WeChat user is bound to.
 */
@Entity
@Table(name = "t_bind_org_user4wechat")
public class BindOrgUser4WechatEntity extends AutoIdEntity {
    /**
     * Paired with orgType; getBindUser takes the type but not this id, which it returns.
     */
    private Long orgId;
    private Integer orgType;
    private String weixinId;
    /**
     * Read together with weixinId in getBindUser.
     */
    private String openId;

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

    public String getWeixinId() {
        return weixinId;
    }

    public void setWeixinId(String weixinId) {
        this.weixinId = weixinId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
