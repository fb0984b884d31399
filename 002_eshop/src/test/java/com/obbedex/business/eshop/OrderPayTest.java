/*
 * Runs the e-shop's order routes end to end as a separate process next to the centre: it books,
 * pays, repays, cancels, rates and hastens orders over HTTP with JSON bodies and a Redis-held
 * token, and posts WeChat Pay notify XML the way the pay server would. Class setup starts the stub
 * servers, an Ice communicator, the centre and then the e-shop, and inserts one shop, a customer
 * with an address, and a second user who owns nothing. Every test adds its own goods and orders
 * through the sql helper. It then checks both the JSON answers and the rows left in the tables. A
 * WeChat payment runs in a fixed order: book, read the order's out_trade, fetch a paid notify for
 * that trade from the pay server on port 18091, and post that notify to the e-shop. Tip and order
 * counts are read before and after a step and compared as deltas, so rows left by other tests do
 * not matter.
 */
package com.obbedex.business.eshop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.my.test.AppProcess;
import com.obbedex.business.center.app.SilasCenterApp;
import com.obbedex.data.center.zeroc.core.centerCore.ZerocCenterRPCPrx;
import com.obbedex.stubs.StubServers;
import com.zeroc.Ice.Communicator;
import com.zeroc.Ice.Util;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;

import static com.my.test.AppProcess.query;
import static com.my.test.AppProcess.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The e-shop run as its README command runs it (after the centre), called over HTTP as the WeChat shop pages
 * call it and as WeChat Pay posts its notify; WeChat Pay is the stand-in, which keeps orders unpaid until a test marks them paid.
 */
public class OrderPayTest {
    /**
     * HTTP port the e-shop process is started on; ORDERS and the notify and review URLs are all
     * built on it.
     */
    private static final int PORT = 18020;
    private static final String ORDERS = "http://127.0.0.1:" + PORT + "/eshop/eorder/org";
    private static final String WX = "http://127.0.0.1:18091";
    /**
     * Serves as both the pages account and the pay account of the class's main shop. Because the
     * two match, a WeChat booking is signed at once instead of asking for the payer through OAuth.
     */
    private static final String PAY_ACCOUNT = "wxmp000000000001";
    /**
     * Eight digits from nanoTime modulo 100,000,000, zero-padded (for example 1234 becomes
     * "00001234"). It is appended to names, openids, phone numbers, tokens and order codes so this
     * run's rows can be told apart in the shared database.
     */
    private static final String U = String.format("%08d", System.nanoTime() % 100_000_000L);
    private static final HttpClient http = HttpClient.newHttpClient();
    /**
     * Both processes are started once in start() and stopped by process in stop().
     */
    private static AppProcess center, eshop;
    private static Communicator ice;
    /**
     * Ids from the setup inserts: the main shop, the customer who books every order, and that
     * customer's delivery address, which every booking sends.
     */
    private static long shop, user, address;
    /**
     * Authorization values. token belongs to the customer, and stranger belongs to a user of the
     * same pay account who owns none of the orders, so routes that check ownership can be made to
     * refuse.
     */
    private static String token, stranger;
    /**
     * Shared counter behind order() and courierOrder(). Each call takes the next value, so codes
     * never repeat within a run.
     */
    private static int serial;

    /**
     * Runs once before any test. Every test relies on the shop, user, address and tokens set here.
     */
    @BeforeClass
    public static void start() throws Exception {
        // The stubs come up first, so the WeChat pay server is already answering when the e-shop
        // starts.
        StubServers.start();
        ice = Util.initialize();
        // The centre starts before the e-shop, on 10010, the port the hasten test's Ice proxy
        // connects to.
        center = AppProcess.start(SilasCenterApp.class, 10010);
        eshop = AppProcess.start(waterEShopApp.class, PORT);
        shop = shop(PAY_ACCOUNT);
        // The customer is a user of the pay account with openid "o"+U. shop() registers that same
        // openid for the shop, so WeChat orders carry it as the payer.
        user = sql("insert into t_weixin_user (nick_name, weixin_id, openid) values (?, ?, ?)", "客" + U, PAY_ACCOUNT, "o" + U);
        // Both a name and a telephone are stored; bookings copy the name into the order, as
        // customer_name is later checked against it.
        address = sql("insert into t_org_user_address (org_id, org_type, user_id, user_type, name, telephone, province, city, address, nstatus)"
                + " values (?, 1, ?, 1, '李四', ?, '广东', '深圳', '科技园2号', 0)", shop, user, "139" + U);
        token = token(user);
        // A second user under the same account, with a different openid and no address, used only
        // to be refused.
        stranger = token(sql("insert into t_weixin_user (nick_name, weixin_id, openid) values ('路人', ?, ?)", PAY_ACCOUNT, "x" + U));
    }

