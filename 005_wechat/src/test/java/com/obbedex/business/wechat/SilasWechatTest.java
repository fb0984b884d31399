/*
 * Seeds accounts, a corp and its shop, a module page and two Redis token entries, then starts the
 * WeChat backend and waits for its callback port. The tests drive it the way WeChat, browsers and
 * other services do: signed XML POSTs to the callback server on 18050, REST calls under
 * /weixinbase on 18051, and Ice on 10050. Redirects are never followed, so each OAuth or page hop
 * is read from a 307 Location header. Users created by OAuth get the open id "o_" plus the code,
 * which lets later helpers find them. Calls the backend makes to the WeChat API are checked
 * through the request bodies recorded by the HTTP server on 18091.
 */
package com.obbedex.business.wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.my.test.AppProcess;
import com.obbedex.business.wechat.app.SilasWechatApp;
import com.obbedex.data.wechat.zeroc.wechat.Wechat4ServiceProxyPrx;
import com.obbedex.stubs.StubServers;
import com.zeroc.Ice.Communicator;
import com.zeroc.Ice.Util;

import java.math.BigInteger;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The WeChat backend run as its README command runs it, called as WeChat (callback POSTs), browsers and pages
 * (REST) and the other services (Ice) call it, against the stand-ins in stubs/.
 */
