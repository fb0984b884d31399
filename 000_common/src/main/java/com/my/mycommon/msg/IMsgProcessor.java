/*
 * Message processor contract: start it, hand it messages through put, and stop it.
 */
package com.my.mycommon.msg;

public interface IMsgProcessor {
    void put(IMsg msg);

    void start() throws Exception;

    void stop();
}
