/*
 * Declares the order operations for a shop. These cover building the order record and its product
 * lines from goods, org products, tickets and coupons, and checking and booking an order. They
 * also cover handling the payment callback, reading Weixin pay and refund state, comments, lookup
 * by code, update and cancellation. Only signatures appear here, so behaviour lives in
 * implementations. The parameters show that booking starts from an OrgUserOrderView with an order
 * code passed in, the buyer's Weixin and org user records, an address and a list of product lines,
 * and reports through a MsgResponse.
 */
package com.obbedex.business.eshop.module.order.logic;

import com.obbedex.business.eshop.common.response.MsgResponse;
import com.obbedex.business.eshop.module.order.bean2.OrderCommentView;
import com.obbedex.business.eshop.module.order.bean2.OrderGoodsBean;
import com.obbedex.business.eshop.module.order.bean2.OrgUserOrderView;
import com.obbedex.walnut.basicservice.module.org.base.OrgInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.product.entity.GoodsInfoEntity;
import com.obbedex.walnut.basicservice.module.product.entity.OrgProductEntity;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4WeixinEntity;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUserAddressEntity;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.eshopservice.common.constants.OrderPayStatusEnum;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderBaseEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderCommentEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.ShopOrderEntity;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.entity.OrgCouponEntity;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.entity.OrgTicketEntity;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface IOrgOrderLogic {

    ShopOrderEntity createShopOrderEntity(String orderNo, String orgId, Long userId, String remark, String openId, ShopInfoEntity shopEntity,
            WeixinUserInfoEntity user, OrgUserAddressEntity address, String notifyUrl);

    /**
     * Returns the product lines keyed by String. getOrderProductByTicket and
     * getOrderProductByCoupon take this map form as their lookup source.
     */
    Map<String,OrderProductEntity> createOrderProductList(String orderNo, List<OrderGoodsBean> goodsList, OrgUser4WeixinEntity user);

    /**
     * Four overloads build one order line from a goods record, an org product, a ticket or a
     * coupon. Each takes the order number, a quantity and the buyer.
     */
    OrderProductEntity createOrderProduct(GoodsInfoEntity goodsInfo, String orderNo, int purchaseNum, OrgUser4WeixinEntity user);

    OrderProductEntity createOrderProduct(OrgProductEntity productInfo, String orderNo, int purchaseNum, OrgUser4WeixinEntity user);

    OrderProductEntity createOrderProduct(OrgTicketEntity ticket, String orderNo, int readUserTicketNum, OrgUser4WeixinEntity user);

    OrderProductEntity createOrderProduct(OrgCouponEntity orgCoupon, String orderNo, int readUserCouponnum, OrgUser4WeixinEntity user);

    void validateOrderPickAddress(OrderProductEntity orderProduct);

    int getVirtualProductCount(List<OrderProductEntity> orderProductList);

    void paycallBack(OrderBaseEntity orderBase, List<OrderProductEntity> opList, String transactionId, WeixinUserInfoEntity weixinUser,
            OrgInfoEntity orgInfo);

    void updateOrder(OrderBaseEntity orderBase);

    OrderBaseEntity getOrderByCode(String orderCode, int orderType);

    OrderCommentEntity createComment(WeixinUserInfoEntity weixinUser, OrderBaseEntity order, OrderCommentView orderCommentVO);

    OrderPayStatusEnum checkWeixinRefoundState(OrderBaseEntity order);

    OrderPayStatusEnum checkWeixinPayState(OrderBaseEntity order);

    /**
     * These take the org id as an Integer, while createShopOrderEntity takes it as a String, so
     * callers must convert accordingly.
     */
    List<OrgTicketEntity> getOrgTicketsFromOrder(Integer orgId, Collection<OrderProductEntity> _pList);

    List<OrgCouponEntity> getOrgCouponsFromOrder(Integer orgId, Collection<OrderProductEntity> _pList);

    /**
     * 获取已订优惠券 对应的orderProduct
     */
    OrderProductEntity getOrderProductByTicket(Map<String, OrderProductEntity> _map, OrgTicketEntity coupon);

    OrderProductEntity getOrderProductByCoupon(Map<String, OrderProductEntity> _map, OrgCouponEntity coupon);

    /**
     * Takes the same OrgUserOrderView and MsgResponse that bookOrder4Shop takes, so a check and
     * the booking that follows can share one response object.
     */
    boolean checkBookOrder(OrgUserOrderView orderVO, MsgResponse result);

    /**
     * Declared to throw Exception, so every caller must catch or propagate it. The order code and
     * the prepared product lines are both passed in.
     */
    ShopOrderEntity bookOrder4Shop(OrgUserOrderView orderVO, String orderCode, WeixinUserInfoEntity weixinUser, String ip,
            OrgUser4WeixinEntity orgUser, OrgUserAddressEntity userAddress, List<OrderProductEntity> orderProductList, MsgResponse result)
            throws Exception;

    void cancleOrder(OrderBaseEntity orderEntity);

}
