/*
 * Turns orders from the call center and other external callers into shop orders, and answers their
 * order queries, dispatch and cancellation requests with ZerocResponse codes and messages.
 * bookOrderFromCallCenter checks the shop, the telephone user and the products, builds priced
 * order lines through createTelOrderProduct and validateOrderPickAddress, and saves the order head
 * and lines. It then hands the new code to courierOrderDispatch and noticeCourierOrder.
 * cancelOrder cancels through the shop order service; when a refund is asked for on a WeChat-paid
 * order, it asks checkWeixinRefoundState and checkWeixinPayState before refunding and stores the
 * outcome via updateOrderPayStatus.
 */
package com.obbedex.business.center.modules.order.impl;

import com.beust.jcommander.internal.Maps;
import com.foxinmy.weixin4j.payment.mch.Order;
import com.foxinmy.weixin4j.payment.mch.RefundDetail;
import com.foxinmy.weixin4j.payment.mch.RefundRecord;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.obbedex.business.center.common.response.CenterResponse;
import com.obbedex.business.center.modules.dispatch.IOrderDispatchService;
import com.obbedex.business.center.modules.order.IOrderService;
import com.obbedex.business.center.service.global.IGlobalService;
import com.obbedex.business.center.service.zeroc.KFCenterRPCClient;
import com.obbedex.data.center.zeroc.core.centerCore.ETelOrderRequest;
import com.obbedex.data.center.zeroc.core.centerCore.Product4Order;
import com.obbedex.data.center.zeroc.core.centerCore.ZerocResponse;
import com.obbedex.data.center.zeroc.order.centerCore.EOrderInfo4Center;
import com.obbedex.data.center.zeroc.order.centerCore.LogisticsOrderInfo4Center;
import com.obbedex.walnut.basicservice.common.constants.ConsumerTypeEnum;
import com.obbedex.walnut.basicservice.common.constants.GoodsTypeEnum;
import com.obbedex.walnut.basicservice.common.constants.OrderProgressEnum;
import com.obbedex.walnut.basicservice.common.constants.OrgTypeEnum;
import com.obbedex.walnut.basicservice.common.constants.PickupWayEnum;
import com.obbedex.walnut.basicservice.common.constants.UserWealthDoTypeEnum;
import com.obbedex.walnut.basicservice.module.org.corp.entity.CorpInfoEntity;
import com.obbedex.walnut.basicservice.module.org.corp.service.ICorpInfoService;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.service.IShopService;
import com.obbedex.walnut.basicservice.module.product.entity.BrandEntity;
import com.obbedex.walnut.basicservice.module.product.entity.OrgProductEntity;
import com.obbedex.walnut.basicservice.module.product.service.IBrandService;
import com.obbedex.walnut.basicservice.module.product.service.IOrgProductService;
import com.obbedex.walnut.basicservice.module.user.constant.UserTypeEnum;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUser4TelephoneEntity;
import com.obbedex.walnut.basicservice.module.user.entity.OrgUserAddressEntity;
import com.obbedex.walnut.basicservice.module.user.entity.TelephoneUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUser4TelephoneService;
import com.obbedex.walnut.basicservice.module.user.service.IOrgUserAddressService;
import com.obbedex.walnut.basicservice.module.user.service.ITelephoneUserService;
import com.obbedex.walnut.basicservice.module.wechat.config.WechatResponse;
import com.obbedex.walnut.basicservice.module.wechat.service.WechatPayService;
import com.obbedex.walnut.eshopservice.common.constants.ExpressWayEnum;
import com.obbedex.walnut.eshopservice.common.constants.OrderFromypeEnum;
import com.obbedex.walnut.eshopservice.common.constants.OrderPayStatusEnum;
import com.obbedex.walnut.eshopservice.common.constants.OrderPayTypeEnum;
import com.obbedex.walnut.eshopservice.common.constants.OrderTimeTypeEnum;
import com.obbedex.walnut.eshopservice.module.order.entity.CourierOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderBaseEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.ShopOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.service.IOrderProductService;
import com.obbedex.walnut.eshopservice.module.order.service.IShopOrderService;
import com.obbedex.walnut.eshopservice.module.pay.IWechatPayLogic;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 外部订单处理
 *
 */
public class Order4CenterServiceImpl implements IOrderService {
    protected static final Logger logger = LoggerFactory.getLogger(Order4CenterServiceImpl.class);

    /**
     * Every order head lookup and write in this class goes through this service: lookup by code or
     * third-party key, add, cancel and update.
     */
    @Inject
    private IShopOrderService _shopOrderService;
    @Inject
    private IOrderProductService _orderProductService;// 外部订单商品处理
    /**
     * Used only by the two notice methods, which pass it the code of a new or changed order.
     */
    @Inject
    private KFCenterRPCClient _kfCenterRPCService; //接入中心第三方服务器
    @Inject
    protected WechatPayService _wechatPayService;
    @Inject
    IWechatPayLogic _wechatPayLogic;

