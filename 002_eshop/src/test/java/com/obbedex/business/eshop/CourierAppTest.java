/*
 * Starts the e-shop and the centre as separate processes, seeds the database directly through sql,
 * and then drives the courier app's HTTP routes through call, checking both the JSON replies and
 * the rows left behind. Every test shares the one courier, its shop, telephone and token set up in
 * start, so start must run first. Each test makes its own orders through order and courierOrder,
 * whose codes carry U and a shared serial number to keep them apart from other tests and other
 * runs. An Ice servant in this JVM records the order states the centre forwards, and the delivery
 * test polls that record.
 */
package com.obbedex.business.eshop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.my.test.AppProcess;
import com.obbedex.business.center.app.SilasCenterApp;
import com.obbedex.data.center.zeroc.core.centerCore.ZerocCenterRPCPrx;
import com.obbedex.data.kfcenter.zeroc.kfeshop.IKfeshopByICEService;
import com.obbedex.data.kfcenter.zeroc.kfeshop.eshopOrderInfo;
import com.obbedex.stubs.StubServers;
import com.zeroc.Ice.Communicator;
import com.zeroc.Ice.Current;
import com.zeroc.Ice.ObjectAdapter;
import com.zeroc.Ice.Util;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.my.test.AppProcess.query;
import static com.my.test.AppProcess.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The e-shop run as its README command runs it (after the centre), called over HTTP as the couriers' phone app calls
 * it. The SMS stand-in runs in this JVM, and so does a recorder of the order feed the centre passes on to 003.
 */
public class CourierAppTest {
    /**
     * The e-shop's HTTP port; deletingProcStopsIt checks that nothing listens on it once the
     * process is stopped.
     */
    private static final int PORT = 18020;
    /**
     * Base of every relative path given to call; absolute http URLs bypass it.
     */
    private static final String APP = "http://127.0.0.1:" + PORT + "/eshop/app/courierapp";
    /**
     * Eight zero-padded digits from nanoTime modulo 100,000,000; for example 1234567890123 gives
     * 67890123. It suffixes telephones ("139" + U is 11 digits), shop names and order codes so
     * rows from earlier runs don't clash.
     */
    private static final String U = String.format("%08d", System.nanoTime() % 100_000_000L);
    /** goods id of the order lines: no row of any goods table has it, so other tests' sales counts don't see them */
    private static final long GOODS = System.currentTimeMillis();
    /**
     * Written by Ice dispatch threads and read by the test thread, hence a copy-on-write list;
     * entries are "orderCode:state".
     */
    private static final List<String> kfFeed = new CopyOnWriteArrayList<>();
    private static final HttpClient http = HttpClient.newHttpClient();
    private static AppProcess center, eshop;
    private static Communicator ice;
    /**
     * Ids returned by sql for the seeded shop row and courier row.
     */
    private static long shop, courier;
    private static String tel, token;
    /**
     * Pre-incremented before use, so codes end in -1, -2 and so on; order and courierOrder share
     * it, so no two codes in a run repeat.
     */
    private static int serial;

