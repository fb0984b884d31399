package com.obbedex.walnut.basicservice.common.event;

import com.obbedex.walnut.basicservice.common.support.Param;

/**
 * Services react to an event by its integer key.
 */
public interface IEventMgrService {
    /** Calls, on the caller's thread, every {@code @MyListener(key)} method of the bound services. */
    void fire(int key, Param param);
}