    @Inject
    private IOrgProductService shopProductService;
    @Inject
    private ITelephoneUserService telephoneUserService;
    @Inject
    private IOrgUser4TelephoneService telephoneUserShopService;
    @Inject
    private IOrgUserAddressService customerAddressService;

    @Inject
    private IShopService _shopService;

    @Inject
    ICorpInfoService _corpInfoService;

    @Inject
    IBrandService _brandService;

    @Inject
    IOrderDispatchService _orderDispatchService;

    @Inject
    @Named("APP.GLOBAL.CONF")
    private ImmutableMap<String, String> conf;

    @Inject
    IGlobalService _globalService;

    /**
     * Copies a stored shop order into the RPC order structure field by field and returns null for
     * a null entity. Boxed values that are null are skipped, so those target fields keep whatever
     * the new EOrderInfo4Center starts with instead of receiving null. Strings are copied as they
     * are, null included. getByThirdParty and getOrderByOrder both answer through this method.
     */
    public static EOrderInfo4Center convertEshopOrder(ShopOrderEntity orderEntity) {
        if (orderEntity == null)
            return null;
        EOrderInfo4Center order = new EOrderInfo4Center();
        order.code = orderEntity.getCode();// 订单编号
        order.thirdpartyOrder = orderEntity.getThirdpartyOrder();// 第三方订单号
        order.thirdpartyId = orderEntity.getThirdpartyId();// 第三方id
        order.shopId = orderEntity.getOrgId();// 门店id
        order.promotionUser = orderEntity.getPromotionUser(); // 订单分享用户

        order.customerId = orderEntity.getCustomerId();// 用户主键id
        order.customerType = orderEntity.getCustomerType();// 用户所属类型
        order.weixinAppid = orderEntity.getWeixinAppid();// 微信对应的应用id
        order.openid = orderEntity.getOpenid(); // 微信对应的openid
        order.clientIp = orderEntity.getClientIp();

        order.payType = orderEntity.getPayType();
        order.outTrade = orderEntity.getOutTrade();
        if (orderEntity.getPayTime() != null) {
            order.payTime = orderEntity.getPayTime();
        }
        // The stored deliver hour is what the RPC structure carries as timeType.
        order.timeType = orderEntity.getDeliverHour();
        if( orderEntity.getCustomerAddressid() != null) {
            order.customerAddressid = orderEntity.getCustomerAddressid();
        }
        order.customerSurName = orderEntity.getCustomerSurName();
        order.customerName = orderEntity.getCustomerName();
        order.customerTelephone = orderEntity.getCustomerTelephone();
        order.customerProvince = orderEntity.getCustomerProvince(); //省份
        order.customerCity = orderEntity.getCustomerCity(); //城市
        order.customerDistrict = orderEntity.getCustomerDistrict(); //县区
        order.customerAddress = orderEntity.getCustomerAddress();// 用户联系地址
        order.customerFormatAddress = orderEntity.getCustomerFormatAddress(); // 省市县标准信息

        if (orderEntity.getCustomerLat() != null) {
            order.customerLat = orderEntity.getCustomerLat(); // 纬度
        }
        if (orderEntity.getCustomerLng() != null) {
            order.customerLng = orderEntity.getCustomerLng(); // 经度
        }
        order.payStatus = orderEntity.getPayStatus();//支付状态
        if (orderEntity.getPayment() != null)
            order.payment = orderEntity.getPayment();

        if (orderEntity.getProgressStatus() != null)
            order.progressStatus = orderEntity.getProgressStatus(); //订单进度状态
        order.desc1 = orderEntity.getDesc1();

        if (orderEntity.getCreateTime() != null)
            order.createTime = orderEntity.getCreateTime();
        if (orderEntity.getUpdateTime() != null)
            order.updateTime = orderEntity.getUpdateTime();

        if (orderEntity.getPostFee() != null)
            order.postFee = orderEntity.getPostFee();// 物流费用
        if (orderEntity.getTotalFee() != null)
            order.totalFee = orderEntity.getTotalFee();// 总的费用

        if (orderEntity.getRefundedFee() != null)
            order.refundedFee = orderEntity.getRefundedFee(); //已退款费用
        order.isComment = orderEntity.getIsComment(); //是否评价

        if (orderEntity.getCommentTime() != null)
            order.commentTime = orderEntity.getCommentTime();// 评价时间

        return order;
    }