    /**
     * Stops the e-shop before the centre, reversing the start order, then destroys the Ice
     * communicator.
     */
    @AfterClass
    public static void stop() throws Exception {
        eshop.stopByProc();
        center.stopByProc();
        ice.destroy();
    }

    /**
     * Cash orders answer code 20001 with the order code and the payment in yuan: two bottles at
     * 1500 make 3000 stored, answered as 30.0.
     */
    @Test
    public void cashAndZeroAmountOrders() throws Exception {
        long water = product(shop, 1500), ticket = ticket(water), tips = tips("新订单");
        JSONObject cash = book(shop, "cash", line(water, 1, 2, 1));
        assertEquals(20001, cash.getIntValue("code"));
        String code = cash.getJSONObject("data").getString("code");
        assertEquals(30.0, cash.getJSONObject("data").getDoubleValue("payment"), 0);
        assertEquals(1, query("select 1 from t_shop_order where code=? and org_id=? and customer_id=? and pay_type='cash' and pay_status='NOTPAY'"
                + " and progress_status=2 and payment=3000 and customer_name='李四'", code, shop, user).size());
        assertEquals(1, query("select 1 from t_order_product where order_code=? and goods_id=? and count=2 and price=1500 and user_do_type=1", code, water).size());
        // A new cash order adds exactly one tip message under this title for the shop.
        assertEquals(tips + 1, tips("新订单"));

        // two held tickets pay for both bottles: nothing to pay, paid at once
        sql("insert into t_user_ticket (org_id, org_type, user_id, user_type, ticket_id, count) values (?, 1, ?, 1, ?, 2)", shop, user, ticket);
        // The ticket line uses goodsType 2 and buyType 2. In the water line that buyType marks
        // spending held goods, while buyType 1 buys goods, as in the water line.
        JSONObject free = book(shop, "ticket", line(water, 1, 2, 1), line(ticket, 2, 2, 2));
        assertEquals(20001, free.getIntValue("code"));
        String freeCode = free.getJSONObject("data").getString("code");
        // Two held tickets cover 2 × 1500, so the payment is 0. The covered 3000 shows up in
        // refunded_fee, and the order is marked paid with a pay time at booking.
        assertEquals(1, query("select 1 from t_shop_order where code=? and payment=0 and refunded_fee=3000 and pay_status='SUCCESS' and pay_time>0", freeCode).size());
        // Spending both held tickets removes the row rather than leaving a count of 0, and the log
        // keeps the spend with do_type 2.
        assertEquals(0, query("select 1 from t_user_ticket where ticket_id=?", ticket).size());
        assertEquals(1, query("select 1 from t_user_ticket_log where order_code=? and ticket_id=? and count=2 and do_type=2", freeCode, ticket).size());
    }

    /**
     * When the shop's pay account is also its pages account, the answer is a pay sign (code 0).
     * Otherwise it is an OAuth URL (code 10001) to learn the payer's openid under the pay account.
     */
    @Test
    public void wechatOrderAnswersPaySignOrAskForThePayer() throws Exception {
        long water = product(shop, 1500);
        JSONObject signed = book(shop, "weixin", line(water, 1, 1, 1));
        assertEquals(0, signed.getIntValue("code"));
        JSONObject sign = signed.getJSONObject("data");
        assertEquals(PAY_ACCOUNT, sign.getString("appId"));
        assertTrue(sign.getString("package").startsWith("prepay_id="));
        String outTrade = outTrade(sign.getString("orderCode"));
        // The e-shop's unified order call reaches the pay server with this order's out_trade, the
        // 1500 total, and the payer's openid.
        assertTrue(wxRequests("/pay/unifiedorder").stream().anyMatch(r -> r.contains(outTrade) && r.contains("<total_fee>1500</total_fee>")
                && r.contains("<openid>o" + U + "</openid>")));
        assertEquals(1, query("select 1 from t_shop_order where out_trade=? and pay_status='NOTPAY' and progress_status=1", outTrade).size());

        // the shop's pages are another official account than its pay account: its customer's payer openid is asked by OAuth first
        String pages = "wxmp000000000002";
        // This shop's pages account differs from its pay account. Its user is only known by the
        // pages openid "p"+U, so the e-shop has no openid for paying.
        long other = shop(pages), otherWater = product(other, 1000);
        long pageUser = sql("insert into t_weixin_user (nick_name, weixin_id, openid) values (?, ?, ?)", "页" + U, pages, "p" + U);
        sql("insert into t_org_user4weixin (org_id, org_type, weixin_id, open_id, nickname) values (?, 1, ?, ?, ?)", other, pages, "p" + U, "页" + U);
        String pageToken = token(pageUser);
        JSONObject oauth = book(pageToken, other, "weixin", line(otherWater, 1, 1, 1));
        assertEquals(10001, oauth.getIntValue("code"));
        // The order is stored before the OAuth answer. Its code is read back by shop and appid
        // because the answer carries only the URL.
        String code = (String) query("select code from t_shop_order where org_id=? and weixin_appid=?", other, pages).get(0)[0];
        String url = java.net.URLDecoder.decode(oauth.getString("data"), "UTF-8");
        // The decoded URL asks the pages account to authorize and comes back to a path naming the
        // pay account, the order code and 0.
        assertTrue(url, url.contains("appid=" + pages) && url.contains("/weixinbase/eshop/pay/" + PAY_ACCOUNT + "/" + code + "/0/oauth"));
        assertTrue(url, url.contains("snsapi_userinfo"));
        // Repeats the payment with userOpenId4pay set to the openid the pay account knows, as the
        // OAuth return would. The sign is now made by the pay account.
        JSONObject repaid = call("/" + code + "/repay", pageToken, org(other).replace("}", ",\"userOpenId4pay\":\"o" + U + "\"}"));
        assertEquals("paid again with the openid the OAuth page took", code, repaid.getJSONObject("data").getString("orderCode"));
        assertEquals("signed by the shop's pay account", PAY_ACCOUNT, repaid.getJSONObject("data").getString("appId"));
    }

