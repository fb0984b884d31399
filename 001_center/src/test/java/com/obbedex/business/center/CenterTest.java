/*
 * Starts the centre once for the whole class and drives it through its Ice proxies, then checks
 * the results in MariaDB, Redis and the request logs of the local HTTP servers. start() seeds
 * shops, couriers and tracks before launching, waits for the courier cache, and queues one order
 * that only the AI timer can place. The tests share the static ids and the single running process,
 * and several of them wait on the centre's timers. deletingProcStopsIt() closes Ice first and then
 * stops the process by deleting its proc file.
 */
package com.obbedex.business.center;

import com.my.mycommon.utils.JSONUtil;
import com.my.test.AppProcess;
import com.obbedex.business.center.app.SilasCenterApp;
import com.obbedex.data.center.zeroc.core.centerCore.ETelOrderRequest;
import com.obbedex.data.center.zeroc.core.centerCore.MalanMessage;
import com.obbedex.data.center.zeroc.core.centerCore.MessageType;
import com.obbedex.data.center.zeroc.core.centerCore.Product4Order;
import com.obbedex.data.center.zeroc.core.centerCore.ZerocCenterRPCPrx;
import com.obbedex.data.center.zeroc.core.centerCore.ZerocResponse;
import com.obbedex.data.center.zeroc.order.centerCore.EOrderInfo4Center;
import com.obbedex.data.center.zeroc.user.centerCore.WeixinUser;
import com.obbedex.data.center.zeroc.user.centerCore.userRPCServicPrx;
import com.obbedex.data.factory.ZerocValueFactory;
import com.obbedex.stubs.StubServers;
import com.obbedex.walnut.basicservice.module.product.entity.BrandEntity;
import com.obbedex.walnut.basicservice.module.user.entity.CourierUserEntity;
import com.obbedex.walnut.eshopservice.module.courier.entity.CourierMessageEntity;
import com.zeroc.Ice.Communicator;
import com.zeroc.Ice.Util;
import com.zeroc.Ice.ValueFactory;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The centre run as its README command runs it, called over Ice as 002 and 003 call it, with the WeChat and SMS
 * stand-ins. The rows are made here: shops with their strategies and couriers before the start (the courier cache
 * loads 10 s after it), the rest by each test.
 */
public class CenterTest {
    /**
     * start() waits for this port, both Ice proxies connect to it, and the class teardown checks
     * that it is closed again.
     */
    private static final int PORT = 10010;
    private static final String MP = "wxmp000000000001";
    private static final String WECHAT = "http://127.0.0.1:18091";
    /**
     * Coordinates are in millionths of a degree: 30_660_000 is 30.66, and LAT + 1000 is 30.661,
     * which matches the doubles that square() takes.
     */
    private static final long LAT = 30_660_000, LNG = 104_060_000;
    /**
     * Nine-digit run suffix that keeps names, openids and telephones unique across runs against
     * the same database. For example, a nanoTime of 12345678901234 gives 678901234, and a
     * remainder of 42 is padded to "000000042".
     */
    private static final String U = String.format("%09d", System.nanoTime() % 1_000_000_000L);
    /**
     * Bumped by telUser() so that each telephone made in one run differs.
     */
    private static int serial;
    private static AppProcess app;
    private static Communicator ice;
    private static ZerocCenterRPCPrx center;
    private static long aiShop, courierA, nearShop, courierNear, regShop, courierR1, courierR2, queueCourier, trackCourier;
    /**
     * The order that start() dispatches while no courier is at work;
     * aiTimerDispatchesQueuedOrders() checks that it is placed later.
     */
    private static String queuedOrder;
    private static ZerocResponse queued;

