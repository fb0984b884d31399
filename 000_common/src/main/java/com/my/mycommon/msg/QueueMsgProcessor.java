/*
 * Runs messages on a fixed pool of daemon threads that is created on the first start or put.
 * Unkeyed messages go straight to the pool. Keyed messages are chained per key in a concurrent
 * map, each future running after the previous one, and the map entry is dropped once the newest
 * future for the key finishes. Failures are logged, so one message never breaks its chain.
 */
package com.my.mycommon.msg;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Executes messages on its own threads; messages with the same bind key run in order, one at a time.
 */
public class QueueMsgProcessor implements IMsgProcessor {
    private static final Logger logger = LoggerFactory.getLogger(QueueMsgProcessor.class);

    private final String _name;
    private final int _threads;
    /**
     * Maps each bind key to the newest future queued for it.
     */
    private final Map<String, CompletableFuture<Void>> _chains = new ConcurrentHashMap<>();
    private volatile ExecutorService _executor;

    public QueueMsgProcessor(String name) {
        // The default pool size is the number of processors, but at least 2.
        this(name, Math.max(2, Runtime.getRuntime().availableProcessors()));
    }

    protected QueueMsgProcessor(String name, int threads) {
        _name = name;
        _threads = threads;
    }

    @Override
    public synchronized void start() {
        if (_executor == null) {
            final AtomicInteger count = new AtomicInteger();
            _executor = Executors.newFixedThreadPool(_threads, r -> {
                Thread t = new Thread(r, _name + "-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            });
        }
    }

    @Override
    public void put(final IMsg msg) {
        // Starts the pool on demand, so put works before an explicit start and a put after stop
        // creates a new pool.
        start();
        final String key = msg.getBindKey();
        if (key == null) {
            _executor.execute(() -> run(msg));
            return;
        }
        // compute locks the key's map entry while chaining, so two puts with the same key cannot
        // both chain onto the same previous future. The whenComplete below removes the entry only
        // if it is still this future.
        final CompletableFuture<Void> next = _chains.compute(key, (k, prev) ->
                (prev == null ? CompletableFuture.<Void>completedFuture(null) : prev).thenRunAsync(() -> run(msg), _executor));
        // attached outside compute: a chain already done runs this at once, and it may not touch the map inside compute
        next.whenComplete((v, e) -> _chains.remove(key, next));
    }

    private void run(IMsg msg) {
        try {
            msg.execute();
        } catch (Throwable e) {
            // Catches Throwable so the future completes normally and the next message in the chain
            // still runs.
            logger.error(_name + " message failed", e);
        }
    }

    @Override
    public synchronized void stop() {
        if (_executor != null) {
            _executor.shutdown();
            _executor = null;
        }
    }
}