    /**
     * Each refused basket answers a message and stores nothing. The tickets and coupons involved
     * are set up so that each case fails for one reason only.
     */
    @Test
    public void basketRules() throws Exception {
        long water = product(shop, 1500), ticket = ticket(water), coupon = coupon(500, 1), expired = coupon(500, -1);
        sql("insert into t_user_coupon (org_id, org_type, user_id, user_type, coupon_id, count) values (?, 1, ?, 1, ?, 1)", shop, user, expired);
        sql("insert into t_user_ticket (org_id, org_type, user_id, user_type, ticket_id, count) values (?, 1, ?, 1, ?, 1)", shop, user, ticket);
        // Order count taken before the refusals, so the check at the end covers all eleven
        // attempts.
        long before = orders(shop);
        assertEquals("请选择商品后再提交订单", book(shop, "cash").getString("msg"));
        assertEquals("商品数量错误", book(shop, "cash", line(water, 1, 0, 1)).getString("msg"));
        assertEquals("商品不存在", book(shop, "cash", line(-1, 1, 1, 1)).getString("msg"));
        // Two units of a coupon line with buyType 2 mean using two coupons in one order.
        assertEquals("每次只能使用一张优惠券", book(shop, "cash", line(water, 1, 1, 1), line(coupon, 3, 2, 2)).getString("msg"));
        // Buying tickets or coupons needs an online payment type, so "cash" is refused for these
        // lines.
        assertEquals("请使用线上支付方式购买电子票", book(shop, "cash", line(ticket, 2, 1, 1)).getString("msg"));
        assertEquals("请使用线上支付方式购买优惠券", book(shop, "cash", line(coupon, 3, 1, 1)).getString("msg"));
        // The held coupon ended a day ago, so using it is refused with a message that names the
        // coupon.
        assertEquals("券" + U + "已经过期，无法使用", book(shop, "cash", line(water, 1, 1, 1), line(expired, 3, 1, 2)).getString("msg"));
        // This coupon is valid but not held by the user, while an expired one is held, so the lack
        // of a held coupon is what gets refused.
        assertEquals("没有优惠券", book(shop, "cash", line(water, 1, 1, 1), line(coupon, 3, 1, 2)).getString("msg"));
        // One ticket is held and two are asked for.
        assertEquals("没有足够的水票", book(shop, "cash", line(water, 1, 2, 1), line(ticket, 2, 2, 2)).getString("msg"));
        // A new ticket for the same product that the user holds none of.
        assertEquals("没有该电子票", book(shop, "cash", line(water, 1, 1, 1), line(ticket(water), 2, 1, 2)).getString("msg"));
        // A token with no Redis key is refused with code -100000 before the basket is looked at.
        // The body is built inline because book() always sends the real token.
        assertEquals(-100000, call("/bookOrder", "bad", "{\"orgId\":" + shop + ",\"orgType\":1,\"addressId\":" + address + ",\"payType\":\"cash\",\"produts\":["
                + line(water, 1, 1, 1) + "]}").getIntValue("code"));
        assertEquals("refused baskets store nothing", before, orders(shop));
        // The held ticket is still there after the refused attempts, including the one that asked
        // for two.
        assertEquals(1, query("select 1 from t_user_ticket where ticket_id=? and count=1", ticket).size());
    }

