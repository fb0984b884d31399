package com.my.mycommon.async;

/**
 * An IO task bound to an id: tasks with the same bind id run one at a time, in the order given.
 */
public abstract class AbstractBindTaskOper implements IIoOper {
    public abstract String getBindTaskID();
}