public class SilasWechatTest {
    /**
     * The three servers the process runs: callbacks, REST, and Ice.
     */
    private static final int CALLBACK = 18050;
    private static final int REST = 18051;
    private static final int ICE = 10050;
    private static final String API = "http://127.0.0.1:" + REST + "/weixinbase";
    /**
     * App id of the open-platform component that authorized accounts are linked to.
     */
    private static final String COMPONENT = "wxcomponent00001";
    /**
     * The account named in red-packet content. Its money is in units of 0.01 yuan, so 150 means
     * 1.50 yuan.
     */
    private static final String PAY_MP = "wxmp000000000001";
    /**
     * 43 characters, the length of an EncodingAESKey. The callbacks here are sent in plain mode.
     */
    private static final String AES = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFG";
    /**
     * Milliseconds in base 36 give a short suffix, about eight characters, that is new each run.
     * It keeps account ids, open ids and names from colliding with rows left in the database.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis(), 36);
    /** This run's official account, authorized to the component, whose org is a corp picking its shop. */
    private static final String MP = "wxt" + RUN;
    /**
     * class_name columns hold the full class name, so item and reward rows are written with this
     * prefix.
     */
    private static final String ITEM = "com.obbedex.walnut.basicservice.module.activity.common.entity.item.";
    private static final String RED = "{\"name\":\"红包\",\"code\":\"RM\",\"money\":150,\"senderName\":\"silas\","
            + "\"wishing\":\"恭喜\",\"actName\":\"抽奖\",\"weixinId\":\"" + PAY_MP + "\"}";
    /**
     * Redirects are left unfollowed, so location() can check the 307 and read where it points.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build();
    private static AppProcess app;
    private static Communicator ice;
    private static long corp;
    private static long shop;

    @BeforeClass
    public static void start() throws Exception {
        StubServers.start();
        // The component row is shared by all runs and inserted only if absent, so repeated runs
        // don't duplicate it.
        AppProcess.sql("insert into t_weixin_account (weixin_id, nstatus) select ?, 1 from dual"
                + " where not exists (select 1 from t_weixin_account where weixin_id=?)", COMPONENT, COMPONENT);
        // shop_select_policy 1 is what lets a user with no binding be given the corp's shop (see
        // menuPagePicksTheOrg).
        corp = AppProcess.sql("insert into t_corp_info (name, eshop_weixin_id, shop_select_policy) values (?, ?, 1)", "corp" + RUN, MP);
        // The shop's scene ticket is what the subscribe event carries, and its QR URL is what a
        // shop promoter gets back.
        shop = AppProcess.sql("insert into t_shop_info (name, eshop_weixin_id, wechat_qrcode, weixin_scene_id, org_id, org_type)"
                + " values (?, ?, ?, ?, ?, 2)", "shop" + RUN, MP, "http://127.0.0.1/qr/shop" + RUN, "TICKET" + RUN, corp);
        // The account's token signs the callbacks. nstatus is 0, and its org is the corp (org_type
        // 2).
        AppProcess.sql("insert into t_weixin_account (weixin_id, token, aes_key, nstatus, qrurl, org_id, org_type) values (?, ?, ?, 0, ?, ?, 2)",
                MP, "tok" + RUN, AES, "http://127.0.0.1/qr/" + MP, corp);
        // The module name mapped to the page the menu entry finally redirects to.
        AppProcess.sql("insert into t_module_function (module_name, url) values (?, ?)", "mod" + RUN, "http://127.0.0.1/h5/mod" + RUN);
        // the component's verify ticket (WeChat pushes it to an event receiver outside these parts) and the refresh token
        // the account's authorization left, both in the shared token cache as weixin4j keeps them
        try (Jedis redis = new Jedis("127.0.0.1", 6379)) {
            // Both values use the JSON shape the token cache reads, with expires −1, and key names
            // built from the component id and the account id.
            redis.set("weixin4j_third_party_ticket_" + COMPONENT, "{\"accessToken\":\"VT\",\"expires\":-1,\"createTime\":0}");
            redis.set("weixin4j_third_party_percode_ticket_" + COMPONENT + "_" + MP,
                    "{\"accessToken\":\"RT-" + MP + "\",\"expires\":-1,\"createTime\":0}");
        }
        app = AppProcess.start(SilasWechatApp.class, ICE);
        // The process is started against the Ice port, and the callback server comes up
        // separately. Startup is polled for up to 30 s, with the app log as the failure message.
        for (long end = System.currentTimeMillis() + 30_000; !AppProcess.listening(CALLBACK); Thread.sleep(200)) {
            assertTrue(app.log(), System.currentTimeMillis() < end);
        }
        ice = Util.initialize();
    }

    @AfterClass
    public static void deletingProcStopsIt() throws Exception {
        ice.destroy();
        assertTrue("it exits when proc is deleted", app.stopByProc());
        assertFalse(AppProcess.listening(CALLBACK) || AppProcess.listening(REST) || AppProcess.listening(ICE));
    }

    // ---- start: the three servers answer ----

    @Test
    public void threeServersAnswer() throws Exception {
        // A correctly signed GET echoes echostr back. This is the URL check WeChat performs.
        assertEquals("the URL check WeChat makes", "echo1", callbackGet(MP, "tok" + RUN, "echo1").body());
        assertEquals(404, get("/none").statusCode());
        // ice_ping throws if the Ice object is not served.
        ice.stringToProxy("silasWechatEntity:tcp -h 127.0.0.1 -p " + ICE).ice_ping();
    }

    // ---- subscribe and unsubscribe ----

    @Test
    public void subscribeStoresBindsAndWelcomes() throws Exception {
        String openid = "o" + RUN;
        // Subscribing through the shop's QR ticket welcomes the user and stores them with the
        // nickname the WeChat API returned. It also binds them to the shop (org_type 1) and makes
        // them a user of that shop.
        assertTrue(callback(MP, event("gh_" + RUN, openid, "subscribe", "TICKET" + RUN)).contains("欢迎关注～～～"));
        assertEquals("user-" + openid, one("select nick_name from t_weixin_user where weixin_id=? and openid=?", MP, openid));
        assertEquals(shop, ((Number) one("select org_id from t_bind_org_user4wechat where weixin_id=? and open_id=? and org_type=1", MP, openid)).longValue());
        assertEquals("user-" + openid, one("select nickname from t_org_user4weixin where weixin_id=? and open_id=? and org_id=? and org_type=1", MP, openid, shop));
    }

    @Test
    public void unsubscribeRemovesTheBindings() throws Exception {
        String openid = "unsub" + RUN;
        AppProcess.sql("insert into t_weixin_user (weixin_id, openid, subscribe_time) values (?, ?, 1)", MP, openid);
        AppProcess.sql("insert into t_bind_org_user4wechat (org_id, org_type, weixin_id, open_id) values (?, 1, ?, ?)", shop, MP, openid);
        AppProcess.sql("insert into t_org_user4weixin (org_id, org_type, weixin_id, open_id) values (?, 1, ?, ?)", shop, MP, openid);
        // Unsubscribing gets the same welcome reply. It zeroes subscribe_time but keeps the user
        // row.
        assertTrue(callback(MP, event("gh_" + RUN, openid, "unsubscribe", null)).contains("欢迎关注～～～"));
        assertEquals(0L, ((Number) one("select subscribe_time from t_weixin_user where openid=?", openid)).longValue());
        assertTrue(AppProcess.query("select id from t_bind_org_user4wechat where open_id=?", openid).isEmpty());
        assertTrue(AppProcess.query("select id from t_org_user4weixin where open_id=?", openid).isEmpty());
        // leaving by a shop's QR code, with no shop linked: none is linked then
        callback(MP, event("gh_" + RUN, "unsub2" + RUN, "unsubscribe", "TICKET" + RUN));
        assertTrue(AppProcess.query("select id from t_org_user4weixin where open_id=?", "unsub2" + RUN).isEmpty());
    }

    @Test
    public void callbacksAreSigned() throws Exception {
        // A bad signature gives 403. An account id the server has no token for gives 400 before
        // any signature check.
        assertEquals(403, callbackGet(MP, "wrong", "x").statusCode());
        assertEquals("an account the server doesn't know", 400, callbackGet("wxnone" + RUN, "tok", "x").statusCode());
    }

    // ---- the open-platform release test ----

    @Test
    public void releaseTestAnswers() throws Exception {
        // ToUserName that triggers the release-test answers. Image and event messages are echoed
        // with their type plus "from_callback", and the test text is echoed with "_callback". Any
        // other ToUserName gets "success".
        String test = "gh_3c884a361561";
        assertTrue(callback(MP, message(test, "image", "<PicUrl>http://x/a.jpg</PicUrl><MediaId>m1</MediaId>"))
                .contains("<Content><![CDATA[imagefrom_callback]]>"));
        assertTrue(callback(MP, event(test, "o1", "CLICK", null)).contains("<Content><![CDATA[CLICKfrom_callback]]>"));
        assertTrue(callback(MP, text(test, "TESTCOMPONENT_MSG_TYPE_TEXT")).contains("<![CDATA[TESTCOMPONENT_MSG_TYPE_TEXT_callback]]>"));
        assertEquals("success", callback(MP, message("gh_" + RUN, "image", "<MediaId>m1</MediaId>")));

        // For a QUERY_AUTH_CODE text the reply is "success". The server then exchanges the code
        // through api_query_auth and sends a custom message "<code>_from_api", both seen in the
        // recorded request bodies.
        assertEquals("success", callback(MP, text(test, "QUERY_AUTH_CODE:qac" + RUN)));
        assertTrue(standin("/cgi-bin/component/api_query_auth").contains("\"authorization_code\":\"qac" + RUN + "\""));
        assertTrue(standin("/cgi-bin/message/custom/send").contains("qac" + RUN + "_from_api"));
    }

    // ---- JS-SDK signing ----

    @Test
    public void jsSdkSigning() throws Exception {
        // Signing works by shop id and by account id. The page URL goes in encoded and is signed
        // decoded.
        assertSigned(MP, json(get("/wechat/" + shop + "/jsticket/singn?url=" + enc("http://a/b?c=1"))), "http://a/b?c=1");
        assertSigned(MP, json(get("/wechat/singn/" + MP + "/jsticket/singn?url=" + enc("http://a/"))), "http://a/");
        // −2 for a shop or account the server can't sign for.
        assertEquals("an unknown shop", -2, json(get("/wechat/" + Long.MAX_VALUE + "/jsticket/singn?url=x")).getIntValue("code"));
        assertEquals("an account not authorized", -2, json(get("/wechat/singn/wxnone/jsticket/singn?url=x")).getIntValue("code"));
    }

    // ---- menu entry page ----

    @Test
    public void menuPageOauthTokenAndModulePage() throws Exception {
        String page = "/menu/page/index?module=mod" + RUN + "&weixinId=" + MP;
        // Without a code the menu page redirects to WeChat OAuth for the account through the
        // component. The redirect target is this same page path.
        String oauth = location(get(page));
        assertTrue(oauth, oauth.startsWith("https://open.weixin.qq.com/connect/oauth2/authorize?appid=" + MP));
        assertTrue(oauth.contains("component_appid=" + COMPONENT) && oauth.contains(enc("/weixinbase" + page)));

        // With a code the page creates the user o_m… and redirects to the module page. The query
        // carries the account, the user token, the subscribe flag and the user's org.
        String module = location(get(page + "&code=m" + RUN));
        assertTrue(module, module.startsWith("http://127.0.0.1/h5/mod" + RUN + "?weixin_id=" + MP + "&silastoken2343412="));
        assertTrue(module, module.endsWith("&subscribe=1&orgId=" + shop + "&orgType=1"));
        assertEquals("user-o_m" + RUN, one("select nick_name from t_weixin_user where weixin_id=? and openid=?", MP, "o_m" + RUN));
        // An unknown module goes to the error page.
        assertEquals("http://h5.example//blue-activty/common/error.html", location(get("/menu/page/index?module=none&weixinId=" + MP)));
    }

    @Test
    public void menuPagePicksTheOrg() throws Exception {
        // no binding: the account's corp suggests its shop, which is bound and made the user's org (async)
        location(get("/menu/page/index?module=mod" + RUN + "&weixinId=" + MP + "&code=c" + RUN));
        assertEquals(shop, ((Number) one("select org_id from t_bind_org_user4wechat where open_id=?", "o_c" + RUN)).longValue());
        for (long end = System.currentTimeMillis() + 10_000; AppProcess.query("select id from t_org_user4weixin where open_id=? and org_id=?",
                "o_c" + RUN, shop).isEmpty(); Thread.sleep(200)) {
            assertTrue("the org user is made", System.currentTimeMillis() < end);
        }
        // a shop already bound wins
        long bound = AppProcess.sql("insert into t_shop_info (name, eshop_weixin_id) values (?, ?)", "bound" + RUN, MP);
        AppProcess.sql("insert into t_bind_org_user4wechat (org_id, org_type, weixin_id, open_id) values (?, 1, ?, ?)", bound, MP, "o_b" + RUN);
        assertTrue(location(get("/menu/page/index?module=mod" + RUN + "&weixinId=" + MP + "&code=b" + RUN)).endsWith("&orgId=" + bound + "&orgType=1"));
    }

    // ---- staff binding ----

    @Test
    public void staffBinding() throws Exception {
        long platform = AppProcess.sql("insert into t_platform_user (org_id, org_type) values (?, 1)", shop);
        long courier = AppProcess.sql("insert into t_courier_user (org_id, org_type) values (?, 2)", corp);
        // Without a code, binding redirects to OAuth with the userinfo scope.
        assertTrue(location(get("/user/platformUser/" + platform + "/bind")).contains("scope=snsapi_userinfo"));
        // The returned code becomes the staff member's open id, account and nickname.
        assertEquals("band is ok", get("/user/platformUser/" + platform + "/bind?code=p" + RUN).body());
        assertEquals(Arrays.asList("o_p" + RUN, MP, "user-o_p" + RUN),
                row("select open_id, weixin_id, nick_name from t_platform_user where id=?", platform));
        assertEquals("bind is ok", get("/user/courierUser/" + courier + "/bind?code=k" + RUN).body());
        assertEquals(Arrays.asList("o_k" + RUN, MP), row("select open_id, weixin_id from t_courier_user where id=?", courier));
        String error = "http://127.0.0.1/h5/common/error.html";
        // A second WeChat user (code q) can't take over a staff member already bound. Both keep
        // their first open id, as checked below.
        assertEquals("bound to someone else", error, location(get("/user/courierUser/" + courier + "/bind?code=q" + RUN)));
        assertEquals(error, location(get("/user/platformUser/" + platform + "/bind?code=q" + RUN)));
        assertEquals(Arrays.asList("o_k" + RUN, "o_p" + RUN), Arrays.asList(one("select open_id from t_courier_user where id=?", courier),
                one("select open_id from t_platform_user where id=?", platform)));
        // An unknown staff id goes to the error page.
        assertEquals("http://127.0.0.1/h5/common/error.html", location(get("/user/courierUser/" + Long.MAX_VALUE + "/bind?code=k")));
    }

    // ---- promotion ----

    @Test
    public void promotionQrCodes() throws Exception {
        AppProcess.sql("insert into t_platform_user (org_id, org_type, promotion_code) values (?, 1, ?)", shop, "ps" + RUN);
        AppProcess.sql("insert into t_platform_user (org_id, org_type, promotion_code) values (?, 2, ?)", corp, "pc" + RUN);
        // A promoter in a shop gets the shop's own QR URL. A promoter in the corp gets the
        // account's QR URL. An unknown code gets an empty URL.
        assertEquals("a shop's own QR", "http://127.0.0.1/qr/shop" + RUN, json(get("/promotion/weixin/" + MP + "/qrcode?promotionCode=ps" + RUN)).getString("url"));
        assertEquals("else the account's", "http://127.0.0.1/qr/" + MP, json(get("/promotion/weixin/" + MP + "/qrcode?promotionCode=pc" + RUN)).getString("url"));
        assertEquals("", json(get("/promotion/weixin/" + MP + "/qrcode?promotionCode=none")).getString("url"));
    }

    @Test
    public void promotedUserJoinsThePromotersOrg() throws Exception {
        long promoter = AppProcess.sql("insert into t_platform_user (org_id, org_type, promotion_code) values (?, 2, ?)", corp, "pp" + RUN);
        String page = "/promotion/platform/user/pp" + RUN + "/qrcode?weixinId=" + MP;
        assertTrue(location(get(page)).startsWith("https://open.weixin.qq.com/connect/oauth2/authorize?appid=" + MP));
        // The same OAuth return is taken twice. The row count below shows the second visit adds no
        // org user.
        for (int i = 0; i < 2; i++) {
            assertEquals("http://127.0.0.1/h5/promotion/index.html?weixinId=" + MP + "&promotionCode=pp" + RUN,
                    location(get(page + "&code=u" + RUN + "&state=STATE")));
        }
        List<Object[]> rows = AppProcess.query("select org_id, org_type, promotion_user from t_org_user4weixin where open_id=?", "o_u" + RUN);
        assertEquals("once, in the promoter's org", 1, rows.size());
        // The promoted user joins the promoter's org, the corp with org_type 2, and records the
        // promoter's id.
        assertEquals(Arrays.asList(corp, 2L, promoter), Arrays.asList(num(rows.get(0)[0]), num(rows.get(0)[1]), num(rows.get(0)[2])));
    }

    // ---- e-shop pay OAuth ----

    @Test
    public void payOauthGoesBackToTheOrder() throws Exception {
        // The pay OAuth puts the user's open id on the order detail URL and stores the user.
        assertEquals("http://127.0.0.1/h5/eshop/order/detail.html?orderCode=OC" + RUN + "&type=1&payOpenId=o_y" + RUN,
                location(get("/eshop/pay/" + MP + "/OC" + RUN + "/1/oauth?code=y" + RUN + "&state=S")));
        assertEquals("user-o_y" + RUN, one("select nick_name from t_weixin_user where weixin_id=? and openid=?", MP, "o_y" + RUN));
        // An unknown account goes to the error page.
        assertEquals("http://127.0.0.1/h5/common/error.html", location(get("/eshop/pay/wxnone/OC/1/oauth?code=y")));
    }

    // ---- template list ----

    @Test
    public void templateList() throws Exception {
        // an authorized account known only by its t_weixin_auth_link row: Redis holds no refresh token for it
        String linked = "wxa" + RUN;
        // The refresh token comes from this row, and the template call then succeeds for the
        // account. The first template id includes the access token obtained for it.
        AppProcess.sql("insert into t_weixin_auth_link (componet_app_id, weixin_app_id, refresh_token) values (?, ?, ?)", COMPONENT, linked, "RT-" + linked);
        JSONObject list = json(post("/wechat/templateMsg/findlist", "{\"weixinId\":\"" + linked + "\"}"));
        assertEquals(list.getString("msg"), 1, list.getIntValue("count"));
        assertEquals("TPL-AT-" + linked + "-1", list.getJSONArray("data").getJSONObject(0).getString("templateId"));
        // −1111111 for an account with neither a link row nor a Redis entry.
        assertEquals("an account never authorized", -1111111, json(post("/wechat/templateMsg/findlist", "{\"weixinId\":\"wxn" + RUN + "\"}")).getIntValue("code"));
    }

    // ---- resetWechatAccount over Ice ----

    @Test
    public void resetWechatAccountLoadsANewAccountsToken() throws Exception {
        String late = "wxl" + RUN;
        // This account is added after start. The callback server doesn't know it (400) until
        // resetWechatAccount over Ice loads its token.
        AppProcess.sql("insert into t_weixin_account (weixin_id, token, aes_key, nstatus) values (?, 'late', ?, 0)", late, AES);
        assertEquals(400, callbackGet(late, "late", "e").statusCode());
        Wechat4ServiceProxyPrx.checkedCast(ice.stringToProxy("silasWechatEntity:tcp -h 127.0.0.1 -p " + ICE)).resetWechatAccount(late);
        assertEquals("e", callbackGet(late, "late", "e").body());
    }

    // ---- pay and test routes ----

    @Test
    public void payAndTestRoutes() throws Exception {
        // Both base paths answer the same way: callback_notify returns "test", and test returns an
        // empty JSON object.
        for (String base : new String[]{"/wechat/pay/", "/pay/test/"}) {
            assertEquals("test", post(base + "callback_notify", "").body());
            assertEquals("{}", post(base + "test?weixin_id=" + MP, "").body());
        }
        assertTrue(location(get("/test/test?weixin_id=" + MP)).startsWith("https://open.weixin.qq.com/"));
        // After OAuth the test route sets the user token as a cookie.
        HttpResponse<String> ok = get("/test/test?weixin_id=" + MP + "&code=t" + RUN);
        assertEquals("ok", ok.body());
        assertTrue(ok.headers().firstValue("Set-Cookie").get().startsWith("silastoken2343412="));
    }

    // ---- lucky draw ----

    @Test
    public void luckyDrawDrawsLogsAndKeepsTheGap() throws Exception {
        // The activity started a minute ago, ends in ten, and requires a 10-minute gap (600 000
        // ms) between a user's draws. The red packet has probability 5 and the blank 0, and the
        // test expects the red packet.
        long activity = activity(-60_000, 600_000, 0, 600_000);
        long red = item(activity, 5, "WechatRedMoneyItemEntity", RED, 1);
        item(activity, 0, "BlankItemEntity", "{\"name\":\"谢谢\"}", 2);
        String token = userToken("d" + RUN);
        JSONObject won = json(post("/activity/luckydraw/" + activity + "/getlucky", "", token));
        assertEquals(0, won.getIntValue("code"));
        assertEquals(Arrays.asList("红包", "RM", 1), Arrays.asList(won.getString("reward_name"), won.getString("reward_code"), won.getInteger("reward_get")));
        // The reward log links the draw log, the item drawn and its full class name.
        assertEquals(Arrays.asList(won.getLong("reward_dolog"), red, ITEM + "WechatRedMoneyItemEntity"),
                row("select dolog_id, item_id, class_name from t_activity_reward_log where id=?", won.getLong("reward_id")));
        // A second draw inside the gap gives −40.
        assertEquals("inside the gap", -40, json(post("/activity/luckydraw/" + activity + "/getlucky", "", token)).getIntValue("code"));
        // A red packet with sender type 1 can be claimed online straight away (code 0).
        assertEquals("a red packet (sender type 1) is claimed online", 0, json(get("/activity/luckydraw/" + activity + "/getreward?dolog="
                + won.getLong("reward_dolog") + "&reward=" + won.getLong("reward_id"), token)).getIntValue("code"));
        // Times outside the window give −30 once ended and −20 before the start.
        assertEquals("ended", -30, draw(activity(-600_000, -60_000, 0, 0), token));
        assertEquals("not started", -20, draw(activity(60_000, 600_000, 0, 0), token));
    }

    @Test
    public void luckyDrawRules() throws Exception {
        String token = userToken("r" + RUN);
        // Gap type 1 allows one draw a day, so the second draw gives −41.
        long daily = activity(-60_000, 0, 1, 0);
        item(daily, 1, "WechatRedMoneyItemEntity", RED, 2);
        assertEquals(0, draw(daily, token));
        assertEquals("once a day", -41, draw(daily, token));
        long blank = activity(-60_000, 0, 0, 0);
        item(blank, 1, "BlankItemEntity", "{\"name\":\"谢谢\"}", 2);
        // A blank item answers with a thank-you message, and with no gap set a second draw gets
        // the same.
        assertEquals("谢谢您的参与!", json(post("/activity/luckydraw/" + blank + "/getlucky", "", token)).getString("msg"));
        assertEquals("after a blank draw", "谢谢您的参与!", json(post("/activity/luckydraw/" + blank + "/getlucky", "", token)).getString("msg"));
        // Error codes: −31 for an activity with no items, −10 for an unknown activity, −1 for an
        // unknown user token.
        assertEquals("no items", -31, draw(activity(-60_000, 0, 0, 0), token));
        assertEquals("no activity", -10, draw(Long.MAX_VALUE, token));
        assertEquals("no user token", -1, draw(daily, "none"));
    }

    // ---- red packet claim ----

    @Test
    public void claimSendsTheRedPacketOnce() throws Exception {
        String token = userToken("w" + RUN);
        long activity = activity(-60_000, 0, 0, 0);
        // The draw and its pending reward are written directly to the database, so the claim
        // doesn't depend on a random draw.
        long[] reward = reward(activity, "w" + RUN, 1, ITEM + "WechatRedMoneyItemEntity", RED);
        String claim = "/activity/luckydraw/" + activity + "/getreward?dolog=" + reward[0] + "&reward=" + reward[1];
        assertEquals(0, json(get(claim, token)).getIntValue("code"));
        String sent = standin("/mmpaymkttransfers/sendredpack");
        // The sent red packet uses the reward log id as the merchant bill number and goes to this
        // user's open id.
        assertTrue(sent, sent.contains("<mch_billno><![CDATA[" + reward[1] + "]]>") && sent.contains("<re_openid><![CDATA[o_w" + RUN + "]]>"));
        // A successful claim sets decide to 1, sender_id to 0 and receive_time to a positive time.
        // A second claim gives −300.
        assertEquals(Arrays.asList(1L, 0L), Arrays.asList(num(one("select decide from t_activity_reward_log where id=?", reward[1])),
                num(one("select sender_id from t_activity_reward_log where id=?", reward[1]))));
        assertTrue(num(one("select receive_time from t_activity_reward_log where id=?", reward[1])) > 0);
        assertEquals("claimed", -300, json(get(claim, token)).getIntValue("code"));
    }

    @Test
    public void claimRules() throws Exception {
        String token = userToken("x" + RUN);
        long activity = activity(-60_000, 0, 0, 0);
        long[] offline = reward(activity, "x" + RUN, 2, ITEM + "WechatRedMoneyItemEntity", RED);
        long[] blank = reward(activity, "x" + RUN, 1, ITEM + "BlankItemEntity", "{\"name\":\"谢谢\"}");
        String claim = "/activity/luckydraw/" + activity + "/getreward?dolog=";
        // Sender type 2 means offline only (−400). A blank item can't be claimed online (−410),
        // and its receive_time stays −1.
        assertEquals("offline only", -400, json(get(claim + offline[0] + "&reward=" + offline[1], token)).getIntValue("code"));
        assertEquals("not claimable online", -410, json(get(claim + blank[0] + "&reward=" + blank[1], token)).getIntValue("code"));
        assertEquals(-1L, num(one("select receive_time from t_activity_reward_log where id=?", blank[1])));
        // Error codes: −200 when the reward belongs to another draw or another user, −101 for an
        // unknown reward, −100 for an unknown draw.
        assertEquals("another draw's reward", -200, json(get(claim + offline[0] + "&reward=" + blank[1], token)).getIntValue("code"));
        assertEquals("no reward", -101, json(get(claim + offline[0] + "&reward=" + Long.MAX_VALUE, token)).getIntValue("code"));
        assertEquals("no draw", -100, json(get(claim + Long.MAX_VALUE + "&reward=" + blank[1], token)).getIntValue("code"));
        assertEquals("another user's reward", -200, json(get(claim + offline[0] + "&reward=" + offline[1], userToken("y" + RUN))).getIntValue("code"));
        // 50 units (0.50 yuan) is below the 1-yuan minimum for a red packet, so WeChat refuses it
        // (−420) and the reward stays unclaimed.
        long[] refused = reward(activity, "x" + RUN, 1, ITEM + "WechatRedMoneyItemEntity", RED.replace(":150,", ":50,"));
        assertEquals("WeChat refuses a packet under 1 yuan", -420, json(get(claim + refused[0] + "&reward=" + refused[1], token)).getIntValue("code"));
        assertEquals("still to claim", -1L, num(one("select receive_time from t_activity_reward_log where id=?", refused[1])));
    }

    // ---- activity JS-SDK signing ----

    @Test
    public void activityJsSdkSigning() throws Exception {
        long activity = activity(-60_000, 0, 0, 0);
        // An activity is signed for its own account, MP. An unknown activity gives −1.
        assertSigned(MP, json(post("/wechatfile/activity/" + activity + "/jsticket/singn", "{\"url\":\"http://a/act\"}")), "http://a/act");
        assertEquals(-1, json(post("/wechatfile/activity/" + Long.MAX_VALUE + "/jsticket/singn", "{\"url\":\"x\"}")).getIntValue("code"));
    }

    // ---- photo upload ----

    @Test
    public void photosGoToCloudStorageNineADay() throws Exception {
        String token = userToken("f" + RUN);
        long activity = activity(-60_000, 0, 0, 0);
        String url = null;
        // Ten uploads on one day keep only the last nine: m1 drops out, the list starts at m2 and
        // ends at the latest URL.
        for (int i = 1; i <= 10; i++) {
            url = json(post("/wechatfile/activity/" + activity + "/m" + i + RUN + "/upload", "{\"lat\":22.5,\"lng\":113.9}", token)).getString("url");
        }
        // The stored URL serves the media fetched from WeChat for m10.
        assertEquals("standin media m10" + RUN, HTTP.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString()).body());
        List<Object> files = row("select upload_img, lat, lng from t_activity_user_upload_files where activity_id=?", activity);
        List<String> urls = Arrays.asList(((String) files.get(0)).split(","));
        assertEquals(9, urls.size());
        assertTrue(urls.get(0).endsWith("/m2" + RUN + ".jpg") && urls.get(8).equals(url));
        // Coordinates are stored multiplied by 10^6, so 22.5 becomes 22 500 000.
        assertEquals(Arrays.asList(22_500_000L, 113_900_000L), Arrays.asList(num(files.get(1)), num(files.get(2))));
        assertEquals("no user token", -1, json(post("/wechatfile/activity/" + activity + "/m/upload", "{}", "none")).getIntValue("code"));
    }

    // ---- helpers ----

    /** An activity running from now+start to now+end (end 0: open), with its gap rule. */
    private static long activity(long start, long end, int gapType, long gapTime) throws Exception {
        long now = System.currentTimeMillis();
        // Times are relative to now. For example, activity(−60_000, 600_000, 0, 600_000) started a
        // minute ago and ends in ten. An end of 0 is stored as 0, meaning no end.
        return AppProcess.sql("insert into t_activity_info (weixin_id, start_time, end_time, gap_type, gap_time) values (?, ?, ?, ?, ?)",
                MP, now + start, end == 0 ? 0 : now + end, gapType, gapTime);
    }