    /**
     * A WeChat order moves through these steps in order: unpaid check, repay, mark paid at the pay
     * server, check, then notify. checkPay and the notify each change the order differently.
     */
    @Test
    public void repayAndCheckPay() throws Exception {
        long coupon = coupon(500, 1);
        String code = book(shop, "weixin", line(coupon, 3, 2, 1)).getJSONObject("data").getString("orderCode");
        assertEquals("未成功支付", call("/" + code + "/checkPay", token, org(shop)).getString("msg"));
        String firstTrade = outTrade(code);
        // shop(PAY_ACCOUNT) makes a new shop, so asking for repayment of this order under it finds
        // no order.
        assertEquals("another shop's order", "订单不存在", call("/" + code + "/repay", token, org(shop(PAY_ACCOUNT))).getString("msg"));
        JSONObject again = call("/" + code + "/repay", token, org(shop));
        assertEquals(0, again.getIntValue("code"));
        assertEquals(code, again.getJSONObject("data").getString("orderCode"));
        String outTrade = outTrade(code);
        // Repaying stores a new out_trade on the order, so the first trade is left behind and the
        // next notify must use the one read after repaying.
        assertTrue("each payment is a new WeChat trade", !outTrade.equals(firstTrade));

        // Marks the trade paid at the pay server and returns the notify XML it would send. The
        // notify is held back until after checkPay.
        String notify = get(WX + "/standin/pay/paid?out_trade_no=" + outTrade);
        // checkPay learns of the payment before any notify: it marks the order SUCCESS at progress
        // 2 but grants no coupons.
        assertEquals("已经成功支付", call("/" + code + "/checkPay", token, org(shop)).getString("msg"));
        assertEquals(1, query("select 1 from t_shop_order where code=? and pay_status='SUCCESS' and pay_time>0 and progress_status=2", code).size());
        assertEquals("check payment grants nothing", 0, query("select 1 from t_user_coupon where coupon_id=?", coupon).size());
        // Only the posted notify moves the order to progress 4 and grants the two bought coupons
        // to the payer.
        assertTrue(notify(notify).contains("<return_code>SUCCESS</return_code>"));
        assertEquals(1, query("select 1 from t_shop_order where code=? and progress_status=4", code).size());
        assertEquals("the notify grants the bought coupons once, to the payer", 1,
                query("select 1 from t_user_coupon where coupon_id=? and user_id=? and count=2", coupon, user).size());
        // A paid order cannot be repaid, and an order that is not the stranger's cannot be checked
        // by them.
        assertEquals("订单已经已经支付", call("/" + code + "/repay", token, org(shop)).getString("msg"));
        assertEquals("该订单不是您的订单", call("/" + code + "/checkPay", stranger, org(shop)).getString("msg"));
    }

    /**
     * One WeChat order buys one bottle, one coupon and two tickets. The notify then marks it paid,
     * grants the coupon and tickets, adds a tip, and raises the sales counts: 1, 1 and 2.
     */
    @Test
    public void payNotifyMarksPaidBuysGoodsAndCountsSales() throws Exception {
        long water = product(shop, 1500), coupon = coupon(500, 1), ticket = ticket(water);
        String code = book(shop, "weixin", line(water, 1, 1, 1), line(coupon, 3, 1, 1), line(ticket, 2, 2, 1)).getJSONObject("data").getString("orderCode");
        long tips = tips("新订单");
        String notify = get(WX + "/standin/pay/paid?out_trade_no=" + outTrade(code));
        // Replaces the start of the signature with "00", so the e-shop refuses the notify. The XML
        // declaration and all whitespace are stripped from the answer before comparing.
        assertEquals("<xml><return_code>FAIL</return_code><return_msg>签名错误</return_msg></xml>",
                notify(notify.replaceFirst("<sign><!\\[CDATA\\[\\w+", "<sign><![CDATA[00")).replaceAll("<\\?xml.*?\\?>|\\s", ""));
        assertEquals(1, query("select 1 from t_shop_order where code=? and pay_status='NOTPAY'", code).size());

        // The same notify with its signature intact is accepted after the refused one; the refusal
        // left the order NOTPAY.
        assertTrue(notify(notify).contains("<return_code>SUCCESS</return_code>"));
        assertEquals("the page's check after the notify", "已经成功支付", call("/" + code + "/checkPay", token, org(shop)).getString("msg"));
        assertEquals(1, query("select 1 from t_shop_order where code=? and pay_status='SUCCESS' and pay_time>0 and progress_status=2", code).size());
        assertEquals(1, query("select 1 from t_user_coupon where coupon_id=? and user_id=? and count=1", coupon, user).size());
        assertEquals(1, query("select 1 from t_user_ticket where ticket_id=? and user_id=? and count=2", ticket, user).size());
        assertEquals(tips + 1, tips("新订单"));
        String[] counts = {"select sales_volume from t_org_product where id=" + water, "select sales_count from t_org_coupon where id=" + coupon,
                "select sales_count from t_org_ticket where id=" + ticket};
        // Waits up to about 5 seconds (50 tries, 100 ms apart) for the ticket's sales count to
        // reach 2 before reading all three counts.
        for (int i = 0; i < 50 && !String.valueOf(query(counts[2]).get(0)[0]).equals("2"); i++) {
            Thread.sleep(100);
        }
        assertEquals("1 1 2", query(counts[0]).get(0)[0] + " " + query(counts[1]).get(0)[0] + " " + query(counts[2]).get(0)[0]);
    }

