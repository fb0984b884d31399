/*
 * Routes each message by its runtime class to the processor registered for it, falling back to the
 * main processor. start and stop are passed to all processors: the main processor is started first
 * and stopped last.
 */
package com.my.mycommon.msg;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends each message to the processor registered for its class, else to the main processor.
 */
public class GameMsgDispatcher<T extends IMsgProcessor> implements IMsgProcessor {
    private final T _main;
    private final Map<Class<? extends IMsg>, IMsgProcessor> _processors = new ConcurrentHashMap<>();

    public GameMsgDispatcher(T main) {
        _main = main;
    }

    public void registerMessageProcessor(Class<? extends IMsg> msgClass, IMsgProcessor processor) {
        _processors.put(msgClass, processor);
    }

    @Override
    public void put(IMsg msg) {
        // The lookup uses the exact class, so a subclass of a registered message class still goes
        // to the main processor.
        _processors.getOrDefault(msg.getClass(), _main).put(msg);
    }

    @Override
    public void start() throws Exception {
        _main.start();
        for (IMsgProcessor processor : _processors.values()) {
            processor.start();
        }
    }

    @Override
    public void stop() {
        for (IMsgProcessor processor : _processors.values()) {
            processor.stop();
        }
        _main.stop();
    }
}