    private static long item(long activity, int probability, String cls, String json, int senderType) throws Exception {
        // The class name gets the ITEM prefix, and senderType decides how the reward is handed
        // out.
        return AppProcess.sql("insert into t_luck_draw_item (activity_id, probability, class_name, item_content_json, sender_type)"
                + " values (?, ?, ?, ?, ?)", activity, probability, ITEM + cls, json, senderType);
    }

    /** A draw of the user o_code and its reward waiting to be claimed: {draw log id, reward log id}. */
    private static long[] reward(long activity, String code, int senderType, String cls, String json) throws Exception {
        // The user must already exist. userToken with the same code creates o_code, and one()
        // fails unless exactly one row matches.
        Object user = one("select id from t_weixin_user where weixin_id=? and openid=?", MP, "o_" + code);
        long log = AppProcess.sql("insert into t_user_lucky_draw_log (activity_id, weixin_user_id, lucky_time) values (?, ?, 1)", activity, user);
        // Returns {draw log id, reward log id}. receive_time −1 marks the reward as not yet
        // claimed, and item_id 1 with count 1 are fixed.
        return new long[]{log, AppProcess.sql("insert into t_activity_reward_log (activity_id, weixin_user_id, dolog_id, sender_type,"
                + " item_id, class_name, content_json, count, receive_time) values (?, ?, ?, ?, 1, ?, ?, 1, -1)", activity, user, log, senderType, cls, json)};
    }

