/*
 * Answers WeChat's API and pay calls over HTTP on localhost, deriving each answer from the
 * request, keeping pay orders in memory and logging every request body for tests to read back.
 */
package com.obbedex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for WeChat's API servers (official account, open-platform component, WeChat pay), which can't be
 * reached here; the WeChat settings send weixin4j's requests for api.weixin.qq.com and api.mch.weixin.qq.com
 * here. Each answer is computed from the request: a user's info from the openid (openids starting "unsub" are
 * not subscribed, and template messages to them are refused), an OAuth code stands for the openid "o_" + code,
 * an empty menu is refused, a red packet outside 1..200 yuan is refused. Pay answers are signed with the pay key
 * (-Dwechatpay.key, default the one of the example settings). An order stays unpaid until a test calls
 * /standin/pay/paid?out_trade_no=..[&total_fee=&appid=&mch_id=&openid=], which marks it paid and answers the
 * signed pay notify WeChat would post. GET /standin/requests?path=.. lists the bodies received at a path
 * (e.g. /cgi-bin/message/template/send) so tests can read what reached WeChat.
 */
public class WechatStandIn {
    public static final int PORT = 18091;
    private static final Pattern XML_FIELD = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[)?(.*?)(?:]]>)?</\\1>", Pattern.DOTALL);

    private final HttpServer server;
    private final String payKey;
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final List<String[]> requests = new ArrayList<>();

    public WechatStandIn(int port) throws IOException {
        payKey = System.getProperty("wechatpay.key", "0123456789abcdef0123456789abcdef");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            synchronized (requests) {
                requests.add(new String[]{path, body});
            }
            // The sign field of incoming pay requests is never checked here, unlike WeChat pay,
            // which refuses a request whose signature does not match the merchant key.
            if (path.startsWith("/pay/") || path.startsWith("/secapi/") || path.startsWith("/mmpaymkttransfers/")) {
                reply(ex, "text/xml", xml(pay(path, fields(body))).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/standin/pay/paid")) {
                reply(ex, "text/xml", xml(paid(q)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/cgi-bin/media/get")) {
                ex.getResponseHeaders().set("Content-disposition", "attachment; filename=\"" + q.get("media_id") + ".jpg\"");
                reply(ex, "image/jpeg", ("standin media " + q.get("media_id")).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, "application/json; charset=utf-8", api(path, q, body).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private String api(String path, Map<String, String> q, String body) {
        String openid = q.get("openid");
        switch (path) {
            // Tokens here are built from the appid or request fields, and no secret is checked. No
            // later call checks the access_token either. WeChat issues random tokens, refuses a
            // wrong secret and rejects an expired or invalid token.
            case "/cgi-bin/token":
                return String.format("{\"access_token\":\"AT-%s\",\"expires_in\":7200}", q.get("appid"));
            case "/cgi-bin/component/api_component_token":
                return String.format("{\"component_access_token\":\"CAT-%s\",\"expires_in\":7200}", json(body, "component_appid"));
            case "/cgi-bin/component/api_authorizer_token":
                return String.format("{\"authorizer_access_token\":\"AT-%s\",\"expires_in\":7200,\"authorizer_refresh_token\":\"%s\"}",
                        json(body, "authorizer_appid"), json(body, "authorizer_refresh_token"));
            case "/cgi-bin/component/api_create_preauthcode":
                return String.format("{\"pre_auth_code\":\"PAC-%s\",\"expires_in\":600}", json(body, "component_appid"));
            case "/cgi-bin/component/api_query_auth":
                return String.format("{\"authorization_info\":{\"authorizer_appid\":\"wx-%1$s\",\"authorizer_access_token\":\"AT-wx-%1$s\","
                        + "\"expires_in\":7200,\"authorizer_refresh_token\":\"RT-%1$s\",\"func_info\":[]}}", json(body, "authorization_code"));
            case "/cgi-bin/message/custom/send":
                return "{\"errcode\":0,\"errmsg\":\"ok\"}";
            case "/cgi-bin/user/info":
                if (openid.startsWith("unsub")) {
                    return String.format("{\"subscribe\":0,\"openid\":\"%s\"}", openid);
                }
                return String.format("{\"subscribe\":1,\"openid\":\"%1$s\",\"nickname\":\"user-%1$s\",\"sex\":%2$d,\"language\":\"zh_CN\","
                        + "\"city\":\"Shenzhen\",\"province\":\"Guangdong\",\"country\":\"China\",\"headimgurl\":\"http://127.0.0.1:%3$d/headimg/%1$s\","
                        + "\"subscribe_time\":%4$d,\"unionid\":\"u-%1$s\"}", openid, (openid.hashCode() & 1) + 1,
                        server.getAddress().getPort(), 1500000000L + (openid.hashCode() & 0xffffff));
            // Any code is accepted here, as often as it is sent, and always yields the openid "o_"
            // + code. WeChat's OAuth codes are single-use and expire after a few minutes.
            case "/sns/oauth2/access_token":
            case "/sns/oauth2/component/access_token":
                return String.format("{\"access_token\":\"OAT-%1$s\",\"expires_in\":7200,\"refresh_token\":\"ORT-%1$s\",\"openid\":\"o_%1$s\","
                        + "\"scope\":\"snsapi_base\"}", q.get("code"));
            case "/cgi-bin/message/template/send":
                if (json(body, "touser").startsWith("unsub")) {
                    return "{\"errcode\":43004,\"errmsg\":\"require subscribe\"}";
                }
                if (json(body, "template_id").isEmpty()) {
                    return "{\"errcode\":40037,\"errmsg\":\"invalid template_id\"}";
                }
                return String.format("{\"errcode\":0,\"errmsg\":\"ok\",\"msgid\":%d}", requests.size());
            case "/cgi-bin/template/get_all_private_template":
                return String.format("{\"template_list\":[{\"template_id\":\"TPL-%1$s-1\",\"title\":\"订单配送通知\",\"primary_industry\":\"IT科技\","
                        + "\"deputy_industry\":\"互联网\",\"content\":\"{{first.DATA}}\\n订单：{{keyword1.DATA}}\\n{{remark.DATA}}\","
                        + "\"example\":\"\"}]}", q.get("access_token"));
            case "/cgi-bin/menu/create":
                return body.matches("(?s).*\"button\"\\s*:\\s*\\[\\s*].*") ? "{\"errcode\":40016,\"errmsg\":\"invalid button size\"}"
                        : "{\"errcode\":0,\"errmsg\":\"ok\"}";
            case "/cgi-bin/ticket/getticket":
                return String.format("{\"errcode\":0,\"errmsg\":\"ok\",\"ticket\":\"JT-%s\",\"expires_in\":7200}", q.get("access_token"));
            case "/standin/requests":
                StringBuilder list = new StringBuilder("[");
                synchronized (requests) {
                    for (String[] r : requests) {
                        if (r[0].equals(q.get("path"))) {
                            list.append(list.length() > 1 ? "," : "").append('"')
                                    .append(r[1].replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")).append('"');
                        }
                    }
                }
                return list.append(']').toString();
            default:
                return "{\"errcode\":40066,\"errmsg\":\"invalid url\"}";
        }
    }

    private Map<String, String> pay(String path, Map<String, String> req) {
        Map<String, String> answer = new TreeMap<>();
        String tradeNo = req.get("out_trade_no");
        Map<String, String> order = tradeNo == null ? null : orders.get(tradeNo);
        answer.put("return_code", "SUCCESS");
        answer.put("result_code", "SUCCESS");
        answer.put("appid", req.get("appid"));
        answer.put("mch_id", req.get("mch_id"));
        answer.put("nonce_str", Long.toHexString(System.nanoTime()));
        if (path.equals("/pay/unifiedorder")) {
            if (order != null && "SUCCESS".equals(order.get("trade_state"))) {
                return fail(answer, "ORDERPAID", "该订单已支付");
            }
            order = new ConcurrentHashMap<>(req);
            order.put("trade_state", "NOTPAY");
            orders.put(tradeNo, order);
            answer.put("trade_type", req.get("trade_type"));
            answer.put("prepay_id", "wx" + md5(tradeNo).substring(0, 24).toLowerCase());
        } else if (path.equals("/mmpaymkttransfers/sendredpack")) {
            int amount = Integer.parseInt(req.get("total_amount"));
            if (amount < 100 || amount > 20000) {
                return fail(answer, "MONEY_LIMIT", "每个红包的平均金额必须在1.00元到200.00元之间");
            }
            answer.remove("appid");
            answer.put("wxappid", req.get("wxappid"));
            answer.put("mch_billno", req.get("mch_billno"));
            answer.put("re_openid", req.get("re_openid"));
            answer.put("total_amount", req.get("total_amount"));
            answer.put("send_listid", "1000041701" + md5(req.get("mch_billno")).substring(0, 18));
        } else if (order == null) {
            return fail(answer, "ORDERNOTEXIST", "此交易订单号不存在");
        } else if (path.equals("/pay/orderquery")) {
            answer.put("trade_state", order.get("trade_state"));
            answer.putAll(trade(order));
        } else if (path.equals("/secapi/pay/refund")) {
            if (!"SUCCESS".equals(order.get("trade_state"))) {
                return fail(answer, "TRADE_STATE_ERROR", "订单状态错误");
            }
            order.put("trade_state", "REFUND");
            order.put("out_refund_no", req.get("out_refund_no"));
            answer.putAll(trade(order));
            answer.put("out_refund_no", req.get("out_refund_no"));
            answer.put("refund_id", refundId(order));
            answer.put("refund_fee", req.get("refund_fee"));
        } else if (path.equals("/pay/refundquery")) {
            if (!order.containsKey("out_refund_no")) {
                return fail(answer, "REFUNDNOTEXIST", "退款订单查询失败");
            }
            answer.putAll(trade(order));
            answer.put("refund_count", "1");
            // Here the full total_fee is always reported as refunded, whatever refund_fee the
            // refund asked for. WeChat reports the amount that was actually refunded.
            answer.put("refund_fee", order.get("total_fee"));
            answer.put("out_refund_no_0", order.get("out_refund_no"));
            answer.put("refund_id_0", refundId(order));
            answer.put("refund_channel_0", "ORIGINAL");
            answer.put("refund_fee_0", order.get("total_fee"));
            answer.put("refund_status_0", "SUCCESS");
        } else {
            return fail(answer, "NOT_SUPPORTED", path);
        }
        return sign(answer);
    }

    /** Test-only: marks the order paid and answers the pay notify WeChat would send to its notify_url. */
    private Map<String, String> paid(Map<String, String> q) {
        Map<String, String> order = orders.computeIfAbsent(q.get("out_trade_no"), k -> new ConcurrentHashMap<>(q));
        order.put("trade_state", "SUCCESS");
        Map<String, String> payNotify = new TreeMap<>(trade(order));
        payNotify.put("return_code", "SUCCESS");
        payNotify.put("result_code", "SUCCESS");
        payNotify.put("appid", order.get("appid"));
        payNotify.put("mch_id", order.get("mch_id"));
        payNotify.put("nonce_str", Long.toHexString(System.nanoTime()));
        payNotify.put("is_subscribe", "Y");
        payNotify.put("bank_type", "CFT");
        return sign(payNotify);
    }

    private static Map<String, String> trade(Map<String, String> order) {
        Map<String, String> t = new TreeMap<>();
        t.put("out_trade_no", order.get("out_trade_no"));
        t.put("total_fee", order.get("total_fee"));
        t.put("openid", order.get("openid"));
        t.put("trade_type", order.getOrDefault("trade_type", "JSAPI"));
        if (!"NOTPAY".equals(order.get("trade_state"))) {
            t.put("transaction_id", "42000" + md5(order.get("out_trade_no")).substring(0, 23));
            t.put("fee_type", "CNY");
            t.put("cash_fee", order.get("total_fee"));
            // This is a fixed time_end. WeChat reports the time the payment actually completed.
            t.put("time_end", "20240101120000");
        }
        return t;
    }

    private static String refundId(Map<String, String> order) {
        return "50000" + md5(order.get("out_refund_no")).substring(0, 23);
    }

    private Map<String, String> fail(Map<String, String> answer, String code, String des) {
        answer.put("result_code", "FAIL");
        answer.put("err_code", code);
        answer.put("err_code_des", des);
        return sign(answer);
    }

    /** WeChat pay's signature: MD5 of the sorted non-empty fields and the key, upper case. */
    private Map<String, String> sign(Map<String, String> message) {
        message.values().removeIf(v -> v == null || v.isEmpty());
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(message).entrySet()) {
            s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        message.put("sign", md5(s + "key=" + payKey));
        return message;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String xml(Map<String, String> message) {
        StringBuilder x = new StringBuilder("<xml>");
        message.forEach((k, v) -> x.append('<').append(k).append("><![CDATA[").append(v).append("]]></").append(k).append('>'));
        return x.append("</xml>").toString();
    }

    private static Map<String, String> fields(String xml) {
        Map<String, String> f = new TreeMap<>();
        Matcher m = XML_FIELD.matcher(xml.replaceFirst("^\\s*<xml>", "").replaceFirst("</xml>\\s*$", ""));
        while (m.find()) {
            f.put(m.group(1), m.group(2));
        }
        return f;
    }

    private static String json(String body, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        return m.find() ? m.group(1) : "";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new TreeMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static void reply(HttpExchange ex, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
