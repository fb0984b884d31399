package com.my.mycommon.async;

/**
 * A blocking IO task run off the caller's thread.
 */
public interface IIoOper {
    int doIo();
}