    private static int draw(long activity, String token) throws Exception {
        return json(post("/activity/luckydraw/" + activity + "/getlucky", "", token)).getIntValue("code");
    }

    /** The user token the menu page hands the module page after OAuth with this code (the user o_code). */
    private static String userToken(String code) throws Exception {
        // Goes through the menu page with this code, which creates the user o_code, and pulls the
        // token value out of the redirect query.
        String page = location(get("/menu/page/index?module=mod" + RUN + "&weixinId=" + MP + "&code=" + code));
        return page.replaceAll(".*silastoken2343412=([^&]+).*", "$1");
    }

    private static void assertSigned(String appId, JSONObject sign, String url) throws Exception {
        assertEquals(Arrays.asList(0, appId), Arrays.asList(sign.getIntValue("code"), sign.getString("appId")));
        // The expected signature is recomputed from the nonce and timestamp the server returned,
        // using the JS ticket "JT-AT-" plus the app id.
        assertEquals(sha1("jsapi_ticket=JT-AT-" + appId + "&noncestr=" + sign.getString("nonceStr") + "&timestamp="
                + sign.getString("timestamp") + "&url=" + url), sign.getString("signature"));
    }

    private static HttpResponse<String> get(String path, String... token) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(API + path)).GET(), token);
    }

    private static HttpResponse<String> post(String path, String body, String... token) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(API + path)).POST(HttpRequest.BodyPublishers.ofString(body)), token);
    }

    private static HttpResponse<String> send(HttpRequest.Builder request, String... token) throws Exception {
        // The user token travels as a request header under the same name the module URL uses for
        // it. A JSON content type is always set.
        if (token.length > 0) {
            request.header("silastoken2343412", token[0]);
        }
        return HTTP.send(request.header("Content-Type", "application/json").build(), HttpResponse.BodyHandlers.ofString());
    }

    private static String location(HttpResponse<String> response) {
        // Fails the test unless the response is a 307 redirect.
        assertEquals(307, response.statusCode());
        return response.headers().firstValue("Location").get();
    }

    private static JSONObject json(HttpResponse<String> response) {
        // Fails the test unless the response is a 200, then parses the body.
        assertEquals(200, response.statusCode());
        return JSON.parseObject(response.body());
    }

    /** A message WeChat posts to the callback URL of the account, signed with its token (plain mode). */
    private static String callback(String weixinId, String xml) throws Exception {
        // Always signs with MP's token tok+RUN, whatever account id is passed, and expects 200.
        HttpResponse<String> response = HTTP.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + CALLBACK + "/?weixin_id=" + weixinId
                + signed("tok" + RUN))).POST(HttpRequest.BodyPublishers.ofString(xml)).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(200, response.statusCode());
        return response.body();
    }

    private static HttpResponse<String> callbackGet(String weixinId, String token, String echo) throws Exception {
        return HTTP.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + CALLBACK + "/?weixin_id=" + weixinId + signed(token)
                + "&echostr=" + echo)).build(), HttpResponse.BodyHandlers.ofString());
    }

    /** The query WeChat signs a callback with: sha1 of the sorted token, timestamp and nonce. */
    private static String signed(String token) throws Exception {
        // WeChat's scheme: the token, a timestamp in seconds and a nonce are sorted as strings and
        // joined, and their SHA-1 is sent. For example, {"tokA", "123", "n9"} sorts to "123",
        // "n9", "tokA", which gives sha1("123n9tokA").
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = "n" + System.nanoTime();
        String[] parts = {token, timestamp, nonce};
        Arrays.sort(parts);
        return "&signature=" + sha1(String.join("", parts)) + "&timestamp=" + timestamp + "&nonce=" + nonce;
    }

    private static String event(String to, String from, String event, String ticket) {
        // The EventKey qrscene_1 and a Ticket element are added only when a ticket is given, as
        // with a QR-code subscribe.
        return "<xml><ToUserName><![CDATA[" + to + "]]></ToUserName><FromUserName><![CDATA[" + from + "]]></FromUserName>"
                + "<CreateTime>1700000000</CreateTime><MsgType><![CDATA[event]]></MsgType><Event><![CDATA[" + event + "]]></Event>"
                + "<EventKey><![CDATA[" + (ticket == null ? "" : "qrscene_1") + "]]></EventKey>"
                + (ticket == null ? "" : "<Ticket><![CDATA[" + ticket + "]]></Ticket>") + "</xml>";
    }

    private static String message(String to, String type, String fields) {
        // The sender is always o+RUN, and MsgId is fixed at 1.
        return "<xml><ToUserName><![CDATA[" + to + "]]></ToUserName><FromUserName><![CDATA[o" + RUN + "]]></FromUserName>"
                + "<CreateTime>1700000000</CreateTime><MsgType><![CDATA[" + type + "]]></MsgType>" + fields + "<MsgId>1</MsgId></xml>";
    }

    private static String text(String to, String content) {
        return message(to, "text", "<Content><![CDATA[" + content + "]]></Content>");
    }

    /** The bodies the WeChat stand-in received at a path. */
    private static String standin(String path) throws Exception {
        // The HTTP server on 18091 returns the bodies it received at the path as a JSON array, and
        // they are joined with newlines.
        return String.join("\n", JSON.parseArray(HTTP.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:18091/standin/requests?path="
                + path)).build(), HttpResponse.BodyHandlers.ofString()).body(), String.class));
    }

    private static Object one(String sql, Object... args) throws Exception {
        return row(sql, args).get(0);
    }

    private static List<Object> row(String sql, Object... args) throws Exception {
        List<Object[]> rows = AppProcess.query(sql, args);
        // Fails unless exactly one row matches, with the SQL as the message.
        assertEquals(sql, 1, rows.size());
        return Arrays.asList(rows.get(0));
    }

    private static long num(Object value) {
        return ((Number) value).longValue();
    }

    private static String enc(String s) {
        // URL-encodes in UTF-8, so a space becomes "+".
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String sha1(String s) throws Exception {
        // Signum 1 keeps the digest positive, and %040x pads it to 40 hex digits, so leading zero
        // bytes are kept.
        return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))));
    }
}