    /**
     * 订单进行快递员派单
     * @param orderCode
     * @return
     */
    @Override
    public ZerocResponse courierOrderDispatch(String orderCode) {
        // The order must already be stored, because dispatch starts from a lookup by code;
        // bookOrderFromCallCenter saves before it calls here.
        ShopOrderEntity order = _shopOrderService.getOrderByCode(orderCode);
        if(order == null){
            return new ZerocResponse(-1, "订单不存在", "");
        }
        ShopInfoEntity shop = _shopService.getShop(order.getOrgId());
        if(shop == null){
            return new ZerocResponse(-1, "门店不存在", "");
        }
        try {
            // A null result and code 100 both mean manual dispatch and answer 0. Code 0 means a
            // courier took the order and also answers 0, naming the courier id when the result is
            // a CourierOrderEntity. Any other code answers -10, meaning dispatch comes later.
            // Example: code 0 with courier id 57 gives the message "快递员：57 正在为您配送".
            CenterResponse centerResponse = _orderDispatchService.dispatch(order, shop) ;
            if(centerResponse == null){
                return new ZerocResponse(0, "系统手动派单", "");
            }
            if (centerResponse.getCode() == 100) {
                return new ZerocResponse(0, "手动派单", "");
            } else if (centerResponse.getCode() == 0) {
                if (centerResponse.getResult() instanceof CourierOrderEntity) {
                    CourierOrderEntity courierOrder = (CourierOrderEntity) centerResponse.getResult();
                    return new ZerocResponse(0, "快递员："+ courierOrder.getCourierId() +" 正在为您配送", "");
                } else {
                    return new ZerocResponse(0, "快递员 正在为您配送", "");
                }
            }else{
                return new ZerocResponse(-10, "稍后为您派单", "");
            }
        }catch (Exception ex){
            logger.info("create courier order error", ex);
        }
        return new ZerocResponse(-1, "稍后为您派单", "");
    }

    /**
     * Checks the shop, the telephone user and that user's link to the shop, in that order,
     * returning -1 at the first miss. Every requested product is checked, and every order line is
     * built, before anything is written. A missing product, a virtual product or a pickup-address
     * RuntimeException from validateOrderPickAddress (not caught here) therefore leaves no stored
     * order.
     */
    @Override
    public ZerocResponse bookOrderFromCallCenter(ETelOrderRequest order) {
        ShopInfoEntity shop = _shopService.getShop(order.shopId);
        if (shop == null) {
            return new ZerocResponse(-1, "门店不存在", "");
        }
        TelephoneUserInfoEntity user = telephoneUserService.findUserByTelephone(order.userTel);
        if (user == null) {
            return new ZerocResponse(-1, "用户不存在", "");
        }

        // The link must be of shop org type for this shop. It supplies the consumer type used for
        // pricing and the fallback pickup shop used in validateOrderPickAddress.
        OrgUser4TelephoneEntity shopuser = this.telephoneUserShopService.getOrgUser(user.getId(), shop.getId(), OrgTypeEnum.shop.getIndex());
        if (shopuser == null) {
            return new ZerocResponse(-1, "门店电话用户不存在", "");
        }

        // Products with a count below 1 are logged and skipped, not rejected; if all are skipped,
        // an order with no lines and zero fees is still created. The map carries each count to the
        // second loop, keyed by product id. If one product id is requested twice, both entries
        // join the list but the map keeps only the later count, so two lines with that count
        // result.
        List<OrgProductEntity> shopProdoctList = Lists.newArrayList();
        Map<Long, Integer> pdCountMap = Maps.newHashMap();
        for (Product4Order pd : order.shopProductList) {
            OrgProductEntity product = this.shopProductService.getOrgProduct(pd.shopProductId);
            if (product == null) {
                return new ZerocResponse(-1, "购买产品不存在", "");
            }
            // A single NO_EXPRESS product rejects the whole request, because this path always goes
            // on to courier dispatch.
            if (product.getExpressWay() != null && product.getExpressWay() == ExpressWayEnum.NO_EXPRESS.getCode()) {
                return new ZerocResponse(-1, "无法派送 虚拟产品, 请调用其他接口", "");
            }
            if (pd.count < 1) {
                logger.error("product is 0");
            } else {
                shopProdoctList.add(product);
                pdCountMap.put(pd.shopProductId, pd.count);
            }
        }
        // The code is generated once and shared by the order head and all of its lines.
        String orderCode = this._globalService.genOrderCode();
        long totalFee = 0;
        long postFee = 0;

        List<OrderProductEntity> orderProductList = Lists.newArrayList();
        for (OrgProductEntity product : shopProdoctList) {
            Integer count = pdCountMap.get(product.getId());
            if (count == null || count < 1) {
                continue;
            }

            OrderProductEntity orderProduct = this.createTelOrderProduct(order, orderCode, product, count, shopuser);
            orderProduct.setCount(count);
            orderProductList.add(orderProduct);
            // Fees are the line price times the count, and a null courier price counts as 0.
            // Example: lines at 1200 × 2 (courier price 300) and 500 × 1 (courier price null) give
            // totalFee 2900 and postFee 600. The post fee is kept apart and is not added to
            // totalFee.
            totalFee += orderProduct.getPrice() * orderProduct.getCount();
            postFee += (orderProduct.getCourierPrice() == null ? 0l : orderProduct.getCourierPrice()) * orderProduct.getCount();
        }

        // False on this path, so createShopOrderFromTel sets progress to NONE_SHIPPED and fills in
        // the customer delivery address.
        boolean isvitural = false;
        String channel = order.channel;
        if (StringUtils.isEmpty(channel)) {
            channel = "callcenter";
        }

        ShopOrderEntity shopOrder = createShopOrderFromTel(order, user, orderCode, isvitural, totalFee, postFee, shop);
        shopOrder.setCorpId(shop.getOrgId());
        // The head is added before its lines, and both are added before dispatch, because
        // courierOrderDispatch reads the order back by its code.
        this._shopOrderService.addEshopOrder(shopOrder);
        this._orderProductService.addEshopProduct(orderProductList);

        // The dispatch answer becomes the caller's answer, with the new order code put in its
        // order field. The courier-center notice follows whatever the dispatch outcome was, and an
        // exception from it reaches the caller.
        ZerocResponse response = this.courierOrderDispatch(orderCode);
        response.order = orderCode;
        this.noticeCourierOrder(orderCode);
        return response;
    }

