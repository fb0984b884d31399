package com.my.mycommon.msg;

public interface IMsg {
    void execute();

    /** Messages with the same non-null key are executed one at a time, in order. */
    default String getBindKey() {
        return null;
    }
}