    /**
     * The order of steps matters: the servant is listening before the centre starts, and the
     * courier has a token and has sent one heartbeat before the centre runs.
     */
    @BeforeClass
    public static void start() throws Exception {
        StubServers.start();
        ice = Util.initialize();
        // The centre reaches this adapter on loopback port 10031 under the identity kfeshopServie,
        // spelled exactly as registered below.
        ObjectAdapter kf = ice.createObjectAdapterWithEndpoints("kf", "tcp -h 127.0.0.1 -p 10031");
        kf.add(new IKfeshopByICEService() {
            // New orders are accepted with 0 and not recorded; only state changes are checked.
            public int eshopOrder(eshopOrderInfo info, Current current) {
                return 0;
            }

            public int eshopOrderState(String eshopOrder, int nstate, Current current) {
                // Recorded as "orderCode:state", the form
                // deliveryDoneStoresReceiptsFinishesOrdersAndTellsTheCentre polls for.
                kfFeed.add(eshopOrder + ":" + nstate);
                return 0;
            }
        }, Util.stringToIdentity("kfeshopServie"));
        kf.activate();
        eshop = AppProcess.start(waterEShopApp.class, PORT);
        shop = sql("insert into t_shop_info (name, province, city, address, org_id, org_type) values (?, '广东', '深圳', '科技园1号', 1, 2)", "店" + U);
        tel = "139" + U;
        // The courier starts with is_work 0 and work_state 0, the values
        // courierOrdersAcceptAndWorkState changes and then checks.
        courier = sql("insert into t_courier_user (org_id, org_type, user_name, mobile, is_work, work_state) values (?, 1, '张三', ?, 0, 0)", shop, tel);
        // Logs in by choosing the shop (orgType 1) with a fresh SMS code; the reply's token is
        // then used by all tests.
        token = call("POST", "/select/org", null, String.format("{\"telephone\":\"%s\",\"orgId\":%d,\"orgType\":1,\"verificationCode\":\"%s\"}",
                tel, shop, code(tel))).getJSONObject("data").getString("token");
        // a heartbeat before the centre runs: the e-shop reaches the centre once it does (the heartbeat's hastens)
        assertEquals(0, call("POST", "/ping", token, "{\"lat\":22.5,\"lng\":113.9}").getIntValue("code"));
        // Port 10010 is also the port hasten connects to for the centre's proxy.
        center = AppProcess.start(SilasCenterApp.class, 10010);
    }

    @AfterClass
    public static void deletingProcStopsIt() throws Exception {
        // Stops the e-shop first and asserts that its port is closed, then stops the centre and
        // finally the Ice communicator.
        assertTrue("the e-shop exits when proc is deleted", eshop.stopByProc());
        assertFalse(AppProcess.listening(PORT));
        center.stopByProc();
        ice.destroy();
    }

    @Test
    public void echoes() throws Exception {
        // An absolute URL outside the courier app's base; the reply must echo the raw request body
        // back as msg.
        JSONObject answer = call("POST", "http://127.0.0.1:" + PORT + "/eshop/api/common/test", null, "{\"a\":1}");
        assertEquals(0, answer.getIntValue("code"));
        assertEquals("{\"a\":1}", answer.getString("msg"));
    }