    /**
     * 电话订单处理
     *
     * @param order
     * @param orderCode
     * @param product
     * @param count
     * @param shopuser
     * @return
     */
    private OrderProductEntity createTelOrderProduct(ETelOrderRequest order, String orderCode, OrgProductEntity product, int count, OrgUser4TelephoneEntity shopuser) {
        // Builds one unsaved order line from the product as it stands at order time: name, image,
        // brand, region, recycling flag, weight, expiry, pickup and express settings, unit and
        // specs are copied onto the line. The customer is the telephone user behind the shop link,
        // recorded with the telephone user type.
        OrderProductEntity entity = new OrderProductEntity();
        entity.setOrderCode(orderCode);
        entity.setCreateTime(System.currentTimeMillis());
        entity.setOrgId(order.shopId);
        entity.setUserDoType(UserWealthDoTypeEnum.buy.getIndex());
        entity.setOrgType(OrgTypeEnum.shop.getIndex());

        entity.setCustomerId(shopuser.getTelephoneUserid());
        entity.setCustomerType(UserTypeEnum.tel.getIndex());

        entity.setGoodsId(product.getId());
        entity.setGoodsType(GoodsTypeEnum.orgProduct.getIndex());

        entity.setGoodsName(product.getName());
        entity.setGoodsHeadImg(product.getHeadImg());
        entity.setBrandId(product.getBrandId());

        entity.setProductRegion(product.getProductRegion());
        entity.setIsRecycled(product.getIsRecycled());
        entity.setWeight(product.getWeight());
        entity.setExpiryDate(product.getExpiryDate());

        entity.setPrice(product.getPrice());
        entity.setPickupWay(product.getPickupWay());
        entity.setPickupAddress(product.getPickupAddress());
        entity.setExpressWay(product.getExpressWay());

        // Brand details are looked up only for a positive brand id. When no brand is found, the
        // line keeps the brand id copied from the product and gets no brand name or image.
        BrandEntity brand = null;
        if (product.getBrandId() != null && product.getBrandId() > 0) {
            brand = this._brandService.getBrand(product.getBrandId());
        }
        if (brand != null) {
            entity.setBrandId(brand.getId());
            entity.setBrandName(brand.getName());
            entity.setBrandHeadimg(brand.getHeadImg());
        }

        entity.setPerunit(product.getPerunit());
        entity.setSpecs(product.getSpecs());
        // The price tier follows the shop user's consumer type: wholesalers get the sales price,
        // business customers the business price, and normal customers the retail price. A null or
        // unknown type also gets the retail price. This replaces the price set earlier in the
        // method.
        Long price = product.getPrice();
        if (shopuser.getConsumerType() != null) {
            if (shopuser.getConsumerType() == ConsumerTypeEnum.wholesalers.getIndex()) {
                price = product.getSalesPrice();
            } else if (shopuser.getConsumerType() == ConsumerTypeEnum.normal.getIndex()) {
                price = product.getPrice();
            } else if (shopuser.getConsumerType() == ConsumerTypeEnum.business.getIndex()) {
                price = product.getBusinessPrice();
            }
        }
        // 无该档价格时使用零售价
        if (price == null || price <= 0) {
            // Example: a business customer buying a product with business price null or 0 and
            // retail price 1500 is charged 1500. If the retail price is also null, the line price
            // is 0.
            price = product.getPrice() == null ? 0L : product.getPrice();
        }
        entity.setPrice(price);
        entity.setCount(count);

        // Runs last because it reads the pickup way and pickup address just copied from the
        // product. It may throw, which aborts the whole booking.
        validateOrderPickAddress(entity, shopuser);
        return entity;
    }

