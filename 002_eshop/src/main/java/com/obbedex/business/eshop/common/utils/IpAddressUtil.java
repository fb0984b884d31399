/*
 * Works out the client address of a RESTEasy request served on Netty. It tries X-Forwarded-For,
 * then X-Real-IP, and falls back to the socket peer of the channel.
 */
package com.obbedex.business.eshop.common.utils;

import io.netty.channel.ChannelHandlerContext;

import java.net.InetSocketAddress;

import org.apache.commons.lang3.StringUtils;
import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.ResteasyProviderFactory;

public class IpAddressUtil {

    /** The client's address: the first one a proxy forwarded, else the peer's (of the Netty channel serving the request). */
    public static String getIpAddr(HttpRequest request) {
        String ip = request.getHttpHeaders().getHeaderString("X-Forwarded-For");
        // A header that is missing, empty or the literal "unknown" in any case counts as absent,
        // so the next source is tried.
        if (StringUtils.isEmpty(ip) || "unknown".equalsIgnoreCase(ip)) {
            ip = request.getHttpHeaders().getHeaderString("X-Real-IP");
        }
        if (StringUtils.isEmpty(ip) || "unknown".equalsIgnoreCase(ip)) {
            // The Netty context is looked up from RESTEasy's context data for the current request.
            ChannelHandlerContext ctx = ResteasyProviderFactory.getContextData(ChannelHandlerContext.class);
            return ((InetSocketAddress) ctx.channel().remoteAddress()).getAddress().getHostAddress();
        }
        return ip.split(",")[0].trim();
    }
}
