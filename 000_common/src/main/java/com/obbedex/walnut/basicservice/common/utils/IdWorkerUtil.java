/*
 * Keeps one cached generator per worker and data-centre string pair. Its synchronized nextId packs
 * the time since EPOCH, both ids and a per-millisecond sequence into a long.
 */
package com.obbedex.walnut.basicservice.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Snowflake ids: 41 bits of ms since 2017-01-01, 5 bits data centre, 5 bits worker, 12 bits sequence.
 */
public final class IdWorkerUtil {
    private static final long EPOCH = 1483228800000L;
    private static final Map<String, IdWorkerUtil> WORKERS = new ConcurrentHashMap<>();

    private final long _worker;
    private final long _datacenter;
    private long _lastTime = -1;
    private long _sequence;

    private IdWorkerUtil(long worker, long datacenter) {
        // Only the low 5 bits are kept, so worker 33 becomes 1.
        _worker = worker & 31;
        _datacenter = datacenter & 31;
    }

    public static IdWorkerUtil getInstance(String worker, String datacenter) {
        return WORKERS.computeIfAbsent(worker + "_" + datacenter,
                k -> new IdWorkerUtil(Long.parseLong(worker.trim()), Long.parseLong(datacenter.trim())));
    }

    public synchronized long nextId() {
        // If the clock steps back, the last time is reused and the sequence keeps counting, so the
        // time field never decreases.
        long now = Math.max(System.currentTimeMillis(), _lastTime);
        if (now == _lastTime) {
            _sequence = (_sequence + 1) & 4095;
            // After 4096 ids in one millisecond the sequence wraps to 0, and the loop spins until
            // the clock passes the last time.
            if (_sequence == 0) {
                while ((now = System.currentTimeMillis()) <= _lastTime) {
                    Thread.onSpinWait();
                }
            }
        } else {
            _sequence = 0;
        }
        _lastTime = now;
        // For example, 1000 ms after EPOCH with data centre 1, worker 2 and sequence 3 gives
        // 4194304000 + 131072 + 8192 + 3 = 4194443267.
        return ((now - EPOCH) << 22) | (_datacenter << 17) | (_worker << 12) | _sequence;
    }
}
