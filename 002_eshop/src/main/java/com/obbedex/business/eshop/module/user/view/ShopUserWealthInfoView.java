/*
 * Response view of a shop user's wealth, holding ticket and coupon counts plus a money amount.
 */
package com.obbedex.business.eshop.module.user.view;

import com.obbedex.business.eshop.common.vo.BaseVO;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUserWealthInfoEntity;

public class ShopUserWealthInfoView extends BaseVO{

    private Integer ticketCount;

    private Integer couponCount;

    private  Long money;

    public Integer getTicketCount() {
        return ticketCount;
    }

    public void setTicketCount(Integer ticketCount) {
        this.ticketCount = ticketCount;
    }

    public Integer getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(Integer couponCount) {
        this.couponCount = couponCount;
    }

    public Long getMoney() {
        return money;
    }

    public void setMoney(Long money) {
        this.money = money;
    }

    /**
     * Copies only the money from the account, so the ticket and coupon counts stay null unless the
     * caller sets them.
     */
    public static ShopUserWealthInfoView copy2View(OrgUserWealthInfoEntity account){
        ShopUserWealthInfoView view = new ShopUserWealthInfoView();
        view.setMoney(account.getMoney());
        return view;
    }
}
