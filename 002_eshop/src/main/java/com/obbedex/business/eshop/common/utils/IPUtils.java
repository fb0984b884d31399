/*
 * Converts a dotted IPv4 string to a long and back, packing the four octets big-endian into the
 * low 32 bits.
 */
package com.obbedex.business.eshop.common.utils;

/**
 * @description: ip工具类 
 */
public class IPUtils {

    public static long getIp2long(String ip)
    {
        // Input must have at least four dot-separated numeric parts; fewer parts throw
        // ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException.
        String ipstr=ip.trim();
        String[] ips = ipstr.split("\\."); // 这里注意spilt 点要转义
        long ip2long = 0L;
        for (int i = 0; i < 4; ++i) {
            ip2long = ip2long << 8 | Integer.parseInt(ips[i]);
        }
        return ip2long;
    }

    public static String getIp2String(Long ip)
    {
        StringBuffer ipbuf = new StringBuffer();
        try {
            // For a value from getIp2long, each mask and shift isolates one octet, so 16909060
            // prints as 1.2.3.4. A null ip fails at this first unboxing, inside the try, so an
            // empty string is returned.
            long ip1 = (ip & 0xFF000000 ) >> 24 ;
            long ip2 = (ip & 0x00FF0000 ) >> 16 ;
            long ip3 = (ip & 0x0000FF00 ) >> 8 ;
            long ip4 = ip & 0x000000FF;
            ipbuf.append(ip1);
            ipbuf.append(".");
            ipbuf.append(ip2);
            ipbuf.append(".");
            ipbuf.append(ip3);
            ipbuf.append(".");
            ipbuf.append(ip4);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ipbuf.toString();
    }

    public static void main(String[] args) {
        System.out.println(IPUtils.getIp2String(1926741133L));
    }

}
