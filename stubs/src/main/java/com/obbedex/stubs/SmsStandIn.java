package com.obbedex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SMS gateway (can't be reached here): POST /send with the form fields telephone, content and
 * sign records the message (400 without a telephone); GET /messages[?telephone=..] answers the recorded messages
 * (of that telephone), oldest first, as a JSON array of {telephone, content, sign, time}.
 */
public class SmsStandIn {
    public static final int PORT = 18092;

    private final HttpServer server;
    private final List<Map<String, String>> messages = new CopyOnWriteArrayList<>();

    public SmsStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/send", this::send);
        server.createContext("/messages", this::list);
    }

    public void start() {
        server.start();
    }

    private void send(HttpExchange ex) throws IOException {
        try (ex) {
            Map<String, String> message = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!"POST".equals(ex.getRequestMethod()) || message.get("telephone") == null) {
                ex.sendResponseHeaders(400, -1);
                return;
            }
            message.put("time", String.valueOf(System.currentTimeMillis()));
            messages.add(message);
            answer(ex, "{\"code\":0}");
        }
    }

    private void list(HttpExchange ex) throws IOException {
        try (ex) {
            String telephone = form(ex.getRequestURI().getRawQuery()).get("telephone");
            StringBuilder json = new StringBuilder("[");
            for (Map<String, String> m : messages) {
                if (telephone == null || telephone.equals(m.get("telephone"))) {
                    json.append(json.length() > 1 ? "," : "").append("{\"telephone\":").append(quote(m.get("telephone")))
                            .append(",\"content\":").append(quote(m.get("content"))).append(",\"sign\":")
                            .append(quote(m.get("sign"))).append(",\"time\":").append(m.get("time")).append('}');
                }
            }
            answer(ex, json.append(']').toString());
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String quote(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }

    private static void answer(HttpExchange ex, String json) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