    @Test
    public void courierLogsIn() throws Exception {
        // A second code for the same telephone; together with the older route below and start's
        // code, that makes three messages at the gateway.
        assertEquals("短信发送成功", call("GET", "/send/" + tel + "/logincode", null, null).getString("msg"));
        JSONObject old = call("GET", "http://127.0.0.1:" + PORT + "/eshop/app/courier/" + tel + "/verification/code", null, null);
        assertEquals(0, old.getIntValue("code"));
        JSONArray sms = JSONArray.parseArray(get("http://127.0.0.1:18092/messages?telephone=" + tel));
        assertEquals("the start's code and these two", 3, sms.size());
        // Index 2 is the newest of the three messages; stripping non-digits must leave a 4-digit
        // code.
        String code = sms.getJSONObject(2).getString("content").replaceAll("\\D", "");
        assertEquals(4, code.length());

        String select = "{\"telephone\":\"" + tel + "\",\"orgId\":" + shop + ",\"orgType\":1%s}";
        // Prefixing "0" gives a wrong 5-digit code; select/org is refused both with no code and
        // with that wrong one.
        assertEquals("验证码错误", call("POST", "/login", null, "{\"telephone\":\"" + tel + "\",\"verificationCode\":\"0" + code + "\"}").getString("msg"));
        assertEquals("验证码错误", call("POST", "/select/org", null, String.format(select, "")).getString("msg"));
        assertEquals("验证码错误", call("POST", "/select/org", null, String.format(select, ",\"verificationCode\":\"0" + code + "\"")).getString("msg"));
        JSONObject login = call("POST", "/login", null, "{\"telephone\":\"" + tel + "\",\"verificationCode\":\"" + code + "\"}");
        assertEquals(0, login.getIntValue("code"));
        // Login answers the courier's orgs; the first is the seeded shop, with orgInfoType 1.
        JSONObject org = login.getJSONArray("data").getJSONObject(0);
        assertEquals(shop, org.getLongValue("id"));
        assertEquals(1, org.getIntValue("orgInfoType"));

        // The token issued in start still resolves to the same courier, and the reply echoes it
        // back.
        JSONObject byToken = call("POST", "/loginByToken", token, null).getJSONObject("data");
        assertEquals(courier, byToken.getLongValue("id"));
        assertEquals(token, byToken.getString("token"));
        assertEquals(shop, byToken.getJSONArray("orgList").getJSONObject(0).getLongValue("id"));
        assertEquals(tel, call("GET", "/info", token, null).getJSONObject("data").getString("mobile"));
        // Each route rejects the token "bad" with code -100000; POST routes get an empty JSON
        // object as their body.
        for (String route : new String[]{"GET /info", "POST /loginByToken", "POST /ping", "POST /courier/order", "GET /courier/shopproduct"}) {
            String[] r = route.split(" ");
            assertEquals(route, -100000, call(r[0], r[1], "bad", r[0].equals("POST") ? "{}" : null).getIntValue("code"));
        }
        // An unknown telephone ("138" + U) is refused with code -1.
        assertEquals(-1, call("POST", "/login", null, "{\"telephone\":\"138" + U + "\",\"verificationCode\":\"1\"}").getIntValue("code"));

        // the courier's token switches to its account at another org: a token of that account comes back
        long otherShop = sql("insert into t_shop_info (name, org_id, org_type) values (?, 1, 2)", "店2" + U);
        // Same mobile as the first courier, at another shop, so one telephone has two accounts.
        long otherCourier = sql("insert into t_courier_user (org_id, org_type, user_name, mobile) values (?, 1, '张三', ?)", otherShop, tel);
        // The replace swaps only the orgId value, since the telephone is quoted and never follows
        // a bare colon; the old token authorizes the switch without a code.
        String switched = call("POST", "/select/org", token, String.format(select, "").replace(":" + shop, ":" + otherShop)).getJSONObject("data").getString("token");
        assertEquals(otherCourier, call("POST", "/loginByToken", switched, null).getJSONObject("data").getLongValue("id"));
        // The switch returns a new token and the original one still resolves to the first courier.
        assertEquals(courier, call("POST", "/loginByToken", token, null).getJSONObject("data").getLongValue("id"));
    }

    @Test
    public void heartbeatStoresTrackAndAnswersPendingOrdersAndTodaysHastens() throws Exception {
        // A pending order (status 0) with one product, an on-the-way order (status 2) hastened
        // now, and another hastened 86,400,000 ms ago, which is a day earlier.
        String pending = courierOrder(order(), 0, 0);
        product(pending, 1, "桶装水");
        String hastened = order(), onTheWay = courierOrder(hastened, 2, 0);
        hasten(hastened, System.currentTimeMillis());
        String old = order();
        courierOrder(old, 2, 0);
        hasten(old, System.currentTimeMillis() - 86_400_000L);

        // One heartbeat answers the pending courier orders, the courier itself and the hastens
        // from today.
        JSONObject data = call("POST", "/ping", token, "{\"lat\":22.54,\"lng\":113.95}").getJSONObject("data");
        JSONObject view = find(data.getJSONArray("courierOrderList"), "code", pending);
        assertEquals("桶装水", view.getJSONArray("products").getJSONObject(0).getString("productName"));
        assertEquals(courier, data.getJSONObject("courierUser").getLongValue("id"));
        JSONArray hastens = data.getJSONArray("hastenLogList");
        // The hasten view carries the code of the courier order that belongs to the hastened shop
        // order.
        assertEquals(onTheWay, find(hastens, "orderCode", hastened).getString("courierCode"));
        assertNull("yesterday's hasten is left out", find(hastens, "orderCode", old));
        // The track row is checked after a one-second wait, since the reply does not wait for it.
        // The row stores degrees times 1,000,000, so 22.54 becomes 22540000.
        Thread.sleep(1000);
        assertEquals(1, query("select 1 from t_courier_tracks where mobile=? and lat=22540000 and lng=113950000", tel).size());
    }

