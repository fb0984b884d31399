package com.obbedex.stubs;

import java.io.File;

/**
 * Starts the stand-ins for the outside servers the programs call, on this machine:
 * UpYun cloud storage on port 18090 (files in the folder given by -Dupyun.folder, default /tmp/upyun-standin),
 * WeChat's API servers on 18091 and the SMS gateway on 18092.
 */
public final class StubServers {
    public static final int UPYUN_PORT = 18090;

    private static boolean started;

    private StubServers() {
    }

    /** Starts them once in this JVM. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        File folder = new File(System.getProperty("upyun.folder", "/tmp/upyun-standin"));
        folder.mkdirs();
        new UpyunStandIn(UPYUN_PORT, folder).start();
        new WechatStandIn(WechatStandIn.PORT).start();
        new SmsStandIn(SmsStandIn.PORT).start();
        started = true;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-ins started");
        Thread.currentThread().join();
    }
}
