/*
 * Seeds two companies, a shop and a brand in the shared database, then starts the centre on 10010
 * and the KF centre on 10030/10031 with its clock at noon. The tests reach the KF centre through
 * three Ice proxies: the IVR calls, the shop-order feed, and the centre's RPC, which books orders
 * and reports their progress. Each test makes its own caller with newTel so that earlier records
 * don't steer the prompt chosen. Much of the KF centre's work is asynchronous, so waitFor polls
 * the database or the log until the expected state shows up.
 */
package com.obbedex.business.kfcenter;

import com.my.test.AppProcess;
import com.obbedex.business.center.app.SilasCenterApp;
import com.obbedex.business.kfcenter.app.KFCenterApp;
import com.obbedex.data.center.zeroc.core.centerCore.ETelOrderRequest;
import com.obbedex.data.center.zeroc.core.centerCore.Product4Order;
import com.obbedex.data.center.zeroc.core.centerCore.ZerocCenterRPCPrx;
import com.obbedex.data.center.zeroc.core.centerCore.ZerocResponse;
import com.obbedex.data.factory.ZerocValueFactory;
import com.obbedex.data.kfcenter.zeroc.kfcenter.IKfCenterByICEServicePrx;
import com.obbedex.data.kfcenter.zeroc.kfcenter.KFTaskInfo;
import com.obbedex.data.kfcenter.zeroc.kfeshop.IKfeshopByICEServicePrx;
import com.zeroc.Ice.Communicator;
import com.zeroc.Ice.Util;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The KF centre run as its README command runs it (the centre beside it), called over Ice as the
 * phone platform's IVR and as the centre's order feed call it. Its clock is set to noon (in hours).
 */
public class KfCenterTest {
    /**
     * Milliseconds modulo 10^9 give a suffix of up to nine digits for this run. For example, a
     * clock ending in …123456789 gives the hot line "400123456789" and corp id 123456789, so the
     * rows of separate runs don't collide.
     */
    static final long RUN = System.currentTimeMillis() % 1_000_000_000L;
    static final String HOT_LINE = "400" + RUN;
    private static final String IDLE_LINE = "401" + RUN;
    private static AppProcess center;
    private static AppProcess kf;
    private static Communicator ice;
    private static IKfCenterByICEServicePrx ivr;
    private static IKfeshopByICEServicePrx feed;
    private static ZerocCenterRPCPrx centre;
    /**
     * Generated ids of the shop and brand rows that start() inserts. Later tests link habits,
     * products and phone users to them.
     */
    private static long shopId;
    private static long brandId;

    @BeforeClass
    public static void start() throws Exception {
        // This is the active company (state 1) that owns the hot line. Its SIP and human lines
        // make up the agent list the IVR returns, with the SIP lines first (8001, 8002, 8101), and
        // its load lines come back separately.
        AppProcess.sql("insert into t_kf_corp_kfinfo (corp_id, name, state, sip_tels, kf_tels, load_tels, human_tels)"
                + " values (?, 'corp', 1, '8001;8002', ?, '9001', '8101')", RUN, "3999;" + HOT_LINE);
        // A company in state 0 with its own line. hotLineTimerLoadsActiveCompanies expects it to
        // be ignored.
        AppProcess.sql("insert into t_kf_corp_kfinfo (corp_id, name, state, kf_tels) values (?, 'idle', 0, ?)", RUN + 1, IDLE_LINE);
        // The shop's telephone 0755-8888 is what a returning caller's task appends to the agent
        // list.
        shopId = AppProcess.sql("insert into t_shop_info (name, telephone, lat, lng, org_id, org_type)"
                + " values ('水站', '0755-8888', 1, 1, 1, 1)");
        brandId = AppProcess.sql("insert into t_brand (name) values ('怡宝')");
        // The centre starts before the KF centre because the booking and order-progress tests go
        // through it.
        center = AppProcess.start(SilasCenterApp.class, 10010);
        kf = startKf(12);
        ice = Util.initialize();
        // The factory is registered before any call, so replies of the centre's ZerocResponse type
        // (such as bookOrderFromCallCenter's) can be unmarshalled into that class.
        ice.getValueFactoryManager().add(new ZerocValueFactory.MyValueFactory(), ZerocResponse.ice_staticId());
        // checkedCast contacts each server and checks the interface, so setup fails here if a port
        // is not serving the expected object.
        ivr = IKfCenterByICEServicePrx.checkedCast(ice.stringToProxy("KFCenterServie:tcp -h 127.0.0.1 -p 10030"));
        feed = IKfeshopByICEServicePrx.checkedCast(ice.stringToProxy("kfeshopServie:tcp -h 127.0.0.1 -p 10031"));
        centre = ZerocCenterRPCPrx.checkedCast(ice.stringToProxy("silasCenterEntity:tcp -h 127.0.0.1 -p 10010"));
    }