    @BeforeClass
    public static void start() throws Exception {
        StubServers.start();
        // Its two couriers are tracked at the same point, so only their load separates them. The
        // test expects the one that carries less today.
        aiShop = shop(3);
        courierA = courier(aiShop, "ca" + U, null);
        long courierB = courier(aiShop, "cb" + U, null);
        // courierB gets a finished courier order (nstatus 1) and a line of 20 goods handed over
        // now, so courierA, with nothing, counts as carrying less.
        long done = sql("insert into t_courier_order (org_id, org_type, courier_id, nstatus) values (?, 1, ?, 1)", aiShop, courierB);
        sql("insert into t_order_product (courier_id, courier_order_id, courier_time, count, nstatus) values (?, ?, ?, 20, 0)",
                courierB, done, System.currentTimeMillis());
        for (long courier : new long[]{courierA, courierB}) {
            sql("insert into t_courier_tracks (user_id, lat, lng) values (?, ?, ?)", courier, LAT, LNG);
        }
        nearShop = shop(3);
        courierNear = courier(nearShop, "cn" + U, null);
        // courierNear is busy with an order it has confirmed (nstatus 2) whose customer sits at
        // LAT + 1000, LNG + 1000, the same point as the later test order. The other courier, "cf",
        // is idle at the shop, and the test still expects courierNear.
        long busy = sql("insert into t_courier_order (org_id, org_type, courier_id, nstatus, customer_lat, customer_lng) values (?, 1, ?, 2, ?, ?)",
                nearShop, courierNear, LAT + 1000, LNG + 1000);
        sql("insert into t_order_product (courier_id, courier_order_id, courier_time, count, nstatus) values (?, ?, ?, 1, 0)",
                courierNear, busy, System.currentTimeMillis());
        for (long courier : new long[]{courierNear, courier(nearShop, "cf" + U, null)}) {
            sql("insert into t_courier_tracks (user_id, lat, lng) values (?, ?, ?)", courier, LAT, LNG);
        }
        regShop = shop(2);
        // Each regional courier gets a 0.02-degree square. The "unsub" openid prefix marks the
        // courier whose WeChat message the test expects to be refused.
        courierR1 = courier(regShop, "cr" + U, square(104.10, 30.70));
        courierR2 = courier(regShop, "unsub" + U, square(104.20, 30.80));
        queueCourier = courier(shop(3), "cq" + U, null);
        trackCourier = courier(shop(3), "ct" + U, null);
        // Twelve tracks for one courier; trackCleanUpTimerDropsTheOldestTracks() expects only the
        // newest two to survive the clean-up.
        for (int i = 0; i < 12; i++) {
            sql("insert into t_courier_tracks (user_id, lat, lng) values (?, ?, ?)", trackCourier, LAT, LNG);
        }
        // Every row above has to exist before this call, because the centre loads couriers from
        // the database 10 s after it starts.
        app = AppProcess.start(SilasCenterApp.class, PORT);
        long started = System.currentTimeMillis();
        ice = Util.initialize();
        ValueFactory factory = new ZerocValueFactory.MyValueFactory();
        // Registers the value factory for each Ice class that the tests receive or send, so that
        // values of those types can be read back as their classes.
        for (String id : new String[]{ZerocResponse.ice_staticId(), MalanMessage.ice_staticId(), ETelOrderRequest.ice_staticId(),
                EOrderInfo4Center.ice_staticId(), Product4Order.ice_staticId()}) {
            ice.getValueFactoryManager().add(factory, id);
        }
        center = ZerocCenterRPCPrx.checkedCast(ice.stringToProxy("silasCenterEntity:tcp -h 127.0.0.1 -p " + PORT));
        // Sleeps until 12 s after the launch, 2 s past the courier cache load. If Ice setup took 3
        // s, this sleeps 9 s.
        Thread.sleep(Math.max(0, started + 12_000 - System.currentTimeMillis()));
        // its courier leaves work after the cache load: the order waits for the AI timer (1 min after the start)
        sql("update t_courier_user set is_work=1 where id=?", queueCourier);
        // The courier's shop id was not kept, so it is read back from the courier row.
        long queueShop = ((Number) one("select org_id from t_courier_user where id=?", queueCourier)).longValue();
        queuedOrder = order(queueShop, LAT, LNG, "cash", null, 2, 1200);
        queued = center.courierOrderDispatch(queuedOrder);
        // Goes through the centre's entity RPC rather than SQL, so the centre itself sees the
        // change before its AI timer looks for this courier.
        assertTrue(center.updateEntity(CourierUserEntity.class.getName(), "{\"id\":" + queueCourier + ",\"isWork\":0}"));
    }

    @AfterClass
    public static void deletingProcStopsIt() throws Exception {
        // Ice is closed before the stop, so no connection is still open when the centre exits.
        ice.destroy();
        assertTrue("the centre exits when proc is deleted", app.stopByProc());
        assertFalse(AppProcess.listening(PORT));
    }