    /**
     * Each notify here is built by the pay server from explicit fields. Each one fails a different
     * lookup, and the answer XML names that failure.
     */
    @Test
    public void payNotifyRefusals() throws Exception {
        // Fields that match the main shop's pay account and the customer's openid; each notify
        // below breaks one of them.
        String known = "&appid=" + PAY_ACCOUNT + "&mch_id=1900000109&openid=o" + U;
        assertTrue(notify(get(WX + "/standin/pay/paid?out_trade_no=none" + U + "&total_fee=1" + known)).contains("不存在该订单"));
        String code = order(1, "weixin");
        // An order inserted with payment 3000 and a known out_trade. A notify for 1 on that trade
        // is refused for a mismatched amount.
        sql("update t_shop_order set out_trade=? where code=?", "OT" + code, code);
        assertTrue(notify(get(WX + "/standin/pay/paid?out_trade_no=OT" + code + "&total_fee=1" + known)).contains("订单金额不符"));
        // An out_trade and openid that match nothing. The answer asserted is the one about the
        // user, and the order above stays NOTPAY.
        assertTrue(notify(get(WX + "/standin/pay/paid?out_trade_no=nobody" + U + "&total_fee=1" + known.replace("=o" + U, "=nobody"))).contains("用户不存在"));
        assertEquals(1, query("select 1 from t_shop_order where code=? and pay_status='NOTPAY'", code).size());
    }

    /**
     * Detail lists the order's goods and its deliveries. History lists every order of the user,
     * and the no-comment list holds only orders at progress 4.
     */
    @Test
    public void followOrders() throws Exception {
        long water = product(shop, 1500);
        String code = book(shop, "cash", line(water, 1, 3, 1)).getJSONObject("data").getString("code");
        // Three deliveries for one order: nstatus 2, nstatus 3, and nstatus 0 with no courier.
        // Only the nstatus 2 one is shown in the detail.
        String shown = courierOrder(code, 2, 1L), cancelled = courierOrder(code, 3, 1L);
        courierOrder(code, 0, null);
        JSONObject detail = call("/" + code + "/detail", token, org(shop)).getJSONObject("data");
        assertEquals(code, detail.getString("code"));
        assertEquals(3, detail.getJSONArray("products").getJSONObject(0).getIntValue("count"));
        JSONArray deliveries = detail.getJSONArray("courierOrders");
        assertEquals(1, deliveries.size());
        assertEquals(shown, deliveries.getJSONObject(0).getString("code"));
        assertTrue(!deliveries.toString().contains(cancelled));
        assertEquals("该订单不是您的订单", call("/" + code + "/detail", stranger, org(shop)).getString("msg"));

        String finished = order(4, "cash");
        // pageSize 500 so the orders made in this run fit on the first page despite earlier tests'
        // orders.
        JSONArray history = call("/history", token, org(shop).replace("}", ",\"pageSize\":500}")).getJSONArray("data");
        assertTrue(find(history, code) && find(history, finished));
        JSONArray waiting = call("/nocomment/orderlist", token, org(shop).replace("}", ",\"pageSize\":500}")).getJSONArray("data");
        // The finished order (progress 4, uncommented) waits for a comment. The cash order just
        // booked does not.
        assertTrue(find(waiting, finished) && !find(waiting, code));
        assertTrue(call("/history", stranger, org(shop)).getJSONArray("data").isEmpty());
    }