    @Test
    public void courierOrdersAcceptAndWorkState() throws Exception {
        String toAccept = courierOrder(order(), 0, 0), onTheWay = courierOrder(order(), 2, 0);
        product(onTheWay, 1, "桶装水");
        // A goods type 2 line ("水票"), which the type-1 list below leaves out, so only one of the
        // two lines is listed.
        product(onTheWay, 2, "水票");
        JSONObject listed = find(call("POST", "/courier/order", token, "{\"type\":1}").getJSONArray("data"), "code", onTheWay);
        assertEquals("tickets are not delivered", 1, listed.getJSONArray("products").size());
        JSONObject detail = call("GET", "/courier/" + onTheWay + "/detail", token, null).getJSONObject("data");
        assertEquals("桶装水", detail.getJSONArray("products").getJSONObject(0).getString("productName"));

        // Accepting a status-0 order moves it to status 2; a second accept of the same order is
        // refused.
        assertEquals("确认成功", call("POST", "/" + toAccept + "/makesure", token, "{\"messageId\":1}").getString("msg"));
        assertEquals(2, status(toAccept));
        assertEquals("该订单已经由其他快递员派送", call("POST", "/" + toAccept + "/makesure", token, "{\"messageId\":1}").getString("msg"));

        // Repeating nstatus=1 answers that no change is needed. While isWork is 1 (off duty),
        // nstatus=2 is refused. The row ends with work_state 1 and is_work 0.
        assertEquals("修改成功", call("GET", "/courier/working?nstatus=1", token, null).getString("msg"));
        assertEquals("无需修改", call("GET", "/courier/working?nstatus=1", token, null).getString("msg"));
        assertEquals(1, call("POST", "/courier/work", token, "{\"isWork\":1}").getJSONObject("data").getIntValue("isWork"));
        assertEquals("您还在休息当中!无法操作", call("GET", "/courier/working?nstatus=2", token, null).getString("msg"));
        assertEquals(0, call("POST", "/courier/work", token, "{\"isWork\":0}").getJSONObject("data").getIntValue("isWork"));
        assertEquals(1, query("select 1 from t_courier_user where id=? and work_state=1 and is_work=0", courier).size());

        // price 1500 is listed as 15.0, one hundredth of the stored value; salesCount is asserted
        // as 15, the sum of viewsales_count 10 and sales_volume 5.
        long product = sql("insert into t_org_product (org_id, org_type, name, price, nstatus, viewsales_count, sales_volume) values (?, 1, ?, 1500, 0, 10, 5)", shop, "水" + U);
        JSONObject listedProduct = find(call("GET", "/courier/shopproduct", token, null).getJSONArray("data"), "id", product);
        assertEquals(15.0, listedProduct.getDoubleValue("price"), 0);
        assertEquals(15, listedProduct.getIntValue("salesCount"));
    }

