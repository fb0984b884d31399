/*
 * The Redis commands the cache layer uses: string get and set, with or without expiry in seconds,
 * key deletion, and list operations.
 */
package com.my.basicservcie.redis;

import java.util.List;

public interface IRedis {
    String get(String key);

    void setex(String key, int seconds, String value);

    void set(String key, String value);

    long del(String... keys);

    long lpush(String key, String value);

    List<String> lrange(String key, long start, long end);

    long lrem(String key, long count, String value);
}