    /**
     * 对订单项地址处理
     *
     * @param entity
     * @param shopuser
     */
    private void validateOrderPickAddress(OrderProductEntity entity, OrgUser4TelephoneEntity shopuser) {
        // Fills the pickup side of a line from a shop, a customer address or a company, chosen by
        // the pickup way; the line's pickup address serves as that record's id. A null pickup way
        // is treated as shop pickup. In each of these three branches, a lookup that finds nothing
        // throws RuntimeException.
        Long address = entity.getPickupAddress();
        Integer pickupWay = entity.getPickupWay();
        if (pickupWay == null) {
            pickupWay = PickupWayEnum.shop.getIndex();
        }
        if (pickupWay == PickupWayEnum.shop.getIndex()) {
            // For shop pickup, a missing or non-positive address falls back to the org id on the
            // telephone user's shop link, and the chosen id is written back to the line. Example:
            // pickup address 0 with link org 12 makes the line's pickup address 12.
            if (address == null || address < 1) {
                address = shopuser.getOrgId();
            }
            entity.setPickupAddress(address);
            ShopInfoEntity shopAddress = this._shopService.getShop(address);
            if (shopAddress == null) {
                throw new RuntimeException("门店地址不存在");
            }
            // Each lookup branch copies the same eleven fields: name, id, telephone, province,
            // city, district, title, street (from getSniper), detail address, latitude and
            // longitude.
            entity.setPickupUserName(shopAddress.getName());
            entity.setPickupUserId(shopAddress.getId());
            entity.setPickupUserTelephone(shopAddress.getLinkTelephone());

            entity.setPickupAddressProvince(shopAddress.getProvince());
            entity.setPickupAddressCity(shopAddress.getCity());
            entity.setPickupAddressDistrict(shopAddress.getDistrict());
            entity.setPickupAddressTitle(shopAddress.getTitle());
            entity.setPickupAddressStreet(shopAddress.getSniper());
            entity.setPickupAddressDetail(shopAddress.getAddress());
            entity.setPickupAddressLat(shopAddress.getLat());
            entity.setPickupAddressLng(shopAddress.getLng());
        } else if (pickupWay == PickupWayEnum.myself.getIndex()) {
            // Here the pickup address is a customer address id, with no fallback when it is
            // absent.
            OrgUserAddressEntity pickupAddress = this.customerAddressService.getAddress(address);
            if (pickupAddress == null) {
                throw new RuntimeException("取货地址不存在");
            }
            entity.setPickupUserName(pickupAddress.getName());
            entity.setPickupUserId(pickupAddress.getId());
            entity.setPickupUserTelephone(pickupAddress.getTelephone());

            entity.setPickupAddressProvince(pickupAddress.getProvince());
            entity.setPickupAddressCity(pickupAddress.getCity());
            entity.setPickupAddressDistrict(pickupAddress.getDistrict());
            entity.setPickupAddressTitle(pickupAddress.getTitle());
            entity.setPickupAddressStreet(pickupAddress.getSniper());
            entity.setPickupAddressDetail(pickupAddress.getAddress());
            entity.setPickupAddressLat(pickupAddress.getLat());
            entity.setPickupAddressLng(pickupAddress.getLng());
        } else if (pickupWay == PickupWayEnum.corp.getIndex()) {
            // Here the pickup address is a company id, again with no fallback.
            CorpInfoEntity corpInfo = this._corpInfoService.get(address);
            if (corpInfo == null) {
                throw new RuntimeException("取货地址不存在");
            }
            entity.setPickupUserName(corpInfo.getName());
            entity.setPickupUserId(corpInfo.getId());
            entity.setPickupUserTelephone(corpInfo.getLinkTelephone());

            entity.setPickupAddressProvince(corpInfo.getProvince());
            entity.setPickupAddressCity(corpInfo.getCity());
            entity.setPickupAddressDistrict(corpInfo.getDistrict());
            entity.setPickupAddressTitle(corpInfo.getTitle());
            entity.setPickupAddressStreet(corpInfo.getSniper());
            entity.setPickupAddressDetail(corpInfo.getAddress());
            entity.setPickupAddressLat(corpInfo.getLat());
            entity.setPickupAddressLng(corpInfo.getLng());
        } else if (pickupWay == PickupWayEnum.virtual.getIndex()) {
        }
    }

