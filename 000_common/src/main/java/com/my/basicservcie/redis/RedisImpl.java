/*
 * Sends the program's Redis commands to one server through a pooled Jedis client: string get and
 * set (with or without expiry), key delete, and list push, range and remove. Each method passes
 * its arguments to the client unchanged.
 */
package com.my.basicservcie.redis;

import java.util.List;

import redis.clients.jedis.JedisPooled;
import redis.clients.jedis.Protocol;

/**
 * {@link IRedis} over one Redis server (Jedis).
 */
public class RedisImpl implements IRedis {
    private final JedisPooled _jedis;

    /** @param address host:port */
    public RedisImpl(String address) {
        // The text after the colon is parsed as the port, so "cache:6380" gives port 6380 and
        // "cache" gives the Jedis default port. A port that is not a number throws
        // NumberFormatException.
        String[] hostPort = address.trim().split(":");
        _jedis = new JedisPooled(hostPort[0], hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : Protocol.DEFAULT_PORT);
    }

    @Override
    public String get(String key) {
        return _jedis.get(key);
    }

    @Override
    public void setex(String key, int seconds, String value) {
        _jedis.setex(key, seconds, value);
    }

    @Override
    public void set(String key, String value) {
        _jedis.set(key, value);
    }

    @Override
    public long del(String... keys) {
        // An empty key array returns 0 without calling the server.
        return keys.length == 0 ? 0 : _jedis.del(keys);
    }

    @Override
    public long lpush(String key, String value) {
        return _jedis.lpush(key, value);
    }

    @Override
    public List<String> lrange(String key, long start, long end) {
        return _jedis.lrange(key, start, end);
    }

    @Override
    public long lrem(String key, long count, String value) {
        return _jedis.lrem(key, count, value);
    }
}
