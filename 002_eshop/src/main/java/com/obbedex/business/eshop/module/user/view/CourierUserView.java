/*
 * copy2View fills a courier view from the courier entity's profile and work fields. The session
 * token and the org list do not come from the entity. They must be attached afterwards with
 * setToken and setOrgList, or they stay null.
 */
package com.obbedex.business.eshop.module.user.view;

import com.obbedex.business.eshop.module.APP.vo.OrgInfoView;
import com.obbedex.walnut.basicservice.module.user.entity.CourierUserEntity;

import java.util.List;

/** A courier as the courier app sees him: his org, work state, session token and the orgs he works for. */
public class CourierUserView {
    private Long id;
    private Long orgId;
    private Integer orgType;
    private String userName;
    private String mobile;
    private String nickName;
    private String headImage;
    private Integer isWork;
    private Integer workState;
    private String token;
    /**
     * Each entry is an OrgInfoView, whose orgInfoType the caller must also set separately.
     */
    private List<OrgInfoView> orgList;

    public static CourierUserView copy2View(CourierUserEntity courier) {
        CourierUserView v = new CourierUserView();
        v.id = courier.getId();
        v.orgId = courier.getOrgId();
        v.orgType = courier.getOrgType();
        v.userName = courier.getUserName();
        v.mobile = courier.getMobile();
        v.nickName = courier.getNickName();
        v.headImage = courier.getHeadImage();
        v.isWork = courier.getIsWork();
        v.workState = courier.getWorkState();
        return v;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOrgList(List<OrgInfoView> orgList) {
        this.orgList = orgList;
    }
}