    @Test
    public void orderTypesPickStatusAndAudit() throws Exception {
        // Index i holds the order that list type i should show: 1 is status 2; 2, 3 and 4 are
        // status 1 with audit 0, -1 and 1; 5 is status 3 with audit NULL. Index 0 is unused.
        String[] byType = {null, courierOrder(order(), 2, 0), courierOrder(order(), 1, 0), courierOrder(order(), 1, -1),
                courierOrder(order(), 1, 1), courierOrder(order(), 3, null)};
        for (int type = 1; type <= 5; type++) {
            // pageSize 500 keeps this test's orders from falling onto a later page; each list must
            // hold its own order and none of the other four.
            JSONArray list = call("POST", "/courier/order", token, "{\"type\":" + type + ",\"pageSize\":500}").getJSONArray("data");
            for (int other = 1; other <= 5; other++) {
                assertEquals(type + "/" + other, type == other, find(list, "code", byType[other]) != null);
            }
        }
        assertEquals("状态错误", call("POST", "/courier/order", token, "{\"type\":6}").getString("msg"));
    }

    @Test
    public void makeSureRefusals() throws Exception {
        // A second courier in the same shop; once the pending order is reassigned to it, this
        // courier gets the same answer as for a code that doesn't exist.
        long other = sql("insert into t_courier_user (org_id, org_type, mobile) values (?, 1, ?)", shop, "137" + U);
        String someoneElses = courierOrder(order(), 0, 0);
        sql("update t_courier_order set courier_id=? where code=?", other, someoneElses);
        assertEquals("该订单已经取消", makeSure(courierOrder(order(), 3, null)));
        assertEquals("该订单已经完成", makeSure(courierOrder(order(), 1, 0)));
        assertEquals("物流订单不存在", makeSure(someoneElses));
        assertEquals("物流订单不存在", makeSure("none" + U));
        // A body without messageId is refused before any order is looked up.
        assertEquals("快递员消息ID不能为空", call("POST", "/" + courierOrder(order(), 0, 0) + "/makesure", token, "{}").getString("msg"));
    }

    @Test
    public void deliveryDoneStoresReceiptsFinishesOrdersAndTellsTheCentre() throws Exception {
        String order = order(), code = courierOrder(order, 2, 0);
        long water = product(code, 1, "桶装水");
        // realCount 2 against receiptCount 1 leaves oweCount 1, as asserted below; the line marked
        // isReceipt -1 carries no receipt.
        String receipt = "{\"orderProductId\":%d,\"realCount\":2,\"receiptCount\":%d,\"receiptTicketcount\":1,\"desc1\":\"%s\"}";
        String noReceipt = ",{\"orderProductId\":" + product(code, 1, "水杯") + ",\"isReceipt\":-1}";
        // actualPayment 15.5 is stored as 1550. desc1 is sent URL-encoded and stored decoded in
        // desc2, as the query checks.
        JSONObject done = call("POST", "/courier/receipt/" + code + "/complete", token, "{\"receipts\":[" + String.format(receipt, water, 1, "欠一桶")
                + noReceipt + "],\"actualPayment\":15.5,\"desc1\":\"%E5%B7%B2%E9%80%81\",\"receiptLat\":22.5401,\"receiptLng\":113.9501}");
        assertEquals(0, done.getIntValue("code"));
        assertEquals(1, done.getJSONObject("data").getIntValue("nstatus"));
        assertEquals(1, query("select 1 from t_courier_order where code=? and nstatus=1 and actual_payment=1550 and courier_payment=0"
                + " and desc2='已送' and complete_time>0", code).size());
        assertEquals(1, query("select 1 from t_shop_order where code=? and pay_status='SUCCESS' and progress_status=4", order).size());
        // Waits at most 50 × 100 ms, which is 5 s, for the centre to forward state 4 of the shop
        // order.
        for (int i = 0; i < 50 && !kfFeed.contains(order + ":4"); i++) {
            Thread.sleep(100);
        }
        assertTrue("the centre passes the change on to 003", kfFeed.contains(order + ":4"));

        JSONObject stored = call("GET", "/courier/receipt/" + code + "/receipts", token, null).getJSONArray("data").getJSONObject(0);
        assertEquals(1, stored.getIntValue("oweCount"));
        assertEquals(22.5401, stored.getDoubleValue("receiptLat"), 1e-9);
        // The template has a single "{", so the replace puts receiptId into only that object;
        // receiptCount 2 brings oweCount to 0.
        String fix = String.format(receipt, water, 2, "补齐").replace("{", "{\"receiptId\":" + stored.getLongValue("receiptId") + ",");
        JSONObject updated = call("POST", "/courier/receipt/" + code + "/update", token, "{\"receipts\":[" + fix + noReceipt + "],\"actualPayment\":30}");
        assertEquals(30.0, updated.getJSONObject("data").getDoubleValue("actualPayment"), 0);
        assertEquals(1, query("select 1 from t_courier_order_receipt where courier_code=? and receipt_count=2 and owe_count=0 and desc1='补齐'", code).size());
        // Deleting a receipt is refused with a message, even for an existing line id.
        assertEquals("不支持改操作", call("POST", "/courier/receipt/" + water + "/delete", token, null).getString("msg"));
    }

