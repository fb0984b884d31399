/*
 * Sends SMS as an HTTP form POST with a five-second connect and read limit, and builds numeric
 * verification codes that go out the same way; a send counts as successful only when the gateway
 * answers HTTP 200.
 */
package com.obbedex.walnut.basicservice.module.sms.impl;

import com.obbedex.walnut.basicservice.module.sms.ISMS;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadLocalRandom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An SMS channel over the gateway's HTTP API: a form POST of telephone, content and sign to its URL.
 */
public class HttpSmsImpl implements ISMS {
    private static final Logger logger = LoggerFactory.getLogger(HttpSmsImpl.class);

    private final String _url;
    private final String _sign;

    public HttpSmsImpl(String url, String sign) {
        _url = url;
        _sign = sign;
    }

    @Override
    public boolean sendMsg(String telephone, String content, String sign) {
        try {
            // Each value is URL-encoded as UTF-8; a null sign falls back to the sign given to the
            // constructor.
            String form = "telephone=" + encode(telephone) + "&content=" + encode(content)
                    + "&sign=" + encode(sign == null ? _sign : sign);
            HttpURLConnection conn = (HttpURLConnection) new URL(_url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // Only status 200 counts, and the response body is never read.
            int code = conn.getResponseCode();
            conn.disconnect();
            return code == 200;
        } catch (Exception e) {
            // Any failure, including timeouts and connection errors, is logged and reported as
            // false rather than thrown.
            logger.error("sms to " + telephone + " failed", e);
            return false;
        }
    }

    @Override
    public String sendVerificationCode(String telephone, int codeLength) {
        StringBuilder code = new StringBuilder();
        // Each digit is drawn independently from 0 to 9, so a length of 4 can give "0381" with a
        // leading zero, and a length of 0 sends a message with no digits.
        for (int i = 0; i < codeLength; i++) {
            code.append(ThreadLocalRandom.current().nextInt(10));
        }
        // The caller gets the code only if the send succeeded, and an empty string otherwise.
        return sendMsg(telephone, "您的验证码是" + code + "，请勿告诉他人。", null) ? code.toString() : "";
    }

    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
