/*
 * Stores one account's menu as raw JSON text in t_wechat_menu, keyed by the account's weixinId.
 */
package com.obbedex.walnut.basicservice.module.wechat.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The custom menu of an official account, as WeChat's menu JSON ({"button":[...]}).
 */
@Entity
@Table(name = "t_wechat_menu")
public class WechatMenuEntity extends AutoIdEntity {
    private String weixinId;
    /**
     * Kept as a plain string; nothing here parses or checks it.
     */
    private String menuJson;

    public String getWeixinId() {
        return weixinId;
    }

    public void setWeixinId(String weixinId) {
        this.weixinId = weixinId;
    }

    public String getMenuJson() {
        return menuJson;
    }

    public void setMenuJson(String menuJson) {
        this.menuJson = menuJson;
    }
}