    /**
     * Cancelling gives back the tickets and coupons an order spent. Cancelling a WeChat-paid order
     * refunds the trade and takes back coupons it bought.
     */
    @Test
    public void cancelReturnsUsedWealthAndRefundsWechatPay() throws Exception {
        long water = product(shop, 1500), ticket = ticket(water), coupon = coupon(500, 1);
        sql("insert into t_user_ticket (org_id, org_type, user_id, user_type, ticket_id, count) values (?, 1, ?, 1, ?, 1)", shop, user, ticket);
        sql("insert into t_user_coupon (org_id, org_type, user_id, user_type, coupon_id, count) values (?, 1, ?, 1, ?, 1)", shop, user, coupon);
        // 2 × 1500 = 3000, less one held ticket for one bottle (1500) and one 500 coupon, leaves
        // 1000, answered as 10.0.
        JSONObject cash = book(shop, "cash", line(water, 1, 2, 1), line(ticket, 2, 1, 2), line(coupon, 3, 1, 2));
        String code = cash.getJSONObject("data").getString("code");
        assertEquals(10.0, cash.getJSONObject("data").getDoubleValue("payment"), 0);
        assertEquals(0, query("select 1 from t_user_ticket where ticket_id=? union select 1 from t_user_coupon where coupon_id=?", ticket, coupon).size());
        // The cancel route is spelled "cancle" as the e-shop serves it.
        assertEquals("该订单不是您的订单，无法取消", call("/" + code + "/cancle", stranger, org(shop)).getString("msg"));
        assertEquals(0, call("/" + code + "/cancle", token, org(shop)).getIntValue("code"));
        assertEquals(1, query("select 1 from t_shop_order where code=? and progress_status=5", code).size());
        // Cancelling leaves no order line at nstatus 0.
        assertEquals(0, query("select 1 from t_order_product where order_code=? and nstatus=0", code).size());
        // The coupon's return is awaited up to about 5 seconds, while the ticket is checked at
        // once afterwards.
        waitFor("select 1 from t_user_coupon where coupon_id=? and count=1", coupon);
        assertEquals(1, query("select 1 from t_user_ticket where ticket_id=? and count=1", ticket).size());
        assertEquals("您订单已经取消", call("/" + code + "/cancle", token, org(shop)).getString("msg"));
        // Orders inserted at progress 4 and 3 are refused with different messages; the first
        // cancel left this order at progress 5, which is refused too.
        assertEquals("您订单已经完成，无法取消", call("/" + order(4, "cash") + "/cancle", token, org(shop)).getString("msg"));
        assertEquals("订单已经在派送，无法取消", call("/" + order(3, "cash") + "/cancle", token, org(shop)).getString("msg"));

        long bought = coupon(500, 1);
        // 1500 for the bottle plus 500 for the coupon, so the refund sent for the trade is 2000.
        String paid = book(shop, "weixin", line(water, 1, 1, 1), line(bought, 3, 1, 1)).getJSONObject("data").getString("orderCode");
        String outTrade = outTrade(paid);
        notify(get(WX + "/standin/pay/paid?out_trade_no=" + outTrade));
        assertEquals(1, query("select 1 from t_user_coupon where coupon_id=? and count=1", bought).size());
        assertEquals("退款成功", call("/" + paid + "/cancle", token, org(shop)).getString("msg"));
        assertTrue(wxRequests("/secapi/pay/refund").stream().anyMatch(r -> r.contains(outTrade) && r.contains("<refund_fee><![CDATA[2000]]>")));
        assertEquals(1, query("select 1 from t_shop_order where code=? and progress_status=5 and pay_status='REFUND'", paid).size());
        // Waits for the coupon log entry with do_type 1 and nstatus 2. Afterwards the coupon
        // bought by the refunded order is gone from the user's holdings.
        waitFor("select 1 from t_user_coupon_log where coupon_id=? and do_type=1 and nstatus=2", bought);
        assertEquals("the bought coupon is taken back", 0, query("select 1 from t_user_coupon where coupon_id=?", bought).size());
    }

    /**
     * A finished order can be rated once, only by its customer. The answer echoes the score and
     * the user's nick name.
     */
    @Test
    public void rateOnce() throws Exception {
        String code = order(4, "cash");
        JSONObject rated = call("/" + code + "/comment", token, "{\"orgType\":1,\"score\":5,\"comment\":\"很快\",\"labels\":\"准时\"}");
        assertEquals(5, rated.getJSONObject("data").getIntValue("score"));
        assertEquals("客" + U, rated.getJSONObject("data").getString("userName"));
        assertEquals(1, query("select 1 from t_order_comment where order_code=? and user_id=? and score=5 and comment='很快' and labels='准时'", code, user).size());
        assertEquals(1, query("select 1 from t_shop_order where code=? and is_comment=1 and comment_time>0", code).size());
        assertEquals("订单已经评论", call("/" + code + "/comment", token, "{\"orgType\":1,\"score\":1}").getString("msg"));
        // A fresh finished order of the customer, rated by the stranger.
        assertEquals("您无权对该订单评价", call("/" + order(4, "cash") + "/comment", stranger, "{\"orgType\":1,\"score\":1}").getString("msg"));
        assertEquals("订单不存在", call("/none" + U + "/comment", token, "{\"orgType\":1,\"score\":1}").getString("msg"));
    }

