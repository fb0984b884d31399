/*
 * Sends one-off HTTP GET and POST requests with Apache HttpClient and returns the response body as
 * a UTF-8 string, or null when the response has no entity. Each call creates its own client,
 * applies 30-second timeouts, and copies optional headers onto the request. In finally it consumes
 * the entity, closes the response and then the client, and prints cleanup errors instead of
 * throwing them. Request failures reach the caller as IOException.
 */
package com.obbedex.business.eshop.common.utils;

import java.io.IOException;
import java.util.Map;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * @description: HttpClient 组件
 */
public class HttpClientUtils {


    /**
     * Both timeouts are 30000 ms (30 seconds), so each use below gets the same value whichever
     * constant it reads.
     */
    private static int HTTP_CONNECT_TIMEOUT = 30000;

    private static int HTTP_SOCKET_TIMEOUT = 30000;


    public static String doGetURL(String reqURL, Map<String, String> headerMap)
            throws IOException {

        HttpGet httpGet = new HttpGet(
                reqURL);

        // A new client is made per call and closed in finally, so no connections are pooled
        // between calls.
        CloseableHttpClient httpclient = HttpClients.createDefault();

        // Without this config the request would fall back to the client's default timeouts.
        RequestConfig requestConfig = RequestConfig.custom()
                .setSocketTimeout(HTTP_CONNECT_TIMEOUT)
                .setConnectTimeout(HTTP_SOCKET_TIMEOUT).build();

        CloseableHttpResponse response = null;

        httpGet.setConfig(requestConfig);

        String responseContent = null;


        HttpEntity entity = null;

        try {
            // 设置请求头信息 鉴权
            if (headerMap != null) {
                // setHeader replaces any header already present with the same name, so each map
                // key appears once on the request.
                for (Map.Entry<String, String> header : headerMap.entrySet()) {
                    httpGet.setHeader(header.getKey(), header.getValue());
                }
            }

            response = httpclient.execute(httpGet);

            entity = response.getEntity();

            if (null != entity) {

                // The UTF-8 charset is used only when the response Content-Type names no charset
                // of its own.
                responseContent = EntityUtils.toString(entity, "UTF-8");

            }
        } catch (Exception e) {
            // Rethrows unchanged after the finally block has released the response and client.
            throw e;
        } finally {

            try {

                // The entity is non-null only after execute returned, so response is also non-null
                // here.
                if (entity != null) {
                    // Consuming the entity reads any remaining content and releases it before the
                    // response is closed.
                    EntityUtils.consume(response.getEntity());
                }

                if (response != null) {
                    response.close();
                }

                // The client is closed last, after the response that depends on it.
                httpclient.close();

            } catch (Exception e) {
                // Cleanup errors are printed only, so a body that was read is still returned.
                e.printStackTrace();
            }
        }
        return responseContent;
    }



    /**
     * The body is sent as UTF-8 text, with meddiaType given as the Content-Type header.
     */
    public static String doPostURL(String reqURL, String meddiaType, String body,Map<String, String> headerMap)
            throws IOException  {

        HttpPost httpPost = new HttpPost(reqURL);

        CloseableHttpClient httpclient = HttpClients.createDefault();

        RequestConfig requestConfig = RequestConfig.custom()
                .setSocketTimeout(HTTP_CONNECT_TIMEOUT)
                .setConnectTimeout(HTTP_SOCKET_TIMEOUT).build();

        CloseableHttpResponse response = null;

        httpPost.setConfig(requestConfig);

        String responseContent = null;


        HttpEntity entity = null;

        try {


            httpPost.setHeader("Content-Type", meddiaType);
            //可以直接将字符串添加进去  也可以使用键值对
            httpPost.setEntity(new StringEntity(body, Consts.UTF_8));
            //设置请求头信息 鉴权
            if (headerMap != null) {
                // These headers are applied after Content-Type, so a Content-Type entry in the map
                // overrides meddiaType.
                for (Map.Entry<String, String> header : headerMap.entrySet()) {
                    httpPost.setHeader(header.getKey(), header.getValue());
                }
            }
            response = httpclient.execute(httpPost);

            entity = response.getEntity();

            if (null != entity) {

                responseContent = EntityUtils.toString(entity, "UTF-8");

            }
            System.out.println("");
        } catch (Exception e) {

            throw e;

        } finally {

            try {

                if (entity != null) {
                    // The same cleanup order as in the GET method: consume the entity, close the
                    // response, then close the client.
                    EntityUtils.consume(response.getEntity());
                }

                if (response != null) {
                    response.close();
                }

                httpclient.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return responseContent;
    }












}