    @Test
    public void receiptRefusals() throws Exception {
        String code = courierOrder(order(), 2, 0);
        long water = product(code, 1, "桶装水");
        // A complete receipt, including goodsId; the first refusal below is a receipt without
        // receiptCount and receiptTicketcount.
        String good = "{\"receipts\":[{\"orderProductId\":" + water + ",\"goodsId\":" + GOODS + ",\"realCount\":1,\"receiptCount\":1,\"receiptTicketcount\":0}]}";
        assertEquals("回单数据错误", complete(code, "{\"receipts\":[{\"orderProductId\":" + water + ",\"realCount\":1}]}"));
        // Pointing orderProductId at -1 gives an error that names the goodsId sent.
        assertEquals("产品" + GOODS + "不存在", complete(code, good.replace(":" + water, ":-1")));
        assertEquals("物流订单已经取消", complete(courierOrder(order(), 3, null), good));
        // Updating before completion is refused. Completing works only once, and an unknown
        // receiptId or an order with audit 1 blocks the update.
        assertEquals("物流订单未完成", update(code, "{\"receipts\":[]}"));
        assertEquals(0, call("POST", "/courier/receipt/" + code + "/complete", token, good).getIntValue("code"));
        assertEquals("物流订单已经完成", complete(code, good));
        assertEquals("回单不存在", update(code, good.replace("{\"order", "{\"receiptId\":-1,\"order")));
        assertEquals("物流订单审核通过，请勿重复提交", update(courierOrder(order(), 1, 1), "{\"receipts\":[]}"));
    }

    /** Has a login code sent to the telephone, as the app's login page does, and reads it off the SMS gateway. */
    private static String code(String tel) throws Exception {
        // The newest message at the gateway for the telephone holds the code just sent; only its
        // digits are kept.
        call("GET", "/send/" + tel + "/logincode", null, null);
        JSONArray sms = JSONArray.parseArray(get("http://127.0.0.1:18092/messages?telephone=" + tel));
        return sms.getJSONObject(sms.size() - 1).getString("content").replaceAll("\\D", "");
    }

    /**
     * These three helpers return only the reply's msg, which the refusal tests compare.
     */
    private static String makeSure(String code) throws Exception {
        return call("POST", "/" + code + "/makesure", token, "{\"messageId\":1}").getString("msg");
    }

    private static String complete(String code, String body) throws Exception {
        return call("POST", "/courier/receipt/" + code + "/complete", token, body).getString("msg");
    }

    private static String update(String code, String body) throws Exception {
        return call("POST", "/courier/receipt/" + code + "/update", token, body).getString("msg");
    }

    /** A cash shop order of 30 yuan on its way (progress 3). */
    private static String order() throws Exception {
        // Payment 3000 is stored in hundredths, which makes the 30 yuan the comment above names.
        String code = "EO" + U + "-" + ++serial;
        sql("insert into t_shop_order (code, org_id, customer_id, customer_type, pay_type, pay_status, payment, progress_status, nstatus, create_time)"
                + " values (?, ?, 1, 1, 'cash', 'NOTPAY', 3000, 3, 0, ?)", code, shop, System.currentTimeMillis());
        return code;
    }

