package com.obbedex.walnut.basicservice.module.wechat.config;

import com.foxinmy.weixin4j.http.HttpClient;
import com.foxinmy.weixin4j.http.HttpParams;
import com.foxinmy.weixin4j.http.HttpRequest;
import com.foxinmy.weixin4j.http.SimpleHttpClient;
import com.foxinmy.weixin4j.http.factory.HttpClientFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * weixin4j's HTTP client factory: requests go out through the JDK's HttpURLConnection, and a WeChat server
 * given another base URL in the settings (e.g. the stand-in on this machine) is reached there instead.
 */
public class WechatHttpClientFactory extends HttpClientFactory {
    private static final Map<String, String> ROUTES = new ConcurrentHashMap<>();

    static {
        HttpClientFactory.setDefaultFactory(new WechatHttpClientFactory());
    }

    /** Sends the requests for server (e.g. https://api.weixin.qq.com) to baseUrl; a blank baseUrl keeps WeChat's. */
    public static void route(String server, String baseUrl) {
        if (baseUrl != null && !baseUrl.isBlank()) {
            ROUTES.put(server, baseUrl.trim());
        }
    }

    @Override
    public HttpClient newInstance(HttpParams params) {
        return new SimpleHttpClient(params) {
            @Override
            protected HttpURLConnection createHttpConnection(HttpRequest request) throws IOException {
                String url = request.getURI().toString();
                for (Map.Entry<String, String> route : ROUTES.entrySet()) {
                    if (url.startsWith(route.getKey() + "/")) {
                        return (HttpURLConnection) new URL(route.getValue() + url.substring(route.getKey().length()))
                                .openConnection();
                    }
                }
                return super.createHttpConnection(request);
            }
        };
    }
}
