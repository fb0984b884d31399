/*
 * Finds a request's client address by checking four proxy headers in order, then falling back to
 * the Netty channel's remote address.
 */
package com.obbedex.business.wechat.common.utils;

import io.netty.channel.ChannelHandlerContext;

import java.net.InetSocketAddress;

import org.apache.commons.lang3.StringUtils;
import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.ResteasyProviderFactory;

/**
 * The client's IP of a request: the first address a proxy forwarded, else the connection's.
 */
public final class IpAddressUtil {
    private static final String[] PROXY_HEADERS = {"X-Forwarded-For", "X-Real-IP", "Proxy-Client-IP", "WL-Proxy-Client-IP"};

    private IpAddressUtil() {
    }

    public static String getIpAddr(HttpRequest request) {
        // The first header that is not blank and not "unknown" (in any case) wins; the headers
        // after it are not read.
        for (String header : PROXY_HEADERS) {
            String ip = request.getHttpHeaders().getHeaderString(header);
            if (StringUtils.isNotBlank(ip) && !"unknown".equalsIgnoreCase(ip)) {
                return StringUtils.trim(StringUtils.substringBefore(ip, ","));
            }
        }
        ChannelHandlerContext ctx = ResteasyProviderFactory.getContextData(ChannelHandlerContext.class);
        // Returns null when RESTEasy has no ChannelHandlerContext for the current thread; the cast
        // expects an InetSocketAddress.
        return ctx == null ? null : ((InetSocketAddress) ctx.channel().remoteAddress()).getAddress().getHostAddress();
    }
}