    /**
     * The first hasten logs it, adds a tip and pushes the log id to the centre for the order's
     * courier; a repeat only answers.
     */
    @Test
    public void hastenLogsTellsTheCentreAndOnlyAcknowledgesARepeat() throws Exception {
        String code = order(3, "cash");
        // A courier assigned to the order through a delivery at nstatus 2, so the centre's alerts
        // can be looked up by courier id.
        long courier = sql("insert into t_courier_user (org_id, org_type, user_name, mobile, is_work, work_state) values (?, 1, '张三', ?, 0, 0)", shop, "138" + U);
        courierOrder(code, 2, courier);
        long tips = tips("催单");
        String body = "{\"orgId\":" + shop + ",\"orgType\":1,\"level\":1,\"desc\":\"快点\"}";
        assertEquals("我们立即联系快递员，请耐心等待", call("/hasten/" + code + "/faster", token, body).getString("msg"));
        List<Object[]> logs = query("select id from t_kf_hasten_order_log where order_code=? and user_id=? and level=1 and desc1='快点'", code, user);
        assertEquals(1, logs.size());
        assertEquals(tips + 1, tips("催单"));
        long log = ((Number) logs.get(0)[0]).longValue();
        // Asks the centre over Ice on the port it was started on, not through the e-shop.
        ZerocCenterRPCPrx centre = ZerocCenterRPCPrx.checkedCast(ice.stringToProxy("silasCenterEntity:tcp -h 127.0.0.1 -p 10010"));
        boolean told = false;
        // Polls up to 50 times, with the 100 ms sleep in the loop's update, until the centre's
        // last hasten log ids for the courier include this log.
        for (int i = 0; i < 50 && !told; i++, Thread.sleep(100)) {
            long[] last = centre.getLastHastenlog(courier);
            told = last != null && Arrays.stream(last).anyMatch(id -> id == log);
        }
        assertTrue("the courier's hasten alerts hold it", told);
        assertEquals("催单已经收到", call("/hasten/" + code + "/faster", token, body).getString("msg"));
        // The repeat wrote no second log row.
        assertEquals(1, query("select 1 from t_kf_hasten_order_log where order_code=?", code).size());
    }

