/*
 * Drives the running e-shop process end to end over HTTP, then checks both the JSON replies and
 * the database rows the routes leave behind. The class setup starts the app once and inserts one
 * company, a near shop and a far shop, and one user with a Redis token; every test shares these
 * rows. Each test then adds its own goods, grants or addresses through the small insert helpers
 * below. Every request goes through call, which fails on any status other than 200, so errors show
 * up only as code and msg in the body. Names carry the per-run suffix U, so rows left by earlier
 * runs do not match the assertions.
 */
package com.obbedex.business.eshop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.my.test.AppProcess;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;

import static com.my.test.AppProcess.query;
import static com.my.test.AppProcess.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The e-shop run as its README command runs it, called over HTTP as the WeChat shop pages call it: the user's token
 * (in Redis, as the WeChat backend's login leaves it) in Authorization, the shop in header EshopId where a route reads
 * it. None of these routes calls the centre, so it is not started.
 */
public class ShopCatalogueTest {
    private static final int PORT = 18020;
    /**
     * Per-run suffix of eight digits, built from the last eight decimal digits of nanoTime and
     * zero-padded, so a remainder of 4321 gives "00004321". Names, telephones, openids and tokens
     * append it, which keeps lookups by name such as the search for "水" + U from matching rows of
     * other runs.
     */
    private static final String U = String.format("%08d", System.nanoTime() % 100_000_000L);
    private static final HttpClient http = HttpClient.newHttpClient();
    private static AppProcess eshop;
    /**
     * Ids returned by sql when start inserts the rows; all tests read them and none reassign them.
     */
    private static long corp, shop, farShop, user;
    private static String token;
    /**
     * Shared counter, pre-incremented by both user and token, so each openid and each token within
     * a run gets its own number.
     */
    private static int serial;

    /**
     * Runs once before any test, so every test assumes the app is up and the shared rows exist.
     */
    @BeforeClass
    public static void start() throws Exception {
        // a start that cannot open its port fails, instead of running on without its REST server
        try (ServerSocket taken = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"))) {
            // The port is already held by the socket above, so this start has to throw. If it
            // returns instead, the process is stopped and fail raises an AssertionError, which the
            // IllegalStateException catch below does not swallow.
            AppProcess.start(waterEShopApp.class, PORT).stopByProc();
            fail("the e-shop ran on without its REST server");
        } catch (IllegalStateException exited) {
            // The check reads the exception message and requires "did not start", so a start that
            // dies for some other reason still fails the test.
            assertTrue(exited.getMessage(), exited.getMessage().contains("did not start"));
        }
        // The try-with-resources has closed the blocking socket by this point, so the real start
        // can bind the port.
        eshop = AppProcess.start(waterEShopApp.class, PORT);
        corp = sql("insert into t_corp_info (name, lat, lng) values (?, 22540000, 113950000)", "公司" + U);
        // The shop's org_type 2 with org_id corp puts it under the company. It sits 0.001 degree
        // north and east of the company's point.
        shop = sql("insert into t_shop_info (name, org_id, org_type, lat, lng) values (?, ?, 2, 22541000, 113951000)", "近店" + U, corp);
        // The far shop lies 0.1 degree of latitude north of the company, about 11 km away, which
        // keeps it outside both the 1000 radius and the default radius used in the near-shop test.
        farShop = sql("insert into t_shop_info (name, org_id, org_type, lat, lng) values (?, ?, 2, 22640000, 113950000)", "远店" + U, corp);
        user = user("小明");
        token = token(user);
    }

    @AfterClass
    public static void stop() throws Exception {
        eshop.stopByProc();
    }

    @Test
    public void catalogueByGroupGroupPageDetailsAndSearch() throws Exception {
        long me = user("小红"), product = product(0), coupon = coupon(), ticket = ticket(product);
        long group = group(0, product, 1, coupon, 3, ticket, 2);
        String org = "\"orgId\":" + shop + ",\"orgType\":1";
        // find matches on "category"; when that field is an object, find compares its id, which is
        // how the group id locates the group entry. The key "produts" is read exactly as the reply
        // spells it.
        JSONArray goods = find(call("POST", "/org/product/product", token(me), "{" + org + "}").getJSONArray("data"), "category", group)
                .getJSONArray("produts");
        // List.toString separates items with ", ", and the spaces are removed so the result
        // compares with "[1,3,2]".
        assertEquals("[1,3,2]", goods.stream().map(g -> ((JSONObject) g).getInteger("goodsType")).toList().toString().replace(" ", ""));
        // Money is stored in cents, so price 1500 is returned as 15.0.
        assertEquals(15.0, goods.getJSONObject(0).getDoubleValue("price"), 0);
        // 15 is viewsales_count 10 plus sales_volume 5 from product.
        assertEquals(15, goods.getJSONObject(0).getIntValue("salesCount"));
        // The coupon's money of 500 cents shows as a price of 5.0.
        assertEquals(5.0, goods.getJSONObject(1).getDoubleValue("price"), 0);
        // The ticket's price of 2000 cents shows as 20.0.
        assertEquals(20.0, goods.getJSONObject(2).getDoubleValue("price"), 0);
        // waitFor polls for up to about five seconds, so the row may be written after the reply
        // has already come back.
        assertTrue("the user's record at the shop is kept", waitFor(() -> !query("select 1 from t_org_user4weixin where org_id=? and org_type=1"
                + " and open_id=(select openid from t_weixin_user where id=?) and nickname='小红'", shop, me).isEmpty()));

        // count is the group's total of three goods, while data holds only the pageSize of two.
        JSONObject page = call("POST", "/org/product/group/product", token, "{" + org + ",\"group\":" + group + ",\"pageSize\":2}");
        assertEquals(3, page.getIntValue("count"));
        assertEquals(2, page.getJSONArray("data").size());
        String detail = "/org/product/group/product/detail";
        // The detail route picks the table from goodsType, so the same goodsId field reads a
        // product, coupon or ticket.
        assertEquals(15.0, call("POST", detail, token, "{" + org + ",\"goodsType\":1,\"goodsId\":" + product + "}").getJSONObject("data").getDoubleValue("price"), 0);
        JSONObject couponDetail = call("POST", detail, token, "{" + org + ",\"goodsType\":3,\"goodsId\":" + coupon + "}").getJSONObject("data");
        assertEquals(5.0, couponDetail.getDoubleValue("money"), 0);
        assertEquals("the coupon's detail is a coupon", 3, couponDetail.getIntValue("goodsType"));
        // perunit comes through unchanged from the '桶' value that ticket inserts.
        assertEquals("桶", call("POST", detail, token, "{" + org + ",\"goodsType\":2,\"goodsId\":" + ticket + "}").getJSONObject("data").getString("perunit"));
        // The search text "水" + U is contained in the product name "桶装水" + U. It is not contained
        // in the coupon name "券" + U or the ticket name "票" + U.
        JSONArray found = call("POST", "/org/product/search", token, "{" + org + ",\"search\":\"水" + U + "\"}").getJSONArray("data");
        assertEquals(1, found.size());
        assertEquals(product, found.getJSONObject(0).getLongValue("id"));
    }

    @Test
    public void shopAndCompanyDetailAndShopsNearAPoint() throws Exception {
        // This shop-detail route takes the shop id in the path and reads no request body.
        JSONObject detail = call("GET", "/shop/" + shop + "/detail", token, null).getJSONObject("data");
        assertEquals("近店" + U, detail.getString("name"));
        assertEquals(corp, detail.getLongValue("orgId"));

        // No token is sent, so this route is called without a login. The query point is the
        // company's point; the shop's offset of 0.001 degree in both directions gives about 111 m
        // north and 103 m east, roughly 152 m in all, which sits inside the radius of 1000.
        JSONArray near = call("POST", "/shop/shop/near", null, "{\"corpId\":" + corp + ",\"lat\":22.54,\"lng\":113.95,\"radius\":1000}").getJSONArray("data");
        assertEquals(1, near.size());
        assertEquals(shop, near.getJSONObject(0).getLongValue("id"));
        assertEquals(152, near.getJSONObject(0).getDoubleValue("distance"), 1);
        String account = "acc" + U;
        sql("insert into t_weixin_account (weixin_id, org_id, org_type, nstatus) values (?, ?, 2, 1)", account, corp);
        // No radius is sent here, so the default radius applies. The near shop at about 152 m is
        // inside it and the far shop at about 11 km is not.
        JSONArray byAccount = call("POST", "/shop/shop/near", null, "{\"weixin_id\":\"" + account + "\",\"lat\":22.54,\"lng\":113.95}").getJSONArray("data");
        assertEquals("within the default 5 km", 1, byAccount.size());
        // An account that belongs to the shop itself (org_type 1) rather than to the company.
        sql("insert into t_weixin_account (weixin_id, org_id, org_type, nstatus) values (?, ?, 1, 1)", "acs" + U, shop);
        JSONArray byShopAccount = call("POST", "/shop/shop/near", null, "{\"weixin_id\":\"acs" + U + "\",\"lat\":22.54,\"lng\":113.95}").getJSONArray("data");
        assertEquals("a shop's account: that shop", shop, byShopAccount.getJSONObject(0).getLongValue("id"));
        // Even a wide radius returns nothing when the point is left out.
        assertTrue("no point, no shop", call("POST", "/shop/shop/near", null, "{\"corpId\":" + corp + ",\"radius\":50000}").getJSONArray("data").isEmpty());

        assertEquals("公司" + U, call("GET", "/corp/" + corp + "/detail", token, null).getJSONObject("data").getString("name"));
        // shop * 1000 is used as an id no row has, for both the company and the shop lookup.
        assertEquals("企业不存在", call("GET", "/corp/" + shop * 1000 + "/detail", token, null).getString("msg"));
        assertEquals("门店不存在", call("GET", "/shop/" + shop * 1000 + "/detail", token, null).getString("msg"));
    }

    @Test
    public void deliveryAddresses() throws Exception {
        // Template with two slots. The first %s is the street address; the second either stays
        // empty or adds an id field, which makes the same route update the row instead of adding
        // one.
        String body = "{\"name\":\"李四\",\"telephone\":\"138" + U + "\",\"province\":\"广东\",\"city\":\"深圳\",\"address\":\"%s\",\"lat\":22.5,\"lng\":113.9%s}";
        JSONObject added = call("POST", "/user/address/customer/address", token, String.format(body, "科技园1号", ""), "EshopId", "" + shop).getJSONObject("data");
        long address = added.getLongValue("id");
        // Checks the stored row: lat 22.5 is scaled to 22500000, user_type 1 is the logged-in
        // user, nstatus 0 is active, and a create time is set.
        assertEquals(1, query("select 1 from t_org_user_address where id=? and org_id=" + shop + " and user_id=? and user_type=1 and lat=22500000 and nstatus=0 and create_time>0", address, user).size());
        // Saving an address also creates a telephone user of the shop for the number given.
        assertEquals("the telephone user of the shop", 1, query("select 1 from t_org_user4telephone where telephone=? and org_id=?", "138" + U, shop).size());
        call("POST", "/user/address/customer/address", token, String.format(body, "科技园2号", ",\"id\":" + address), "EshopId", "" + shop);
        assertEquals(1, query("select 1 from t_org_user_address where id=? and address='科技园2号' and city='深圳' and nstatus=0", address).size());
        // The identical save is repeated to show that the user_type 2 copy kept for the telephone
        // user is updated, not inserted again.
        call("POST", "/user/address/customer/address", token, String.format(body, "科技园2号", ",\"id\":" + address), "EshopId", "" + shop);
        assertEquals("saved again, the telephone user's copy is not doubled", 1,
                query("select 1 from t_org_user_address where org_id=? and user_type=2 and telephone=? and address='科技园2号'", shop, "138" + U).size());

        String list = "{\"orgId\":" + shop + ",\"orgType\":1}";
        assertEquals("科技园2号", find(call("POST", "/user/address/customer", token, list).getJSONArray("data"), "id", address).getString("address"));
        sql("insert into t_org_user_address (org_id, org_type, user_id, user_type, name, nstatus) values (?, 1, ?, 1, '别处', 0)", farShop, user);
        assertEquals("a page holds this shop's addresses, not the newer one elsewhere", address,
                call("POST", "/user/address/customer", token, list.replace("}", ",\"pageSize\":1}")).getJSONArray("data").getJSONObject(0).getLongValue("id"));
        assertEquals("李四", call("GET", "/user/address/customer/" + address + "/address", token, null).getJSONObject("data").getString("name"));
        // The default route answers with the updated address, whose isDefault is now 1.
        assertEquals(1, call("POST", "/user/address/" + address + "/default", token, null).getJSONObject("data").getIntValue("isDefault"));

        String bound = "{\"AddressId\":" + address + "}";
        // Before any binding, asking for the bound shop answers code -100.
        assertEquals(-100, call("POST", "/user/address/bindedShop/get", token, bound).getIntValue("code"));
        assertEquals(0, call("POST", "/user/address/useraddress/bind/shop", token, "{\"AddressId\":" + address + ",\"orgId\":" + shop + ",\"orgType\":1}").getIntValue("code"));
        assertEquals(shop, call("POST", "/user/address/bindedShop/get", token, bound).getJSONObject("data").getLongValue("id"));

        // The delete route puts the address under "result", not "data".
        assertEquals(address, call("POST", "/user/address/" + address + "/delete", token, null).getJSONObject("result").getLongValue("id"));
        // Deleting is a soft delete: the row stays in the table with nstatus -1.
        assertEquals(1, query("select 1 from t_org_user_address where id=? and nstatus=-1", address).size());
        // Once deleted, the address no longer appears in the list.
        assertNull(find(call("POST", "/user/address/customer", token, list).getJSONArray("data"), "id", address));
    }

    @Test
    public void wechatUserProfileAndShopBinding() throws Exception {
        // A separate user, so the profile changes do not affect the shared user that other tests
        // read.
        String me = token(user("阿强"));
        JSONObject updated = call("PUT", "/user/wechat/update", me, "{\"username\":\"强哥\",\"headimage\":\"http://img/q.png\"}").getJSONObject("data");
        assertEquals("强哥", updated.getString("nickName"));
        JSONObject account = call("GET", "/user/wechat/account", me, null).getJSONObject("data");
        assertEquals("http://img/q.png", account.getString("headimgurl"));
        assertEquals(1, query("select 1 from t_weixin_user where id=? and nick_name='强哥'", account.getLongValue("id")).size());

        assertEquals(0, call("POST", "/user/wechat/bind/shop", me, "{\"orgId\":" + shop + ",\"orgType\":1}").getIntValue("code"));
        // The user is bound to a second shop straight after the first.
        assertEquals(0, call("POST", "/user/wechat/bind/shop", me, "{\"orgId\":" + farShop + ",\"orgType\":1}").getIntValue("code"));
        String openid = account.getString("openid");
        // group_concat joins the org_id of every binding row into one string; a result of only
        // farShop shows the first binding was replaced, not kept beside it.
        assertEquals("binding again replaces the binding", String.valueOf(farShop),
                query("select group_concat(org_id) from t_bind_org_user4wechat where open_id=?", openid).get(0)[0]);
        assertEquals(2, query("select 1 from t_org_user4weixin where open_id=? and nickname='强哥' and org_id in (?, ?)", openid, shop, farShop).size());
    }

    @Test
    public void couponsClaimableClaimedAndHeld() throws Exception {
        // The grant is made with from set to null, meaning it comes from the shop rather than
        // another user.
        long coupon = coupon(), grant = grant("coupon", coupon, user, 2, null);
        String org = "\"orgId\":" + shop + ",\"orgType\":1";
        JSONObject claimable = find(call("POST", "/coupon/user/check/pickup", token, "{" + org + "}").getJSONArray("data"), "id", grant);
        // When from is null, the giver's name shown is the shop's name.
        assertEquals("近店" + U, claimable.getString("doUserName"));
        // couponMoney is returned in cents (500), unlike price in the catalogue, which is returned
        // in yuan.
        assertEquals(500, claimable.getIntValue("couponMoney"));
        // The claimed count equals the granted count of 2.
        assertEquals(2, call("POST", "/coupon/user/pickup/coupons", token, "{" + org + ",\"logId\":" + grant + "}").getJSONObject("data").getIntValue("count"));
        JSONObject held = find(call("POST", "/coupon/user/getCoupons", token, "{" + org + "}").getJSONArray("data"), "couponId", coupon);
        assertEquals("券" + U, held.getString("couponName"));
        assertEquals(2, held.getIntValue("count"));
        // Claiming the same grant a second time gives code -11111 and the "nothing to claim"
        // message.
        JSONObject again = call("POST", "/coupon/user/pickup/coupons", token, "{" + org + ",\"logId\":" + grant + "}");
        assertEquals(-11111, again.getIntValue("code"));
        assertEquals("没有可领取的优惠券", again.getString("msg"));
    }

    @Test
    public void ticketsClaimableClaimedAndHeld() throws Exception {
        // The ticket follows the same grant, claim and held flow as the coupon test, this time
        // with a count of 3.
        long ticket = ticket(product(0)), grant = grant("ticket", ticket, user, 3, null);
        String org = "\"orgId\":" + shop + ",\"orgType\":1";
        assertEquals("近店" + U, find(call("POST", "/ticket/user/check/pickup", token, "{" + org + "}").getJSONArray("data"), "id", grant).getString("doUserName"));
        assertEquals(3, call("POST", "/ticket/user/pickup/tickets", token, "{" + org + ",\"logId\":" + grant + "}").getJSONObject("data").getIntValue("count"));
        JSONObject held = find(call("POST", "/ticket/user/getTickets", token, "{" + org + "}").getJSONArray("data"), "ticketId", ticket);
        assertEquals("票" + U, held.getString("ticketName"));
        assertEquals(3, held.getIntValue("count"));
        // A second claim of the same grant is refused, like the coupon case.
        assertEquals("没有可领取的电子票", call("POST", "/ticket/user/pickup/tickets", token, "{" + org + ",\"logId\":" + grant + "}").getString("msg"));
    }

    @Test
    public void feedbackIsStoredWithItsImages() throws Exception {
        JSONObject sent = call("POST", "/msg/user/useradvice", token, "{\"orgId\":" + shop + ",\"orgType\":1,\"msg\":\" 水很好 \",\"contact\":\"138" + U
                + "\",\"imgurl1\":\"http://img/1\",\"imgurl2\":\"http://img/2\",\"imgurl3\":\"http://img/3\"}");
        assertEquals("感谢您的建议", sent.getString("msg"));
        // The three image URLs are stored in columns named img_ur1 to img_ur3.
        assertEquals(1, query("select 1 from t_kf_user_advice_msg where id=? and user_id=? and user_type=1 and msg='水很好' and img_ur1='http://img/1'"
                + " and img_ur2='http://img/2' and img_ur3='http://img/3'", sent.getJSONObject("data").getLongValue("id"), user).size());
        // Leaving out contact gets its own message, which is checked before the generic parameter
        // error.
        assertEquals("联系方式不能为空", call("POST", "/msg/user/useradvice", token, "{\"orgId\":" + shop + ",\"orgType\":1,\"msg\":\"x\"}").getString("msg"));
        // A msg made only of spaces is refused as a parameter error.
        assertEquals("请求参数错误", call("POST", "/msg/user/useradvice", token, "{\"orgId\":" + shop + ",\"orgType\":1,\"msg\":\" \",\"contact\":\"1\"}").getString("msg"));
        // The body is cut off mid-JSON, and the route answers with its failure message instead of
        // the thanks.
        assertEquals("a body that is no JSON is not thanked for", "提交建议失败", call("POST", "/msg/user/useradvice", token, "{\"orgId\":").getString("msg"));
    }

    @Test
    public void badTokensAreRefusedWithEachRoutesCode() throws Exception {
        // One body carries the fields of every POST route below, so the bad token is the only
        // thing wrong in each request.
        String org = "{\"orgId\":" + shop + ",\"orgType\":1,\"group\":1,\"goodsType\":1,\"search\":\"水\"}";
        // Each entry is method, path and expected code separated by single spaces. The codes
        // differ from route to route, and the test pins each one as the route returns it.
        String[] routes = {"POST /org/product/product -100000", "POST /org/product/group/product -100000", "POST /org/product/group/product/detail -1",
            "POST /org/product/search -1", "GET /shop/1/detail 4001", "GET /corp/1/detail 4001", "POST /user/address/customer -100000",
            "GET /user/address/customer/1/address -1", "POST /user/address/1/delete -1", "POST /user/address/1/default -100000",
            "POST /user/address/useraddress/bind/shop -1", "POST /user/address/bindedShop/get -1", "GET /user/wechat/account -100000",
            "POST /user/wechat/bind/shop -1", "POST /coupon/user/getCoupons -100000", "POST /coupon/user/pickup/coupons -100000",
            "POST /coupon/user/check/pickup -100000", "POST /ticket/user/getTickets -100000", "POST /ticket/user/pickup/tickets -100000",
            "POST /ticket/user/check/pickup -100000", "POST /msg/user/useradvice -100000"};
        for (String route : routes) {
            String[] r = route.split(" ");
            // Only POST sends the body; for GET the body is null and call sends no body at all.
            assertEquals(route, Integer.parseInt(r[2]), call(r[0], r[1], "bad", r[0].equals("POST") ? org : null).getIntValue("code"));
        }
        assertEquals(-100000, call("PUT", "/user/wechat/update", "bad", "{\"username\":\"x\"}").getIntValue("code"));
        // This route also needs its EshopId header, so the header is set here; that way only the
        // token is bad.
        assertEquals(-1, call("POST", "/user/address/customer/address", "bad", "{\"name\":\"x\",\"telephone\":\"1\",\"lat\":1,\"lng\":1}", "EshopId", "1").getIntValue("code"));
    }

    @Test
    public void customerClassPricesHiddenGoodsAndUnknownOrgs() throws Exception {
        // hidden has nstatus 1, which product treats as not on sale.
        long wholesaler = user("批发商"), product = product(0), hidden = product(1);
        // closedGroup has nstatus 1 and holds the on-sale product, so only the group's own status
        // can keep it out of the list.
        long group = group(0, product, 1, hidden, 1), closedGroup = group(1, product, 1);
        // consumer_type 1 on the user's record at the shop is what makes the route use sales_price
        // (1200, shown as 12.0) instead of price.
        sql("insert into t_org_user4weixin (org_id, org_type, weixin_id, open_id, consumer_type) select ?, 1, weixin_id, openid, 1 from t_weixin_user where id=?", shop, wholesaler);
        String org = "\"orgId\":" + shop + ",\"orgType\":1";
        JSONArray groups = call("POST", "/org/product/product", token(wholesaler), "{" + org + "}").getJSONArray("data");
        assertNull("closed groups are not shown", find(groups, "category", closedGroup));
        JSONArray goods = find(groups, "category", group).getJSONArray("produts");
        assertEquals("hidden products are not shown", 1, goods.size());
        assertEquals("the wholesale price", 12.0, goods.getJSONObject(0).getDoubleValue("price"), 0);
        String detail = "/org/product/group/product/detail";
        assertEquals(12.0, call("POST", detail, token(wholesaler), "{" + org + ",\"goodsType\":1,\"goodsId\":" + product + "}").getJSONObject("data").getDoubleValue("price"), 0);
        // A hidden product reads as missing through the detail route, even for an ordinary user.
        assertEquals("产品不存在", call("POST", detail, token, "{" + org + ",\"goodsType\":1,\"goodsId\":" + hidden + "}").getString("msg"));
        assertEquals("门店不存在", call("POST", "/org/product/product", token, "{\"orgId\":" + shop * 1000 + ",\"orgType\":1}").getString("msg"));
        assertEquals("企业不存在", call("POST", "/org/product/search", token, "{\"orgId\":" + shop * 1000 + ",\"orgType\":2,\"search\":\"水\"}").getString("msg"));
        assertEquals("不支持该实体", call("POST", "/org/product/group/product", token, "{\"orgId\":" + shop + ",\"orgType\":3,\"group\":" + group + "}").getString("msg"));
    }

    @Test
    public void addressesAreTheUsersOwnAndOfTheShopOrItsCompany() throws Exception {
        // Four addresses of the same user: one at the shop's company, one at another shop, and two
        // at the shop itself.
        long ofCompany = address(user, corp, 2), ofOtherShop = address(user, farShop, 1), first = address(user, shop, 1), second = address(user, shop, 1);
        long someoneElses = address(user("别人"), shop, 1);
        JSONArray listed = call("POST", "/user/address/customer", token, "{\"orgId\":" + shop + ",\"orgType\":1,\"pageSize\":500}").getJSONArray("data");
        // An address of the shop's company is listed along with the shop's own addresses.
        assertNotNull(find(listed, "id", ofCompany));
        // An address at another shop is not listed.
        assertNull(find(listed, "id", ofOtherShop));
        // Each route gets another user's address id and must answer "address not found" rather
        // than act on it.
        for (String route : new String[]{"GET /user/address/customer/%d/address", "POST /user/address/%d/delete", "POST /user/address/%d/default"}) {
            String[] r = String.format(route, someoneElses).split(" ");
            assertEquals(route, "用户地址不存在", call(r[0], r[1], token, null).getString("msg"));
        }
        assertEquals("用户地址不存在", call("POST", "/user/address/useraddress/bind/shop", token, "{\"AddressId\":" + someoneElses + ",\"orgId\":" + shop + ",\"orgType\":1}").getString("msg"));
        // Binding an address to a company (orgType 2) is refused as a parameter error.
        assertEquals("参数错误", call("POST", "/user/address/useraddress/bind/shop", token, "{\"AddressId\":" + first + ",\"orgId\":" + corp + ",\"orgType\":2}").getString("msg"));
        assertEquals("请求参数错误", call("POST", "/user/address/customer/address", token, "{\"name\":\"李四\",\"telephone\":\"1\",\"lat\":1,\"lng\":1}").getString("msg"));

        call("POST", "/user/address/" + first + "/default", token, null);
        call("POST", "/user/address/" + second + "/default", token, null);
        // Ordered by id, "0,1" means setting the second address as default cleared the first.
        assertEquals("one default", "0,1", query("select group_concat(is_default order by id) from t_org_user_address where id in (?, ?)", first, second).get(0)[0]);

        // Binds directly to a shop id that does not exist, bypassing the route.
        sql("insert into t_user_address4org (address_id, org_id, org_type) values (?, ?, 1)", first, shop * 1000);
        String bound = "{\"AddressId\":" + first + "}";
        // The first read finds the bound shop missing and answers -101.
        assertEquals("the shop is gone", -101, call("POST", "/user/address/bindedShop/get", token, bound).getIntValue("code"));
        assertEquals("so is the binding", -100, call("POST", "/user/address/bindedShop/get", token, bound).getIntValue("code"));
        call("POST", "/user/address/useraddress/bind/shop", token, "{\"AddressId\":" + first + ",\"orgId\":" + shop + ",\"orgType\":1}");
        // Once bound to a shop, an address cannot be bound to a second shop.
        assertEquals("该地址已经绑定门店", call("POST", "/user/address/useraddress/bind/shop", token, "{\"AddressId\":" + first + ",\"orgId\":" + farShop + ",\"orgType\":1}").getString("msg"));
    }

    @Test
    public void onlyTheUsersOpenGrantsOfTheShopAreClaimed() throws Exception {
        long coupon = coupon(), friend = user("朋友"), other = user("别人");
        // One grant from a friend and one from the shop, both to the shared user for the same
        // coupon.
        long fromFriend = grant("coupon", coupon, user, 2, friend), more = grant("coupon", coupon, user, 3, null);
        long othersGrant = grant("coupon", coupon, other, 1, null), used = grant("coupon", coupon, user, 1, null);
        // nstatus 1 marks this grant as no longer open, so it must drop out of the claimable list.
        sql("update t_user_coupon_log set nstatus=1 where id=?", used);
        JSONArray claimable = call("POST", "/coupon/user/check/pickup", token, "{\"orgId\":" + shop + ",\"orgType\":1}").getJSONArray("data");
        assertEquals("朋友", find(claimable, "id", fromFriend).getString("doUserName"));
        assertNull(find(claimable, "id", used));
        assertNull(find(claimable, "id", othersGrant));
        String claim = "{\"orgId\":" + shop + ",\"orgType\":1,\"logId\":%d}";
        assertEquals("没有可领取的优惠券", call("POST", "/coupon/user/pickup/coupons", token, String.format(claim, othersGrant)).getString("msg"));
        // A real open grant is still refused when the request names a different shop.
        assertEquals("没有可领取的优惠券", call("POST", "/coupon/user/pickup/coupons", token, "{\"orgId\":" + farShop + ",\"orgType\":1,\"logId\":" + fromFriend + "}").getString("msg"));
        call("POST", "/coupon/user/pickup/coupons", token, String.format(claim, fromFriend));
        call("POST", "/coupon/user/pickup/coupons", token, String.format(claim, more));
        // The friend's 2 and the shop's 3 are added into a single row with count 5, not kept as
        // two rows.
        assertEquals("grants of one coupon add up", 1, query("select 1 from t_user_coupon where user_id=? and coupon_id=? and count=5", user, coupon).size());
    }

    /**
     * All users share weixin_id "wx" + U; only the openid differs, through serial.
     */
    private static long user(String name) throws Exception {
        return sql("insert into t_weixin_user (nick_name, weixin_id, openid, sex, create_time) values (?, ?, ?, 1, ?)",
                name, "wx" + U, "o" + U + "-" + ++serial, System.currentTimeMillis());
    }

    /** A login token of the user, kept as the WeChat backend keeps it. */
    private static String token(long user) {
        // The token text is arbitrary; the app sees it only as the Redis key suffix written below.
        String token = "t" + U + "-" + ++serial;
        try (Jedis redis = new Jedis("127.0.0.1", 6379)) {
            // Stores the user id under the prefixed key with a lifetime of 3600 seconds, long
            // enough for a run.
            redis.setex("rel.v1.0_weixin_user_token_" + token, 3600, String.valueOf(user));
        }
        return token;
    }

    /** Water of 15 yuan (12 wholesale) at the shop; nstatus 0 is on sale. */
    private static long product(int nstatus) throws Exception {
        return sql("insert into t_org_product (org_id, org_type, name, price, sales_price, nstatus, viewsales_count, sales_volume) values (?, 1, ?, 1500, 1200, ?, 10, 5)",
                shop, "桶装水" + U, nstatus);
    }

    private static long coupon() throws Exception {
        // money 500 is in cents, shown as 5.0 in the catalogue and as 500 in couponMoney.
        return sql("insert into t_org_coupon (org_id, org_type, name, money, nstatus, viewsales_count, sales_count) values (?, 1, ?, 500, 0, 1, 2)", shop, "券" + U);
    }

    private static long ticket(long product) throws Exception {
        // The ticket points at the given product (goods_type 1), is priced 2000 cents and is sold
        // by '桶'.
        return sql("insert into t_org_ticket (org_id, org_type, name, goods_id, goods_type, price, perunit, sales_count) values (?, 1, ?, ?, 1, 2000, '桶', 3)",
                shop, "票" + U, product);
    }

    /** A group of the shop holding the goods given as id, type pairs, sorted as given. */
    private static long group(int nstatus, long... goods) throws Exception {
        // Every group gets the same name and sort 1; only the id tells them apart.
        long group = sql("insert into t_group_info (org_id, org_type, name, sort, nstatus) values (?, 1, '饮用水', 1, ?)", shop, nstatus);
        // goods holds id and type in turn, so the loop steps by 2. An odd length would read past
        // the end of the array.
        for (int i = 0; i < goods.length; i += 2) {
            // The sort value is the array index i, which keeps the order in which the goods were
            // given.
            sql("insert into t_group_goods (org_id, org_type, group_id, goods_id, goods_type, sort) values (?, 1, ?, ?, ?, ?)", shop, group, goods[i], goods[i + 1], i);
        }
        return group;
    }

    /** An open grant (log in state 0) of coupons or tickets to a user at the shop, from a WeChat user or the shop (null). */
    private static long grant(String kind, long id, long to, int count, Long from) throws Exception {
        // kind names both the table and the id column, so "coupon" writes
        // t_user_coupon_log.coupon_id and "ticket" writes t_user_ticket_log.ticket_id.
        return sql("insert into t_user_" + kind + "_log (org_id, org_type, user_id, user_type, " + kind + "_id, count, do_user_id, do_user_type, do_type, nstatus)"
                + " values (?, 1, ?, 1, ?, ?, ?, ?, 1, 0)", shop, to, id, count, from, from == null ? null : 1);
    }

    private static long address(long user, long org, int orgType) throws Exception {
        return sql("insert into t_org_user_address (org_id, org_type, user_id, user_type, name, telephone, lat, lng, is_default, nstatus)"
                + " values (?, ?, ?, 1, '李四', '138', 22500000, 113900000, 0, 0)", org, orgType, user);
    }

    private static boolean waitFor(java.util.concurrent.Callable<Boolean> check) throws Exception {
        // Runs at most 50 checks, each followed by a 100 ms sleep, so the wait is about five
        // seconds before giving up.
        for (int i = 0; i < 50 && !check.call(); i++) {
            Thread.sleep(100);
        }
        // Checks once more after the loop and returns that result, so a row written during the
        // final sleep still counts.
        return check.call();
    }

    private static JSONObject find(JSONArray list, String key, Object value) {
        // A null list counts as empty and returns null, so a missing data array fails the caller's
        // assertions, not find.
        for (int i = 0; list != null && i < list.size(); i++) {
            Object found = list.getJSONObject(i).get(key);
            // When the field is an object, its id is compared instead, so "category" with a group
            // id matches {"id": group}.
            found = found instanceof JSONObject ? ((JSONObject) found).get("id") : found;
            // Both sides are compared as strings, so a long id such as 42L matches a JSON Integer
            // 42.
            if (String.valueOf(value).equals(String.valueOf(found))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** Calls a route under /eshop as the shop pages do: JSON body, token in Authorization, more headers as name, value. */
    private static JSONObject call(String method, String path, String token, String body, String... headers) throws Exception {
        // Every path sits under /eshop. The body is always labelled as JSON, even when there is
        // none.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + PORT + "/eshop" + path))
                .header("Content-Type", "application/json")
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (token != null) {
            // The token goes into Authorization as it is, with no scheme prefix.
            request.header("Authorization", token);
        }
        // Extra headers come in name, value pairs, such as "EshopId", "" + shop.
        for (int i = 0; i < headers.length; i += 2) {
            request.header(headers[i], headers[i + 1]);
        }
        HttpResponse<String> response = http.send(request.build(), HttpResponse.BodyHandlers.ofString());
        // Refused requests still come back with status 200 and a code in the body, so any other
        // status fails here, with the body as the message.
        assertEquals(response.body(), 200, response.statusCode());
        return JSONObject.parseObject(response.body());
    }
}