    /**
     * 电话用户订单处理
     *
     * @param order
     * @param user
     * @param orderCode
     * @param isvitural
     * @param totalFee
     * @param postFee
     * @param shop
     * @return
     */
    private ShopOrderEntity createShopOrderFromTel(ETelOrderRequest order, TelephoneUserInfoEntity user,
                                                   String orderCode, boolean isvitural, long totalFee, long postFee, ShopInfoEntity shop) {

        // Builds the unsaved order head for a telephone order from the generated code, the fees
        // summed from the lines and the shop. The order starts unpaid, with delivery day set to
        // now and the twoHour time type. It uses cash payment unless the request names a pay type,
        // and has no promotion user, no refunded amount and no comment.
        ShopOrderEntity entity = new ShopOrderEntity();

        entity.setCode(orderCode);// 订单号
        String thirdpartyOrder = order.thirdpartyOrder;
        Long thirdpartyId = order.thirdpartyId;
        // With no third-party order number, the order's own code is stored in its place; a missing
        // third-party id becomes 0.
        if (StringUtils.isEmpty(thirdpartyOrder)) {
            thirdpartyOrder = orderCode;
        }
        if (thirdpartyId == null) {
            thirdpartyId = 0l;
        }

        entity.setThirdpartyOrder(thirdpartyOrder);// 第三方订单号(未传时为自己的订单号)
        entity.setThirdpartyId(thirdpartyId); // 第三方id
        entity.setPromotionUser(0l);// 推广用户
        entity.setOrgId(shop.getId());
        entity.setCorpId(shop.getOrgId()); // 门店所属公司
        entity.setCustomerId(user.getId());

        // The customer type here records the telephone order source, unlike the user type set on
        // the lines.
        entity.setCustomerType(OrderFromypeEnum.order_from_tel.getIndex());
        entity.setPayStatus(OrderPayStatusEnum.PAY_NOTPAY.getStatus());
        if (isvitural) {
            entity.setProgressStatus(OrderProgressEnum.FINISHED.getCode());
        } else {
            entity.setProgressStatus(OrderProgressEnum.NONE_SHIPPED.getCode());
        }

        entity.setDeliveryDay(System.currentTimeMillis());
        entity.setDeliverHour(OrderTimeTypeEnum.twoHour.getCode());
        entity.setPayType(OrderPayTypeEnum.PAY_CASH.getType());
        if( StringUtils.isNotEmpty(order.paytype) ) {
            entity.setPayType(order.paytype);
        }

        if (!isvitural) {
            entity.setCustomerName(user.getNickName());
            entity.setCustomerSurName(order.surname);
            entity.setCustomerTelephone(order.userTel);
            entity.setCustomerProvince(order.province);
            entity.setCustomerCity(order.city);
            entity.setCustomerDistrict(order.district);
            entity.setCustomerLat(order.lat); // 纬度
            entity.setCustomerLng(order.lng);  // 经度
            entity.setCustomerAddress(order.address);// 用户地址
            if (StringUtils.isNotEmpty(order.formatAddress)) {
                entity.setCustomerFormatAddress(order.formatAddress); // 省市县标准信息
            } else {
                // With no formatted address given, one is built by joining province, city,
                // district, street (sniper), title and address, in that order, without separators.
                entity.setCustomerFormatAddress(order.province + order.city + order.district + order.sniper + order.title + order.address); // 省市县标准信息
            }
        }
        entity.setCustomerCode(order.userCode);

        Long now = System.currentTimeMillis();
        entity.setCreateTime(now);
        entity.setUpdateTime(now);
        // Payment and total fee both equal the line total; the post fee is stored only in its own
        // field.
        entity.setPayment(totalFee); //顾客支付总金额
        entity.setPostFee(postFee);
        entity.setTotalFee(totalFee);
        entity.setRefundedFee(0l); //退款金额
        entity.setIsComment(0);

        entity.setDesc1(order.remarks);

        return entity;
    }

    /**
     * Passes the order code to the courier-center client and answers 0 with the code as payload
     * once the call returns. An exception from the client reaches the caller.
     */
    @Override
    public ZerocResponse noticeCourierOrder(String code) {
        _kfCenterRPCService.sendOrder(code);
        return new ZerocResponse(0, "success", code);
    }

    /**
     * Works the same way as noticeCourierOrder, but through the client's order-change call.
     */
    @Override
    public ZerocResponse noticeCourierOrderChange(String code) {
        _kfCenterRPCService.orderChange(code);
        return new ZerocResponse(0, "success", code);
    }

    /**
     * Returns null when no order matches the third-party id and order number, otherwise the
     * converted order.
     */
    @Override
    public EOrderInfo4Center getByThirdParty(long thirdpartyId, String ordercode) {
        ShopOrderEntity orderEntity = this._shopOrderService.getByThirdParty(thirdpartyId, ordercode);
        if (orderEntity == null) {
            return null;
        }
        return convertEshopOrder(orderEntity);
    }