    @Test
    public void genOrderCodeGivesDistinctCodes() {
        Set<String> codes = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            // 200 calls in a row must not repeat a code.
            codes.add(center.genOrderCode());
        }
        assertEquals(200, codes.size());
    }

    @Test
    public void bookOrderFromCallCenterStoresAndDispatchesIt() throws Exception {
        // Consumer type 0 and a quantity of 2 at the retail price of 1200 give the payment of
        // 2400. Progress 3 is the state the other dispatch tests also see after a courier is
        // chosen.
        ZerocResponse r = center.bookOrderFromCallCenter(request(telUser(aiShop, 0), product(aiShop, 2, null, 1)));
        assertEquals(0, r.code);
        assertEquals("快递员：" + courierA + " 正在为您配送", r.msg);
        assertArrayEquals(new Object[]{aiShop, 2400L, 3, "cash", "Li"}, query(
                "select org_id, payment, progress_status, pay_type, customer_sur_name from t_shop_order where code=?", r.order).get(0));
        // With pickup way 2, the pickup name is the shop's own name.
        assertArrayEquals(new Object[]{1200L, 2, "shop" + U, courierA}, query(
                "select price, count, pickup_user_name, courier_id from t_order_product where order_code=?", r.order).get(0));
    }

    @Test
    public void bookingRefusesBadRequests() throws Exception {
        String tel = telUser(aiShop, 0);
        long product = product(aiShop, 2, null, 1);
        // Each case breaks one field of an otherwise valid request. The first five are field
        // checks; the rest need lookups, such as regShop having no telephone user, because telUser
        // bound this number to aiShop only.
        assertEquals("门店信息错误", refused(tel, product, r -> r.shopId = 0));
        assertEquals("客户信息错误", refused(tel, product, r -> r.userTel = ""));
        assertEquals("客户地址错误", refused(tel, product, r -> r.address = ""));
        assertEquals("客户地址错误", refused(tel, product, r -> r.lat = 0));
        assertEquals("商品信息错误", refused(tel, product, r -> r.shopProductList = new Product4Order[0]));
        assertEquals("门店不存在", refused(tel, product, r -> r.shopId = Long.MAX_VALUE));
        assertEquals("用户不存在", refused(tel, product, r -> r.userTel = "100" + U));
        assertEquals("门店电话用户不存在", refused(tel, product, r -> r.shopId = regShop));
        assertEquals("购买产品不存在", refused(tel, product, r -> r.shopProductList[0].shopProductId = Long.MAX_VALUE));
        // Express way 3 is NO_EXPRESS in ExpressWayEnum.
        assertEquals("无法派送 虚拟产品, 请调用其他接口", refused(tel, product(aiShop, 2, null, 3), r -> { }));
    }

    @Test
    public void bookingPricesByConsumerTypeAndPicksUpWhereTheProductSays() throws Exception {
        // The corp sits at the shop's point, and the product with pickup way 3 points at it, so it
        // becomes the pickup name and id.
        long corp = sql("insert into t_corp_info (name, link_telephone, lat, lng) values (?, '0755', ?, ?)", "corp" + U, LAT, LNG);
        ZerocResponse r = center.bookOrderFromCallCenter(request(telUser(aiShop, 1), product(aiShop, 3, corp, 1)));
        assertEquals(0, r.code);
        assertArrayEquals("a wholesaler pays the sales price", new Object[]{1000L, "corp" + U, corp}, query(
                "select price, pickup_user_name, pickup_user_id from t_order_product where order_code=?", r.order).get(0));
        // 2 units at the sales price of 1000 give 2000.
        assertEquals(2000L, one("select payment from t_shop_order where code=?", r.order));
        ZerocResponse business = center.bookOrderFromCallCenter(request(telUser(aiShop, 2), product(aiShop, 2, null, 1)));
        assertEquals("a business customer pays the retail price where the product has none for business", 1200L,
                one("select price from t_order_product where order_code=?", business.order));
    }

    @Test
    public void courierOrderDispatchPicksTheAICourier() throws Exception {
        // The customer is 0.001 degree from the shop and both couriers, so the load decides
        // between them.
        String code = order(aiShop, LAT + 1000, LNG + 1000, "cash", null, 2, 1200);
        ZerocResponse r = center.courierOrderDispatch(code);
        assertEquals(0, r.code);
        assertEquals("the courier carrying less today", "快递员：" + courierA + " 正在为您配送", r.msg);
        Object[] courierOrder = query("select courier_id, payment, nstatus, id from t_courier_order where order_code=?", code).get(0);
        // nstatus 0 is "none" in Order4LogisticsProgressEnum, waiting for the courier to confirm;
        // only the first three columns are compared, and the id is checked against the product
        // line below.
        assertArrayEquals(new Object[]{courierA, 1200L, 0}, java.util.Arrays.copyOf(courierOrder, 3));
        assertEquals(courierOrder[3], one("select courier_order_id from t_order_product where order_code=?", code));
        assertEquals(3, one("select progress_status from t_shop_order where code=?", code));
        assertEquals("the courier whose unfinished last customer is near", "快递员：" + courierNear + " 正在为您配送",
                center.courierOrderDispatch(order(nearShop, LAT + 1000, LNG + 1000, "cash", null, 2, 1200)).msg);

        assertEquals("订单不存在", center.courierOrderDispatch("none" + U).msg);
        // No shop has id Long.MAX_VALUE, so the order exists but its shop does not.
        ZerocResponse noShop = center.courierOrderDispatch(order(Long.MAX_VALUE, LAT, LNG, "cash", null, 2, 1200));
        assertEquals(-1, noShop.code);
        assertEquals("门店不存在", noShop.msg);
    }

    @Test
    public void regionalDispatchTellsTheCourierOnWechat() throws Exception {
        // 30.70/104.10 is the centre of courierR1's square.
        String inside = order(regShop, 30_700_000, 104_100_000, "cash", null, 2, 1200);
        assertEquals("快递员：" + courierR1 + " 正在为您配送", center.courierOrderDispatch(inside).msg);
        String courierCode = (String) one("select code from t_courier_order where order_code=?", inside);
        // The template-send body must carry the courier's openid and the template id configured
        // for dispatch.
        String sent = wechatRequest("/cgi-bin/message/template/send", courierCode);
        assertTrue(sent.contains("cr" + U) && sent.contains("TPL-dispatch-0001"));
        assertEquals(0, one("select nstatus from t_courier_weixinmessage where order_code=?", inside));

        // This point is the centre of courierR2's square; the row stores nstatus -1 and a
        // non-empty reason.
        String refused = order(regShop, 30_800_000, 104_200_000, "cash", null, 2, 1200);
        center.courierOrderDispatch(refused);
        Object[] message = query("select courier_id, nstatus, reson from t_courier_weixinmessage where order_code=?", refused).get(0);
        assertEquals("WeChat refuses the unsubscribed courier", courierR2, message[0]);
        assertEquals(-1, message[1]);
        assertFalse(((String) message[2]).isEmpty());

        // 30.50/104.50 lies in neither square, so no courier order is written and the order waits
        // for a manual dispatch.
        String outside = order(regShop, 30_500_000, 104_500_000, "cash", null, 2, 1200);
        ZerocResponse manual = center.courierOrderDispatch(outside);
        assertEquals(0, manual.code);
        assertEquals("手动派单", manual.msg);
        assertTrue(query("select id from t_courier_order where order_code=?", outside).isEmpty());
    }

    @Test
    public void ordersWithoutCourierWait() throws Exception {
        // shop(0) stores a null distribution; the order code is expected in the Redis list that
        // the AI timer reads.
        String noStrategy = order(shop(0), LAT, LNG, "cash", null, 2, 1200);
        assertEquals("手动派单", center.courierOrderDispatch(noStrategy).msg);
        try (Jedis redis = new Jedis("127.0.0.1", 6379)) {
            assertTrue(redis.lrange("rel.v1.1_dispatch_unfinish_order_cache_group", 0, -1).contains(noStrategy));
        }
        // A shop(3) shop with no courier at all answers -10 instead of queuing.
        ZerocResponse noCourier = center.courierOrderDispatch(order(shop(3), LAT, LNG, "cash", null, 2, 1200));
        assertEquals(-10, noCourier.code);
        assertEquals("稍后为您派单", noCourier.msg);
    }

    @Test
    public void aiTimerDispatchesQueuedOrders() throws Exception {
        assertEquals("no courier at work: queued", "手动派单", queued.msg);
        // Up to 120 s, because the AI timer runs one minute after the start and the test may begin
        // sooner.
        waitFor("the AI timer dispatches the queued order", 120, () -> !query(
                "select id from t_courier_order where order_code=? and courier_id=?", queuedOrder, queueCourier).isEmpty());
        waitFor("it leaves the queue", 10, () -> {
            try (Jedis redis = new Jedis("127.0.0.1", 6379)) {
                return !redis.lrange("rel.v1.1_dispatch_unfinish_order_cache_group", 0, -1).contains(queuedOrder);
            }
        });
    }

    @Test
    public void trackCleanUpTimerDropsTheOldestTracks() throws Exception {
        long newest = ((Number) one("select max(id) from t_courier_tracks where user_id=?", trackCourier)).longValue();
        // Both counts are read without any timing of their own, so this passes only once the 20 s
        // timer has already run.
        waitFor("the clean-up runs 20 s after the start", 60, () -> ((Number) one(
                "select count(*) from t_courier_tracks where user_id=?", trackCourier)).intValue() == 2);
        assertEquals(newest, one("select max(id) from t_courier_tracks where user_id=?", trackCourier));
    }

    @Test
    public void orderQueries() throws Exception {
        String code = order(aiShop, LAT, LNG, "cash", null, 2, 1200);
        // The third-party fields are set by SQL only, so getByThirdParty has to read them from the
        // row.
        sql("update t_shop_order set thirdparty_id=9, thirdparty_order=? where code=?", "T" + U, code);
        EOrderInfo4Center order = center.getOrderByOrder(code);
        assertEquals(aiShop, order.shopId);
        assertEquals(1200, order.payment);
        assertEquals(2, order.progressStatus);
        assertEquals("13900000000", order.customerTelephone);
        assertEquals(code, center.getByThirdParty(9, "T" + U).code);
        assertNull(center.getOrderByOrder("none" + U));
        assertNull(center.getByThirdParty(8, "T" + U));
    }

    @Test
    public void cancelOrderWithoutRefund() throws Exception {
        String code = order(aiShop, LAT, LNG, "cash", null, 2, 1200);
        // A third argument of 0 cancels without a refund; progress 5 is the cancelled state the
        // later tests also read.
        ZerocResponse r = center.cancelOrder(code, 1, 0);
        assertEquals(0, r.code);
        assertEquals("取消成功", r.msg);
        assertEquals(5, one("select progress_status from t_shop_order where code=?", code));
    }

    @Test
    public void cancelRefusalsAndOrdersNotPaidByWechat() throws Exception {
        String code = order(aiShop, LAT, LNG, "cash", null, 5, 1200);
        // Progress 5, 4 and 3 each give their own refusal. With 2 as the second argument, the same
        // order is reported as not found.
        assertEquals("您订单已经取消", center.cancelOrder(code, 1, 0).msg);
        assertEquals("您订单已经完成，无法取消", center.cancelOrder(order(aiShop, LAT, LNG, "cash", null, 4, 1200), 1, 0).msg);
        assertEquals("订单已经在派送，无法取消", center.cancelOrder(order(aiShop, LAT, LNG, "cash", null, 3, 1200), 1, 0).msg);
        assertEquals("订单不存在", center.cancelOrder("none" + U, 1, 0).msg);
        assertEquals("订单不存在", center.cancelOrder(code, 2, 0).msg);

        // A WeChat order with payment 0 needs no refund and is still marked REFUND.
        String free = order(aiShop, LAT, LNG, "weixin", "OF" + U, 2, 0);
        assertEquals("取消成功,无需退款", center.cancelOrder(free, 1, 1).msg);
        assertArrayEquals(new Object[]{5, "REFUND"}, query("select progress_status, pay_status from t_shop_order where code=?", free).get(0));
        String cash = order(aiShop, LAT, LNG, "cash", null, 2, 1200);
        // A cash order asked for a refund fails with -1, yet it is cancelled (progress 5) and
        // keeps NOTPAY.
        ZerocResponse r = center.cancelOrder(cash, 1, 1);
        assertEquals(-1, r.code);
        assertArrayEquals(new Object[]{5, "NOTPAY"}, query("select progress_status, pay_status from t_shop_order where code=?", cash).get(0));
    }

    @Test
    public void cancelWechatPaidOrderRefunds() throws Exception {
        String paid = order(aiShop, LAT, LNG, "weixin", "OT" + U, 2, 2400);
        get(WECHAT + "/standin/pay/paid?out_trade_no=OT" + U + "&total_fee=2400&appid=" + MP + "&mch_id=1900000109&openid=o" + U);
        ZerocResponse r = center.cancelOrder(paid, 1, 1);
        assertEquals(0, r.code);
        assertEquals("取消成功，退款成功", r.msg);
        assertArrayEquals(new Object[]{5, "REFUND"}, query("select progress_status, pay_status from t_shop_order where code=?", paid).get(0));
        // The refund asks for the full payment: refund_fee 2400.
        assertTrue(wechatRequest("/secapi/pay/refund", "OT" + U).contains("<refund_fee><![CDATA[2400]]>"));

        String unpaid = order(aiShop, LAT, LNG, "weixin", "ON" + U, 2, 2400);
        // The unpaid trade ends as REFUNDFAIL and no refund request leaves for it.
        assertEquals(-1, center.cancelOrder(unpaid, 1, 1).code);
        assertArrayEquals(new Object[]{5, "REFUNDFAIL"}, query("select progress_status, pay_status from t_shop_order where code=?", unpaid).get(0));
        assertFalse(get(WECHAT + "/standin/requests?path=/secapi/pay/refund").contains("ON" + U));
    }

    @Test
    public void smsReachesTheGateway() throws Exception {
        // "137" plus 8 digits of U gives an 11-digit number.
        String tel = "137" + U.substring(0, 8);
        ZerocResponse r = center.sendMalanMessage(MessageType.Sms, new MalanMessage(0, "", "", "您的水已送出" + U, tel));
        assertEquals(0, r.code);
        assertTrue(get("http://127.0.0.1:18092/messages?telephone=" + tel).contains("您的水已送出" + U));
    }

    @Test
    public void customerToldOfDelivery() throws Exception {
        String code = order(aiShop, LAT, LNG, "cash", null, 3, 1200);
        weixinUser("cu" + U);
        ZerocResponse r = center.sendMalanMessage(MessageType.CustomerDistribute, new MalanMessage(0, MP, "cu" + U, code, ""));
        assertEquals("信息发送成功", r.msg);
        String sent = wechatRequest("/cgi-bin/message/template/send", "cu" + U);
        assertTrue(sent.contains(code) && sent.contains("TPL-deliver-0001"));
    }

    @Test
    public void hastenedOrdersAreKeptForTheirCourier() throws Exception {
        String code = "H" + U;
        long courier = sql("insert into t_courier_user (org_id, org_type, is_work) values (?, 1, 1)", aiShop);
        sql("insert into t_courier_order (org_id, org_type, order_code, courier_id, nstatus) values (?, 1, ?, ?, 2)", aiShop, code, courier);
        sql("insert into t_kf_hasten_order_log (order_code, org_id, org_type) values (?, ?, 1)", code, aiShop);
        long latest = sql("insert into t_kf_hasten_order_log (order_code, org_id, org_type) values (?, ?, 1)", code, aiShop);
        // Empty before userHasten, then filled with only the newest log id once the asynchronous
        // analysis runs.
        assertEquals(0, center.getLastHastenlog(courier).length);
        center.userHasten(aiShop, 1, 0, 0, code, "快点");
        waitFor("the hasten event is analysed", 10, () -> center.getLastHastenlog(courier).length > 0);
        assertArrayEquals(new long[]{latest}, center.getLastHastenlog(courier));
    }

    @Test
    public void entityCrudOverRpc() throws Exception {
        String cls = BrandEntity.class.getName();
        BrandEntity brand = JSONUtil.json2Obj(center.addEntity(cls, "{\"name\":\"brand" + U + "\"}"), BrandEntity.class);
        assertEquals("brand" + U, JSONUtil.json2Obj(center.getEntity(brand.getId(), cls), BrandEntity.class).getName());
        // Finds the brand by the name in the JSON, under an index key unique to this run.
        String found = center.getEntityByIndex("test_brand_" + U, cls, "{\"name\":\"brand" + U + "\"}");
        assertEquals(brand.getId(), JSONUtil.json2Obj(found, BrandEntity.class).getId());
        assertTrue(center.updateEntity(cls, "{\"id\":" + brand.getId() + ",\"name\":\"renamed" + U + "\"}"));
        assertEquals("renamed" + U, JSONUtil.json2Obj(center.getEntity(brand.getId(), cls), BrandEntity.class).getName());
        assertEquals(0, center.delFromCache(cls, "{\"id\":" + brand.getId() + "}").code);
        // An empty JSON has no id, so the cache delete is refused with that message.
        assertEquals("contentId is null ", center.delFromCache(cls, "{}").msg);
        assertTrue(center.delEntity(cls, brand.getId()));
        // A deleted entity comes back as an empty string, not null.
        assertEquals("", center.getEntity(brand.getId(), cls));

        // CourierMessageEntity is an entity class the RPCs refuse; add answers "" and delete
        // answers false.
        String unknown = CourierMessageEntity.class.getName();
        assertEquals("not support", center.delFromCache(unknown, "{\"id\":1}").msg);
        assertEquals("", center.addEntity(unknown, "{}"));
        assertFalse(center.delEntity(unknown, 1));
    }

    @Test
    public void weixinUserLookUp() throws Exception {
        // The user service is a second Ice object on the same port.
        userRPCServicPrx users = userRPCServicPrx.checkedCast(ice.stringToProxy("silasUserRPC:tcp -h 127.0.0.1 -p " + PORT));
        WeixinUser user = users.getWeixinUser(MP, "ca" + U);
        assertEquals("ca" + U, user.openid);
        assertEquals("nickca" + U, user.nickname);
        assertEquals("u-ca" + U, user.unionid);
        // An unknown openid gives a user with an empty openid, not null.
        assertEquals("", users.getWeixinUser(MP, "nobody" + U).openid);
    }

    @Test
    public void wechatTemplateMessagesAndMenus() throws Exception {
        String msg = "{\"templateId\":\"TPL-1\",\"url\":\"http://127.0.0.1/\",\"first\":\"hi\",\"items\":{\"keyword1\":\"k" + U + "\"}}";
        assertEquals(0, center.sendWechatTemplateMsg(MP, "tm" + U, msg).code);
        assertTrue(wechatRequest("/cgi-bin/message/template/send", "tm" + U).contains("k" + U));
        // The "unsub-" openid makes WeChat refuse the message, and the centre answers -2.
        assertEquals(-2, center.sendWechatTemplateMsg(MP, "unsub-tm" + U, msg).code);

        sql("insert into t_wechat_menu (weixin_id, menu_json) values (?, ?)", MP,
                "{\"button\":[{\"type\":\"view\",\"name\":\"订水\",\"url\":\"http://127.0.0.1/\"}]}");
        assertEquals(0, center.createWechatMenu(MP).code);
        // An account with no t_wechat_menu row answers -2.
        assertEquals("an account without a menu", -2, center.createWechatMenu("wxmp000000000002").code);
    }

    @Test
    public void redPacketForARewardLog() throws Exception {
        long activity = sql("insert into t_activity_info (name) values (?)", "draw" + U);
        // receive_time -1 marks the reward as not yet received; after sending it holds a positive
        // time.
        long log = sql("insert into t_activity_reward_log (activity_id, weixin_user_id, receive_time, user_ip) values (?, ?, -1, '127.0.0.1')",
                activity, weixinUser("rp" + U));
        String item = "{\"money\":500,\"senderName\":\"silas\",\"wishing\":\"恭喜\",\"weixinId\":\"" + MP + "\"}";
        assertEquals(0, center.sendRedPacket(MP, "rp" + U, log, item).code);
        assertTrue(wechatRequest("/mmpaymkttransfers/sendredpack", "rp" + U).contains("<total_amount><![CDATA[500]]>"));
        assertTrue(((Number) one("select receive_time from t_activity_reward_log where id=?", log)).longValue() > 0);
        // A second send for the same log answers -100, and an unknown log id -1 answers -2.
        assertEquals("received already", -100, center.sendRedPacket(MP, "rp" + U, log, item).code);
        assertEquals(-2, center.sendRedPacket(MP, "rp" + U, -1, item).code);
    }

    private static long sql(String sql, Object... args) throws Exception {
        return AppProcess.sql(sql, args);
    }

    private static List<Object[]> query(String sql, Object... args) throws Exception {
        return AppProcess.query(sql, args);
    }

    private static Object one(String sql, Object... args) throws Exception {
        // First column of the first row; it throws when the query finds nothing.
        return query(sql, args).get(0)[0];
    }

    private static long shop(int distribution) throws Exception {
        // A distribution of 0 is stored as NULL, the no-strategy case.
        return sql("insert into t_shop_info (name, link_telephone, lat, lng, org_id, org_type, distribution) values (?, '0755', ?, ?, 1, 1, ?)",
                "shop" + U, LAT, LNG, distribution == 0 ? null : distribution);
    }

    /** A courier at work in its shop, with a WeChat user of the account. */
    private static long courier(long shop, String openid, String geographical) throws Exception {
        weixinUser(openid);
        // is_work 0 with work_state 1; start() and hastenedOrdersAreKeptForTheirCourier() change
        // is_work themselves where they need it.
        return sql("insert into t_courier_user (org_id, org_type, user_name, mobile, is_work, work_state, weixin_id, open_id, geographical)"
                + " values (?, 1, ?, '13800000000', 0, 1, ?, ?, ?)", shop, "courier-" + openid, MP, openid, geographical);
    }

    private static long weixinUser(String openid) throws Exception {
        return sql("insert into t_weixin_user (weixin_id, openid, nick_name, unionid) values (?, ?, ?, ?)", MP, openid, "nick" + openid, "u-" + openid);
    }

    /** A polygon "lng|lat,..." around the point. */
    private static String square(double lng, double lat) {
        // Corners run counter-clockwise as lng|lat with six decimals: square(104.10, 30.70) gives
        // "104.090000|30.690000,104.110000|30.690000,104.110000|30.710000,104.090000|30.710000".
        return String.format("%f|%f,%f|%f,%f|%f,%f|%f", lng - .01, lat - .01, lng + .01, lat - .01, lng + .01, lat + .01, lng - .01, lat + .01);
    }

    /** A shop order with one product line of the payment. */
    private static String order(long shop, long lat, long lng, String payType, String outTrade, int progress, long payment) throws Exception {
        // The code comes from the centre itself, so it has the centre's format.
        String code = center.genOrderCode();
        sql("insert into t_shop_order (code, org_id, customer_name, customer_telephone, customer_address, customer_format_address, customer_lat,"
                + " customer_lng, weixin_appid, pay_type, pay_status, out_trade, payment, progress_status, create_time, thirdparty_id,"
                + " promotion_user, customer_id, customer_type, deliver_hour, is_comment)"
                + " values (?, ?, 'Li', '13900000000', 'road 1', 'Shenzhen ', ?, ?, ?, ?, 'NOTPAY', ?, ?, ?, ?, 0, 0, 1, 1, 2, 0)",
                code, shop, lat, lng, MP, payType, outTrade, payment, progress, System.currentTimeMillis());
        // The single line costs the whole payment at a count of 1, with express way 1 and no
        // courier yet.
        sql("insert into t_order_product (order_code, org_id, org_type, goods_name, price, count, express_way, nstatus) values (?, ?, 1, 'water', ?, 1, 1, 0)",
                code, shop, payment);
        return code;
    }

    /** A telephone user of the shop. */
    private static String telUser(long shop, int consumerType) throws Exception {
        // "139" plus 6 digits of U plus 10 + serial gives 11 digits while serial stays below 90.
        // For example, U 678901234 with serial 0 gives "13967890110".
        String tel = "139" + U.substring(0, 6) + (10 + serial++);
        long user = sql("insert into t_telephone_user (nick_name, telephone) values ('nick', ?)", tel);
        sql("insert into t_org_user4telephone (telephone_userid, org_id, org_type, consumer_type) values (?, ?, 1, ?)", user, shop, consumerType);
        return tel;
    }

    private static long product(long shop, int pickupWay, Long pickupAddress, int expressWay) throws Exception {
        // Retail 1200, sales 1000 and courier 100 are the prices the booking tests expect per
        // consumer type.
        return sql("insert into t_org_product (org_id, org_type, name, price, sales_price, courier_price, pickup_way, pickup_address, express_way)"
                + " values (?, 1, 'water', 1200, 1000, 100, ?, ?, ?)", shop, pickupWay, pickupAddress, expressWay);
    }

    private static ETelOrderRequest request(String tel, long product) {
        ETelOrderRequest r = new ETelOrderRequest();
        // Every request books 2 units at aiShop for a customer 0.001 degree from the shop.
        r.shopId = aiShop;
        r.userTel = tel;
        r.surname = "Li";
        r.address = "road 1";
        r.lat = LAT + 1000;
        r.lng = LNG + 1000;
        r.shopProductList = new Product4Order[]{new Product4Order(product, 2)};
        return r;
    }

    private static String refused(String tel, long product, Consumer<ETelOrderRequest> change) {
        ETelOrderRequest r = request(tel, product);
        change.accept(r);
        ZerocResponse response = center.bookOrderFromCallCenter(r);
        // Every refusal must carry code -1; only the message tells the cases apart.
        assertEquals(-1, response.code);
        return response.msg;
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The body of the request to WeChat at path that holds the text. */
    private static String wechatRequest(String path, String text) throws Exception {
        // The log comes back as a JSON array of strings, so splitting on "," between quotes yields
        // each body; escaped quotes are undone, and the first body with the text wins.
        for (String body : get(WECHAT + "/standin/requests?path=" + path).split("\",\"")) {
            if (body.contains(text)) {
                return body.replace("\\\"", "\"");
            }
        }
        throw new AssertionError("no request to " + path + " with " + text);
    }

    private static void waitFor(String what, int seconds, Callable<Boolean> check) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        // Polls every 500 ms until the check holds, and fails with what was being waited for once
        // the seconds have passed.
        while (!check.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(what);
            }
            Thread.sleep(500);
        }
    }
}
