/*
 * Static helpers that resolve a Redis client by name and build cache keys from a format pattern.
 */
package com.my.comservice.utils;

import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.redis.IRedis;

public final class CacheUtils {
    private CacheUtils() {
    }

    public static IRedis getRedisCacheClient(INameResourceService<IRedis> service, String name) {
        // Unchecked exceptions pass through unchanged, and checked ones from the lookup are
        // wrapped, so callers need no throws clause.
        try {
            IRedis redis = service.get(name);
            if (redis == null) {
                throw new IllegalArgumentException("unknown cache service name " + name);
            }
            return redis;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("cache client " + name, e);
        }
    }

    public static String genCacheKey(String format, Object... values) {
        return String.format(format, values);
    }
}