    /**
     * Returns null when the code is unknown, otherwise the converted order.
     */
    @Override
    public EOrderInfo4Center getOrderByOrder(String orderCode) {
        ShopOrderEntity orderEntity = this._shopOrderService.getOrderByCode(orderCode);
        if (orderEntity == null) {
            return null;
        }
        return convertEshopOrder(orderEntity);
    }

    @Override
    public LogisticsOrderInfo4Center[] getLogisticsListByOrder(String orderCode) {
        return null;
    }

    /**
     * Only shop orders are handled, that is, orgtype equal to the shop index; any other orgtype
     * answers "order not found". The order must also have an org id whose shop exists. A refound
     * of 0 means cancel without any refund work.
     */
    @Override
    public ZerocResponse cancelOrder(String ordercode, int orgtype, int refound) {
        OrderBaseEntity entity = null;
        if (orgtype == OrgTypeEnum.shop.getIndex()) {
            ShopOrderEntity order = this._shopOrderService.getOrderByCode(ordercode);
            if (order == null || order.getOrgId() == null) {
                return new ZerocResponse(-1, "订单不存在", ordercode);
            }
            ShopInfoEntity shop = this._shopService.getShop(order.getOrgId());
            if (shop == null) {
                return new ZerocResponse(-1, "门店不存在", ordercode);
            }
            entity = order;
        }
        if (entity == null) {
            return new ZerocResponse(-1, "订单不存在", ordercode);
        }
        // Cancelled, finished and NONE_RECEIVED orders are refused. Any other state goes to
        // cancleOrder before the refund work, so a refund failure below still leaves the order
        // cancelled, which the "取消成功，退款失败" answers report.
        try {
            Integer progress = entity.getProgressStatus();
            if (OrderProgressEnum.CANCLE.getCode() == progress) {
                return new ZerocResponse(-1, "您订单已经取消", ordercode);
            }
            if (OrderProgressEnum.FINISHED.getCode() == progress) {
                return new ZerocResponse(-1, "您订单已经完成，无法取消", ordercode);
            }
            if (OrderProgressEnum.NONE_RECEIVED.getCode() == progress) {
                return new ZerocResponse(-1, "订单已经在派送，无法取消", ordercode);
            }
            if (entity instanceof ShopOrderEntity) {
                this._shopOrderService.cancleOrder(null, (ShopOrderEntity) entity, null);
            }
            if (refound == 0) {
                return new ZerocResponse(0, "取消成功", ordercode);
            }
            // A payment of 0 or less leaves nothing to refund, so the order is marked
            // REFUND_SUCCESS whatever its pay type.
            if (entity.getPayment() <= 0) {
                entity.setPayStatus(OrderPayStatusEnum.REFUND_SUCCESS.getStatus());
                this.updateOrderPayStatus(entity, OrderPayStatusEnum.REFUND_SUCCESS.getStatus());
                return new ZerocResponse(0, "取消成功,无需退款", ordercode);
            }
            // Only WeChat-paid orders are refunded here. Other pay types with a positive payment
            // reach the final -1 answer after being cancelled.
            if (OrderPayTypeEnum.PAY_WEIXIN.getType().equals(entity.getPayType())) {
                // With no out-trade number, both WeChat queries are skipped and the order is
                // marked refunded.
                if (StringUtils.isEmpty(entity.getOutTrade())) {
                    entity.setPayStatus(OrderPayStatusEnum.REFUND_SUCCESS.getStatus());
                    this.updateOrderPayStatus(entity, OrderPayStatusEnum.REFUND_SUCCESS.getStatus());
                    return new ZerocResponse(0, "取消成功", ordercode);
                }
                // Both states are fetched before acting. An earlier successful refund takes
                // precedence, so no second refund request is sent. Only a trade confirmed as
                // PAY_SUCCESS triggers refoundOrder, and any other pay state is recorded as
                // REFUND_FAIL.
                OrderPayStatusEnum orderPayState = this.checkWeixinPayState(entity);
                OrderPayStatusEnum refoundsState = this.checkWeixinRefoundState(entity);
                if (refoundsState != null && refoundsState.getIndex() == OrderPayStatusEnum.REFUND_SUCCESS.getIndex()) {
                    entity.setPayStatus(OrderPayStatusEnum.REFUND_SUCCESS.getStatus());
                    this.updateOrderPayStatus(entity, OrderPayStatusEnum.REFUND_SUCCESS.getStatus());
                    return new ZerocResponse(0, "取消成功，已经退款", ordercode);
                } else if (orderPayState != null && orderPayState.getIndex() == OrderPayStatusEnum.PAY_SUCCESS.getIndex()) {
                    // When the refund call is not OK, the pay status is left as it was and -1 is
                    // returned.
                    WechatResponse response = this._wechatPayLogic.refoundOrder(entity);
                    if (!response.isOK()) {
                        return new ZerocResponse(-1, "取消成功，退款失败", ordercode);
                    }
                    entity.setPayStatus(OrderPayStatusEnum.REFUND_SUCCESS.getStatus());
                    this.updateOrderPayStatus(entity, OrderPayStatusEnum.REFUND_SUCCESS.getStatus());
                    return new ZerocResponse(0, "取消成功，退款成功", ordercode);
                } else {
                    entity.setPayStatus(OrderPayStatusEnum.REFUND_FAIL.getStatus());
                    this.updateOrderPayStatus(entity, OrderPayStatusEnum.REFUND_FAIL.getStatus());
                    return new ZerocResponse(-1, "取消成功，退款失败", ordercode);
                }
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
        return new ZerocResponse(-1, "取消成功，退款失败", ordercode);
    }

    /**
     * Asks WeChat Pay for the order's refund record and maps it to a pay status. It returns null
     * for non-WeChat orders, and REFUND_SUCCESS when the payment is 0 or less or the first refund
     * detail says SUCCESS. Everything else gives REFUND_FAIL: a query that is not OK, an empty
     * refund list, FAIL, CHANGE or any other status, and any exception.
     */
    public OrderPayStatusEnum checkWeixinRefoundState(OrderBaseEntity order) {
        try {
            if (!OrderPayTypeEnum.PAY_WEIXIN.getType().equals(order.getPayType())) {
                return null;
            }
            if (order.getPayment() <= 0) {
                return OrderPayStatusEnum.REFUND_SUCCESS;
            }
            WechatResponse response = this._wechatPayLogic.queryRefoundOrder(order);
            if (!response.isOK()) {
                return OrderPayStatusEnum.REFUND_FAIL;
            }
            RefundRecord result = (RefundRecord) response.getMerchat();
            List<RefundDetail> refundList = result.getRefundList();
            if (refundList == null || refundList.size() < 1) {
                return OrderPayStatusEnum.REFUND_FAIL;
            } else {
                // Only the first refund detail in the list decides the result.
                RefundDetail refoundDetail = refundList.get(0);
                if ("SUCCESS".equals(refoundDetail.getRefundStatus())) {
                    return OrderPayStatusEnum.REFUND_SUCCESS;
                } else if ("FAIL".equals(refoundDetail.getRefundStatus())
                        || "CHANGE".equals(refoundDetail.getRefundStatus())) {
                    return OrderPayStatusEnum.REFUND_FAIL;
                }
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
        return OrderPayStatusEnum.REFUND_FAIL;
    }

    /**
     * Asks WeChat Pay for the trade and maps it to a pay status. It returns null for non-WeChat
     * orders, PAY_SUCCESS when the payment is 0 or less, and PAY_FAIL when the query is not OK or
     * the return code is not SUCCESS. Otherwise it returns whatever OrderPayStatusEnum.valueOfName
     * gives for the trade state.
     */
    public OrderPayStatusEnum checkWeixinPayState(OrderBaseEntity order) {
        if (!OrderPayTypeEnum.PAY_WEIXIN.getType().equals(order.getPayType())) {
            return null;
        }
        if (order.getPayment() <= 0) {
            return OrderPayStatusEnum.PAY_SUCCESS;
        }
        OrderPayStatusEnum payStatus = null;
        WechatResponse response = this._wechatPayLogic.queryWeixinOrder(order);
        if (!response.isOK()) {
            return OrderPayStatusEnum.PAY_FAIL;
        } else {
            Order orderResult = response.getWechatOrder();

            if ("SUCCESS".equals(orderResult.getReturnCode())) {
                String tradeState = orderResult.getTradeState();
                payStatus = OrderPayStatusEnum.valueOfName(tradeState);
            } else {
                payStatus = OrderPayStatusEnum.PAY_FAIL;
            }
            return payStatus;
        }
    }

    /**
     * Sets the given status on the order and persists it. A PAY_SUCCESS status also stamps the pay
     * time and moves progress to NONE_SHIPPED. Only ShopOrderEntity instances are written through
     * the shop order service; other order types change in memory only.
     */
    public void updateOrderPayStatus(OrderBaseEntity order, String tradeState) {
        if (OrderPayStatusEnum.PAY_SUCCESS.getStatus().equals(tradeState)) {
            order.setPayTime(System.currentTimeMillis());
            order.setProgressStatus(OrderProgressEnum.NONE_SHIPPED.getCode());
        }
        order.setPayStatus(tradeState);
        if (order instanceof ShopOrderEntity) {
            this._shopOrderService.updateEshopOrder((ShopOrderEntity) order);
        }
    }
}