    /** A courier order of the order for this test's courier, as the centre makes them when it dispatches. */
    private static String courierOrder(String order, int nstatus, Integer audit) throws Exception {
        // audit may be null, which leaves receipt_audit NULL; the order is always assigned to this
        // test's courier and telephone.
        String code = "CO" + U + "-" + ++serial;
        sql("insert into t_courier_order (code, org_id, org_type, order_code, payment, pay_type, courier_id, courier_name, courier_telephone,"
                + " customer_name, customer_province, customer_city, customer_district, customer_address, nstatus, receipt_audit, create_time)"
                + " values (?, ?, 1, ?, 3000, 'cash', ?, '张三', ?, '李四', '广东', '深圳', '南山', '科技园2号', ?, ?, ?)",
                code, shop, order, courier, tel, nstatus, audit, System.currentTimeMillis());
        return code;
    }

    private static long product(String courierCode, int goodsType, String name) throws Exception {
        // Reads the courier order's id and shop order code; the line costs 1500, has count 2 and
        // uses goods id GOODS. Its row id is returned.
        Object[] order = query("select id, order_code from t_courier_order where code=?", courierCode).get(0);
        return sql("insert into t_order_product (order_code, org_id, org_type, goods_id, goods_type, goods_name, price, count, courier_order_id,"
                + " user_do_type, is_receipt) values (?, ?, 1, ?, ?, ?, 1500, 2, ?, 1, 1)", order[1], shop, GOODS, goodsType, name, order[0]);
    }

    /** A customer's hasten logged at the time given, then reported to the centre (userHasten) as the e-shop's hasten route does. */
    private static void hasten(String order, long time) throws Exception {
        long log = sql("insert into t_kf_hasten_order_log (order_code, org_id, org_type, level, user_id, user_type, user_name, desc1, create_time)"
                + " values (?, ?, 1, 1, 1, 1, '李四', '快点', ?)", order, shop, time);
        // After the log row is inserted, the centre's userHasten is called directly, and the loop
        // polls getLastHastenlog for up to 5 s until the new log id shows. It returns without
        // failing if the id never shows.
        ZerocCenterRPCPrx centre = ZerocCenterRPCPrx.checkedCast(ice.stringToProxy("silasCenterEntity:tcp -h 127.0.0.1 -p 10010"));
        centre.userHasten(shop, 1, 1, 1, order, "快点");
        for (int i = 0; i < 50 && !java.util.Arrays.stream(centre.getLastHastenlog(courier)).anyMatch(id -> id == log); i++) {
            Thread.sleep(100);
        }
    }

    private static int status(String courierCode) throws Exception {
        return ((Number) query("select nstatus from t_courier_order where code=?", courierCode).get(0)[0]).intValue();
    }

    /**
     * Compares as strings, so both Long ids and String codes match; a null list gives null.
     */
    private static JSONObject find(JSONArray list, String key, Object value) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (String.valueOf(value).equals(list.getJSONObject(i).getString(key))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static String get(String url) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /** Calls a route as the courier app does: JSON body, token in Authorization; path relative to the courier app's. */
    private static JSONObject call(String method, String path, String token, String body) throws Exception {
        // Absolute http URLs are used as given; anything else is appended to APP.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(path.startsWith("http") ? path : APP + path))
                .header("Content-Type", "application/json")
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (token != null) {
            request.header("Authorization", token);
        }
        HttpResponse<String> response = http.send(request.build(), HttpResponse.BodyHandlers.ofString());
        // Any status other than 200 fails the test, with the body as the message.
        assertEquals(response.body(), 200, response.statusCode());
        return JSONObject.parseObject(response.body());
    }
}