    @AfterClass
    public static void deletingProcStopsIt() throws Exception {
        // Destroys the client communicator first, then stops the KF process. The check afterwards
        // covers both of its ports, the IVR's 10030 and the feed's 10031. The centre is stopped
        // last and its result is not checked.
        ice.destroy();
        assertTrue("the KF centre exits when proc is deleted", kf.stopByProc());
        assertFalse(AppProcess.listening(10030) || AppProcess.listening(10031));
        center.stopByProc();
    }

    /** Starts the KF centre with its clock at the given local hour. */
    static AppProcess startKf(int hour) throws Exception {
        // Works out the whole-hour UTC offset, in the range −12…+11, that makes local time read
        // the given hour. With hour 12 and UTC hour 4: (12−4+12) mod 24 = 20, minus 12 gives +8.
        // With UTC hour 20: (12−20+12) mod 24 = 4, minus 12 gives −8.
        int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        // %+03d always writes a sign and two digits, so an offset of 8 becomes
        // -Duser.timezone=GMT+08:00 and −8 becomes GMT-08:00.
        return AppProcess.start(KFCenterApp.class, 10030, String.format("-Duser.timezone=GMT%+03d:00", offset));
    }

    static String newTel() {
        // "13" followed by up to nine digits from nanoTime. Successive calls differ in practice,
        // so each test gets a caller with no habits, orders or call records.
        return "13" + System.nanoTime() % 1_000_000_000L;
    }

    /** The texts of the voice rows, in the order of the ids. */
    static List<String> texts(long[] voiceIds) throws Exception {
        List<String> texts = new ArrayList<>();
        for (long id : voiceIds) {
            // One query per id, in the order of the array. get(0) throws if an id has no voice
            // row.
            texts.add((String) AppProcess.query("select text from t_tts_voice where id=?", id).get(0)[0]);
        }
        return texts;
    }

