/*
 * Prize item describing a WeChat red packet, holding its amount, sender name, wishing text,
 * activity name and WeChat account as plain properties.
 */
package com.obbedex.walnut.basicservice.module.activity.common.entity.item;

/** A WeChat red packet; money in fen. */
public class WechatRedMoneyItemEntity extends ActivityGoodsItemEntity {
    /**
     * For example, 100 here is one yuan. The field is a boxed Integer, so it is null until set.
     */
    private Integer money;
    private String senderName;
    private String wishing;
    private String actName;
    private String weixinId;

    public Integer getMoney() {
        return money;
    }

    public void setMoney(Integer money) {
        this.money = money;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getWishing() {
        return wishing;
    }

    public void setWishing(String wishing) {
        this.wishing = wishing;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getWeixinId() {
        return weixinId;
    }

    public void setWeixinId(String weixinId) {
        this.weixinId = weixinId;
    }
}