    /**
     * The review page answers 307. It sends a known delivery code to the comment page with that
     * code, and an unknown code to the error page.
     */
    @Test
    public void reviewPageRedirect() throws Exception {
        String courierCode = courierOrder(order(4, "cash"), 1, 1L);
        // Sent without following redirects, which is the HttpClient default, so the 307 and its
        // Location header stay visible.
        HttpResponse<String> page = http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + PORT + "/eshop/wechat/" + courierCode + "/comment")).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(307, page.statusCode());
        assertEquals("http://127.0.0.1/h5/eshop/courierorder/comment.html?code=" + courierCode, page.headers().firstValue("Location").get());
        HttpResponse<String> none = http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + PORT + "/eshop/wechat/none" + U + "/comment")).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(307, none.statusCode());
        assertEquals("http://127.0.0.1/h5/common/error.html", none.headers().firstValue("Location").get());
    }

    /** A shop whose pages are the official account given and whose pay account is 002's, with this test's customer as its user. */
    private static long shop(String pagesAccount) throws Exception {
        long id = sql("insert into t_shop_info (name, eshop_weixin_id, pay_weixin_id, org_id, org_type, province, city, telephone)"
                + " values (?, ?, ?, 1, 2, '广东', '深圳', '0755')", "店" + U, pagesAccount, PAY_ACCOUNT);
        sql("insert into t_org_user4weixin (org_id, org_type, weixin_id, open_id, nickname) values (?, 1, ?, ?, ?)", id, PAY_ACCOUNT, "o" + U, "客" + U);
        return id;
    }

    /** A product taken from the shop by its own couriers. */
    private static long product(long shop, long price) throws Exception {
        // pickup_way 2 with the shop id as pickup address, and courier_price 0, so bookings of
        // this product add nothing for delivery.
        return sql("insert into t_org_product (org_id, org_type, name, price, pickup_way, pickup_address, express_way, courier_price, nstatus)"
                + " values (?, 1, ?, ?, 2, ?, 1, 0, 0)", shop, "水" + U, price, shop);
    }

    /**
     * A ticket for the given product, priced 1500 and valid from a day ago to a day ahead, in the
     * shop of the class.
     */
    private static long ticket(long product) throws Exception {
        long now = System.currentTimeMillis();
        return sql("insert into t_org_ticket (org_id, org_type, name, goods_id, goods_type, price, start_time, end_time) values (?, 1, ?, ?, 1, 1500, ?, ?)",
                shop, "水票" + U, product, now - 86_400_000L, now + 86_400_000L);
    }

    /** A coupon valid today (days 1) or that ended yesterday (days -1). */
    private static long coupon(long money, int days) throws Exception {
        long now = System.currentTimeMillis();
        return sql("insert into t_org_coupon (org_id, org_type, name, money, start_time, end_time, nstatus) values (?, 1, ?, ?, ?, ?, 0)",
                shop, "券" + U, money, now - 2 * 86_400_000L, now + days * 86_400_000L);
    }

    /** A shop order of the customer's already at the progress given. */
    private static String order(int progress, String payType) throws Exception {
        // Code is "EO", U, "-" and the next serial. Payment is 3000, unpaid, with the customer's
        // openid under the pay account.
        String code = "EO" + U + "-" + ++serial;
        sql("insert into t_shop_order (code, org_id, customer_id, customer_type, openid, weixin_appid, pay_type, pay_status, payment, progress_status,"
                + " nstatus, is_comment, create_time) values (?, ?, ?, 1, ?, ?, ?, 'NOTPAY', 3000, ?, 0, 0, ?)",
                code, shop, user, "o" + U, PAY_ACCOUNT, payType, progress, System.currentTimeMillis());
        return code;
    }

    /**
     * A delivery of an order in the shop of the class. The courier may be null, as in the
     * unassigned delivery of followOrders.
     */
    private static String courierOrder(String order, int nstatus, Long courier) throws Exception {
        String code = "CO" + U + "-" + ++serial;
        sql("insert into t_courier_order (code, org_id, org_type, order_code, courier_id, nstatus, create_time) values (?, ?, 1, ?, ?, ?, ?)",
                code, shop, order, courier, nstatus, System.currentTimeMillis());
        return code;
    }

    /** A WeChat user's token, as 005 keeps it once the user is through OAuth. */
    private static String token(long user) {
        // The key is the prefix followed by the returned token, holding the user id for 3600
        // seconds.
        try (Jedis redis = new Jedis("127.0.0.1", 6379)) {
            redis.setex("rel.v1.0_weixin_user_token_t" + user + U, 3600, String.valueOf(user));
        }
        return "t" + user + U;
    }

    /**
     * One basket line as JSON. The tests pass goodsType 1 for products, 2 for tickets and 3 for
     * coupons.
     */
    private static String line(long goods, int type, int count, int buyType) {
        return String.format("{\"goodsId\":%d,\"goodsType\":%d,\"count\":%d,\"buyType\":%d}", goods, type, count, buyType);
    }

    private static JSONObject book(long shop, String payType, String... lines) throws Exception {
        return book(token, shop, payType, lines);
    }

    /**
     * Every booking sends the customer's address, whatever token is used.
     */
    private static JSONObject book(String token, long shop, String payType, String... lines) throws Exception {
        return call("/bookOrder", token, String.format("{\"orgId\":%d,\"orgType\":1,\"addressId\":%d,\"payType\":\"%s\",\"produts\":[%s]}",
                shop, address, payType, String.join(",", lines)));
    }

    private static String org(long shop) {
        return "{\"orgId\":" + shop + ",\"orgType\":1}";
    }

    /**
     * Read after each booking or repay, since repaying stores a new out_trade.
     */
    private static String outTrade(String code) throws Exception {
        return (String) query("select out_trade from t_shop_order where code=?", code).get(0)[0];
    }

    private static long orders(long shop) throws Exception {
        return ((Number) query("select count(*) from t_shop_order where org_id=?", shop).get(0)[0]).longValue();
    }

    private static long tips(String title) throws Exception {
        return ((Number) query("select count(*) from t_tip_msg where org_id=? and org_type=1 and title=?", shop, title).get(0)[0]).longValue();
    }

    private static boolean find(JSONArray orders, String code) {
        return orders.stream().anyMatch(o -> code.equals(((JSONObject) o).getString("code")));
    }

    /**
     * Polls up to about 5 seconds for a row. It then requires exactly one, and the SQL text serves
     * as the failure message.
     */
    private static void waitFor(String sql, Object... args) throws Exception {
        for (int i = 0; i < 50 && query(sql, args).isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(sql, 1, query(sql, args).size());
    }

    /**
     * The bodies of the requests the pay server received on this path, parsed as a JSON array of
     * strings.
     */
    private static List<String> wxRequests(String path) throws Exception {
        return JSONArray.parseArray(get(WX + "/standin/requests?path=" + path), String.class);
    }

    private static String get(String url) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /** Posts a pay notify to the e-shop as WeChat Pay does; the XML it answers. */
    private static String notify(String xml) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + PORT + "/eshop/weixin/pay/shop/callback_notify"))
                .header("Content-Type", "text/xml").POST(HttpRequest.BodyPublishers.ofString(xml)).build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /** Calls an order route as the shop pages do: JSON body, the user's token in Authorization. */
    private static JSONObject call(String path, String token, String body) throws Exception {
        HttpResponse<String> response = http.send(HttpRequest.newBuilder(URI.create(ORDERS + path)).header("Content-Type", "application/json")
                .header("Authorization", token).POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
        // Business failures still answer HTTP 200 with a code and msg in the JSON. Any other
        // status fails the test, with the body as the message.
        assertEquals(response.body(), 200, response.statusCode());
        return JSONObject.parseObject(response.body());
    }
}