    static <T> T waitFor(Callable<T> check) throws Exception {
        // Polls up to 100 times, 200 ms apart, so about 20 seconds in all. A null or Boolean.FALSE
        // result means "not yet". Any other value is returned, which lets the same helper wait on
        // a condition or fetch a row.
        for (int i = 0; i < 100; i++) {
            T value = check.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(200);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void hotLineTimerLoadsActiveCompanies() throws Exception {
        // The companies inserted in start() reach the KF centre by a timer, not right away. Calls
        // are retried until a task names this run's corp id.
        KFTaskInfo task = waitFor(() -> {
            KFTaskInfo t = ivr.callin4ring(newTel(), HOT_LINE);
            return t.corpid == RUN ? t : null;
        });
        assertArrayEquals(new String[]{"8001", "8002", "8101"}, task.innerKfTelList);
        assertArrayEquals(new String[]{"9001"}, task.loadTelList);
        KFTaskInfo idle = ivr.callin4ring(newTel(), IDLE_LINE);
        // The state-0 company gets no corp, and its line falls back to the agent list 1001, which
        // no row inserted here holds.
        assertEquals("a company in state 0 is not loaded", 0, idle.corpid);
        assertArrayEquals(new String[]{"1001"}, idle.innerKfTelList);
    }

    @Test
    public void newCallerGetsWelcomeAndACallRecord() throws Exception {
        String user = newTel();
        KFTaskInfo task = ivr.callin4ring(user, HOT_LINE);
        // A caller with no habit and no open order gets tip 10 and no shop. The welcome prompt
        // arrives as two voice rows.
        assertEquals(10, task.voiceTipId);
        assertEquals(0, task.shopid);
        assertEquals(List.of("我们", "将为您提供服务，请稍后。"), texts(task.tipVoiceList));
        // The task's callOrder is the id of the call record written at ring time. Its call_type
        // starts at 0.
        Object[] call = AppProcess.query("select usertel, calltel, ring_time, call_type from t_kf_callinfo where id=?",
                task.callOrder).get(0);
        assertEquals(user, call[0]);
        assertEquals(HOT_LINE, call[1]);
        assertNotNull(call[2]);
        assertEquals(0, ((Number) call[3]).intValue());
    }

    @Test
    public void returningCallerIsOfferedTheHabitOrToldOfTheOpenOrder() throws Exception {
        String user = newTel();
        // voiceids is stored as a ';'-separated list. '11;12' comes back as tipVoiceList [11, 12]
        // with tip 20 and the habit's shop.
        AppProcess.sql("insert into t_kf_user_habits (usertel, shop_id, product_name, voiceids, update_time)"
                + " values (?, ?, '怡宝', '11;12', ?)", user, shopId, System.currentTimeMillis());
        KFTaskInfo habit = ivr.callin4ring(user, HOT_LINE);
        assertEquals(20, habit.voiceTipId);
        assertEquals(shopId, habit.shopid);
        assertArrayEquals(new long[]{11, 12}, habit.tipVoiceList);
        assertEquals("the shop's own line joins the agents", "0755-8888",
                habit.innerKfTelList[habit.innerKfTelList.length - 1]);

        // An order in state 2 for the same caller takes precedence over the habit: tip 30, with
        // the greeting followed by the order's brand name.
        long order = AppProcess.sql("insert into t_kf_order (usertel, eshop_order, brand_name, order_state, create_time)"
                + " values (?, 'E1', '怡宝', 2, ?)", user, System.currentTimeMillis());
        KFTaskInfo open = ivr.callin4ring(user, HOT_LINE);
        assertEquals(30, open.voiceTipId);
        assertEquals("您好。你订的", texts(open.tipVoiceList).get(0));
        assertEquals("怡宝", texts(open.tipVoiceList).get(1));

        // In state 4 the order no longer counts as open, so the habit's tip 20 is chosen again.
        AppProcess.sql("update t_kf_order set order_state=4 where id=?", order);
        assertEquals("a finished order is not open", 20, ivr.callin4ring(user, HOT_LINE).voiceTipId);
    }

    @Test
    public void callEventsStampTheCallRecord() throws Exception {
        KFTaskInfo task = ivr.callin4ring(newTel(), HOT_LINE);
        long call = task.callOrder;
        // Each event below returns 0 at once, and the stamp on the call record is written later.
        // Each check therefore polls for its column before the next event is sent.
        String stamped = "select id from t_kf_callinfo where id=? and ";
        assertEquals(0, ivr.callin4connect(call, 0, task.userTel, HOT_LINE));
        waitFor(() -> !AppProcess.query(stamped + "connected_time is not null", call).isEmpty());
        assertEquals(0, ivr.select4HumanService(call, 0));
        waitFor(() -> !AppProcess.query(stamped + "human_service_time is not null", call).isEmpty());
        assertEquals(0, ivr.callout4connect(call, 0, task.userTel, HOT_LINE));
        // callout4connect is the event that switches call_type from 0 to 1. The hangup check below
        // shows it stays 1.
        waitFor(() -> !AppProcess.query(stamped + "call_type=1", call).isEmpty());
        assertEquals(0, ivr.hangup(call, 0, task.userTel, HOT_LINE));
        waitFor(() -> !AppProcess.query(stamped + "hangup_time is not null and call_type=1", call).isEmpty());
        assertEquals(0, ivr.callerror(call, 0, 3, "busy line"));
        // callerror writes nothing to the call record. The log line, with the call id, shop 0,
        // reason id and message, is the only trace the test can check.
        waitFor(() -> kf.log().contains(call + " shopid: 0 error reason id: 3 msg:busy line"));

        // No call record has this id. Each event then returns −1.
        long unknown = Long.MAX_VALUE;
        assertEquals(-1, ivr.callin4connect(unknown, 0, "", ""));
        assertEquals(-1, ivr.hangup(unknown, 0, "", ""));
        assertEquals(-1, ivr.callout4connect(unknown, 0, "", ""));
        assertEquals(-1, ivr.select4HumanService(unknown, 0));
    }

    @Test
    public void voiceUrlsForTheIvr() throws Exception {
        assertEquals("hello world", ivr.test());
        // The first row has a URL and state 1. The second is pending, in state 0 with no URL, and
        // getVoiceURL returns an empty string for it.
        long withUrl = AppProcess.sql("insert into t_tts_voice (text, voice_url, nstate) values (?, 'http://127.0.0.1/k.wav', 1)",
                "kf" + System.nanoTime());
        long pending = AppProcess.sql("insert into t_tts_voice (text, nstate) values (?, 0)", "kf" + System.nanoTime());
        assertEquals("http://127.0.0.1/k.wav", ivr.getVoiceURL(withUrl));
        assertEquals("", ivr.getVoiceURL(pending));
        // The batch lookup keeps only ids with a URL. The pending row and id 0 are left out of the
        // map.
        assertEquals(Map.of(withUrl, "http://127.0.0.1/k.wav"), ivr.getVoiceURL2(new long[]{withUrl, pending, 0}));
        long[] many = new long[201];
        java.util.Arrays.fill(many, withUrl);
        // Over 200 ids the whole batch yields nothing. Exactly 200 copies of one id give a single
        // entry, because the result is keyed by id.
        assertTrue("more than 200 ids give nothing", ivr.getVoiceURL2(many).isEmpty());
        assertEquals(Map.of(withUrl, "http://127.0.0.1/k.wav"), ivr.getVoiceURL2(java.util.Arrays.copyOf(many, 200)));
    }

    /** A caller the centre knows as a telephone user of the shop. */
    private static String centreCaller() throws Exception {
        String user = newTel();
        // The centre finds the caller through a phone-user row linked to the shop (org_type 1).
        long telUser = AppProcess.sql("insert into t_telephone_user (nick_name, telephone) values ('nick', ?)", user);
        AppProcess.sql("insert into t_org_user4telephone (telephone_userid, org_id, org_type) values (?, ?, 1)", telUser, shopId);
        return user;
    }

    private static long centreProduct(String name) throws Exception {
        // The product belongs to the shop and the setup brand, priced 1200.
        return AppProcess.sql("insert into t_org_product (org_id, org_type, name, brand_id, price, express_way) values (?, 1, ?, ?, 1200, 1)",
                shopId, name, brandId);
    }

    @Test
    public void select4okBooksTheHabitAtTheCentre() throws Exception {
        String user = centreCaller();
        long product = centreProduct("怡宝桶装水");
        // The habit ties the caller to the shop's product and an address with coordinates scaled
        // to integers. brand_name is left unset, and the final wait shows it gets filled in.
        AppProcess.sql("insert into t_kf_user_habits (usertel, shop_id, shop_product_id, product_name, brand_id, district_id,"
                + " address, lat, lng, voiceids, update_time) values (?, ?, ?, '怡宝桶装水', ?, 0, '科技园1栋', 22500000, 113900000, '1', ?)",
                user, shopId, product, brandId, System.currentTimeMillis());
        long call = ivr.callin4ring(user, HOT_LINE).callOrder;
        // Confirms the habit for 3 items. The booking at the centre happens afterwards, so the KF
        // order row is polled until it carries the centre's order code.
        assertEquals(0, ivr.select4ok(call, shopId, 0, 0, 3));
        Object[] order = waitFor(() -> {
            List<Object[]> rows = AppProcess.query("select eshop_order, order_id, count, order_state from t_kf_order"
                    + " where callid=? and eshop_order is not null", call);
            return rows.isEmpty() ? null : rows.get(0);
        });
        // The KF order id begins with the call id.
        assertTrue(((String) order[1]).startsWith(call + ""));
        assertEquals(3, order[2]);
        assertEquals(0, order[3]);
        // The centre stores the KF order id as the third-party order, with third-party id 9, and
        // copies the caller's phone and the habit's address.
        assertArrayEquals("the centre keeps the KF order as the third party's", new Object[]{order[1], 9L, user, "科技园1栋"},
                AppProcess.query("select thirdparty_order, thirdparty_id, customer_telephone, customer_address from t_shop_order"
                        + " where code=?", order[0]).get(0));
        assertArrayEquals(new Object[]{product, 3}, AppProcess.query(
                "select goods_id, count from t_order_product where order_code=?", order[0]).get(0));
        // After booking, the habit learns the brand name from the centre's product.
        waitFor(() -> "怡宝".equals(AppProcess.query("select brand_name from t_kf_user_habits where usertel=?", user).get(0)[0]));

        assertEquals("unknown call", -1, ivr.select4ok(Long.MAX_VALUE, shopId, 0, 0, 1));
        // −100 when the caller has no habit with that shop.
        assertEquals("no habit with that shop", -100, ivr.select4ok(call, shopId + 1000, 0, 0, 1));
    }

    @Test
    public void shopOrdersAtTheCentreTeachTheCallersHabitAndOrderState() throws Exception {
        String user = centreCaller();
        String name = "山泉" + RUN;
        String address = "南山路" + System.nanoTime();
        ETelOrderRequest request = new ETelOrderRequest();
        request.shopId = shopId;
        request.userTel = user;
        request.address = address;
        request.lat = 22500000;
        request.lng = 113900000;
        String cups = "纸杯" + RUN;
        // A product with no brand, ordered beside a branded one, checks that both lines are learnt
        // while the habit follows the branded line.
        long brandless = AppProcess.sql("insert into t_org_product (org_id, org_type, name, price, express_way) values (?, 1, ?, 100, 1)", shopId, cups);
        request.shopProductList = new Product4Order[]{new Product4Order(brandless, 1), new Product4Order(centreProduct(name), 2)};
        // The order goes in through the centre's RPC, as a phone booking, not through the KF
        // centre.
        String code = centre.bookOrderFromCallCenter(request).order;

        // The habit may first show up without the brand, so polling goes on until brand_name is
        // filled.
        Object[] habit = waitFor(() -> {
            List<Object[]> rows = AppProcess.query("select shop_id, brand_name, count, voiceids from t_kf_user_habits where usertel=?", user);
            return rows.isEmpty() || !"怡宝".equals(rows.get(0)[1]) ? null : rows.get(0);
        });
        assertArrayEquals(new Object[]{shopId, "怡宝", 2}, java.util.Arrays.copyOf(habit, 3));
        // The learnt prompt is stored as a ';'-separated list of voice ids. Its first four texts
        // are a fixed lead-in, the product name, a fixed joining word, and the address.
        long[] voices = java.util.Arrays.stream(((String) habit[3]).split(";")).mapToLong(Long::parseLong).toArray();
        assertEquals(List.of("您好。您是否要", name, "送往", address), texts(voices).subList(0, 4));
        // Prompt texts added here are new voice rows left in state 0.
        assertEquals("new prompt texts wait for the TTS centre", 0,
                AppProcess.query("select nstate from t_tts_voice where text=?", name).get(0)[0]);
        assertEquals("the line without a brand is learnt too", List.of(cups, name), AppProcess.query("select v.text from t_kf_user_product p"
                + " join t_tts_voice v on v.id=p.voice_id where p.usertel=? order by p.id", user).stream().map(r -> r[0]).collect(java.util.stream.Collectors.toList()));
        assertEquals(address, AppProcess.query("select v.text from t_kf_user_address a join t_tts_voice v on v.id=a.voice_id"
                + " where a.usertel=?", user).get(0)[0]);
        // The learnt habit now drives the call: tip 20, playing exactly the stored voice ids.
        KFTaskInfo task = ivr.callin4ring(user, HOT_LINE);
        assertEquals(20, task.voiceTipId);
        assertArrayEquals(voices, task.tipVoiceList);

        long order = AppProcess.sql("insert into t_kf_order (usertel, eshop_order, order_state, create_time) values (?, ?, 0, ?)",
                user, code, System.currentTimeMillis());
        // A KF order in state 0 carrying the centre's code is inserted first. The centre's change
        // notice then reaches the KF centre, which copies the centre's progress into order_state.
        centre.noticeCourierOrderChange(code);
        assertEquals("the centre's progress (2: awaiting shipment)", 2, waitFor(() -> {
            Object state = AppProcess.query("select order_state from t_kf_order where id=?", order).get(0)[0];
            return ((Number) state).intValue() == 0 ? null : state;
        }));
        // The feed returns 0 even for an order code it has no row for.
        assertEquals(0, feed.eshopOrderState("unknown" + RUN, 3));
    }
}
