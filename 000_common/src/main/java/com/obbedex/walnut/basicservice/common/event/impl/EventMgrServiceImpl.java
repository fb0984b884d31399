/*
 * Dispatches events by int key to public @MyListener methods on the services recorded through
 * ServiceModule.bindService. The first fire scans every recorded service once and keeps a map from
 * each key to its target and method pairs, and later calls reuse that map. Listeners run one after
 * another on the caller's thread, and one that throws is logged without stopping the rest.
 */
package com.obbedex.walnut.basicservice.common.event.impl;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.my.mycommon.service.ServiceEnrty;
import com.obbedex.walnut.basicservice.common.event.IEventMgrService;
import com.obbedex.walnut.basicservice.common.support.MyListener;
import com.obbedex.walnut.basicservice.common.support.Param;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Finds the listeners, on the first event, among the services bound with ServiceModule.bindService.
 */
public class EventMgrServiceImpl implements IEventMgrService {
    private static final Logger logger = LoggerFactory.getLogger(EventMgrServiceImpl.class);

    @Inject
    private Injector _injector;

    /**
     * Maps each key to {service instance, Method} pairs; it is null until the first fire builds it
     * and is never replaced afterwards.
     */
    private Map<Integer, List<Object[]>> _listeners;

    @Override
    public void fire(int key, Param param) {
        // An unknown key finds the empty list, so firing it does nothing.
        for (Object[] listener : listeners().getOrDefault(key, Collections.emptyList())) {
            try {
                ((Method) listener[1]).invoke(listener[0], param);
            } catch (InvocationTargetException e) {
                // InvocationTargetException wraps what the listener threw, so its cause is logged
                // to point the trace into the listener.
                logger.error("event " + key + " listener " + listener[1] + " failed", e.getCause());
            } catch (IllegalAccessException e) {
                logger.error("event " + key + " listener " + listener[1], e);
            }
        }
    }

    /**
     * Synchronized so that concurrent first events build the map only once; the scan waits for an
     * event, by which time the injector holds every binding.
     */
    private synchronized Map<Integer, List<Object[]>> listeners() {
        if (_listeners == null) {
            Map<Integer, List<Object[]>> listeners = new HashMap<>();
            // An identity set, so an instance reached through two recorded keys has its methods
            // added once, not twice.
            Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
            for (ServiceEnrty service : ServiceEnrty.getAllServices(_injector)) {
                Object target = _injector.getInstance(service.getGuiceKey());
                if (!seen.add(target)) {
                    continue;
                }
                // getMethods lists only public methods, inherited ones included, so a non-public
                // @MyListener method is never registered.
                for (Method method : target.getClass().getMethods()) {
                    MyListener ann = method.getAnnotation(MyListener.class);
                    if (ann != null) {
                        listeners.computeIfAbsent(ann.value(), k -> new ArrayList<>()).add(new Object[]{target, method});
                    }
                }
            }
            _listeners = listeners;
        }
        return _listeners;
    }
}
