/*
 * Implements weixin4j's CacheStorager by storing each Token as a fastjson string under its own
 * Redis key, fetching the client through redis() on every call. A list under ALLKEY records each
 * cached key once; caching and evict keep it in step so clear can delete them all.
 */
package com.obbedex.walnut.basicservice.module.wechat.cache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.foxinmy.weixin4j.cache.CacheStorager;
import com.foxinmy.weixin4j.model.Token;
import com.google.inject.Inject;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.utils.CacheUtils;
import com.my.mycommon.utils.TimeUtils;

import java.util.Map;

/**
 * weixin4j's token store kept in Redis, so every program sees the same WeChat tokens and tickets;
 * a token lives in Redis until a minute before WeChat lets it expire.
 */
public class RedisCacheImpl implements CacheStorager<Token> {
    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    private IRedis redis() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    @Override
    public Token lookup(String key) {
        String json = redis().get(key);
        if (json == null) {
            return null;
        }
        // The stored JSON must carry accessToken, expires and createTime; getLongValue reads a
        // missing number as 0.
        JSONObject stored = JSON.parseObject(json);
        Token token = new Token(stored.getString("accessToken"), stored.getLongValue("expires"), stored.getLongValue("createTime"));
        JSONObject extra = stored.getJSONObject("extra");
        if (extra != null) {
            for (Map.Entry<String, Object> e : extra.entrySet()) {
                token.pushExtra(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return token;
    }

    @Override
    public void caching(String key, Token token) {
        IRedis redis = redis();
        // A positive expiry becomes a Redis TTL of the expiry less CUTMS, in seconds; otherwise
        // the token never expires in Redis.
        if (token.getExpires() > 0) {
            redis.setex(key, (int) ((token.getExpires() - CUTMS) / TimeUtils.SECOND), JSON.toJSONString(token));
        } else {
            redis.set(key, JSON.toJSONString(token));
        }
        // Removing every copy before pushing keeps the key in the list once, at its head.
        redis.lrem(ALLKEY, 0, key);
        redis.lpush(ALLKEY, key);
    }

    @Override
    public Token evict(String key) {
        // Read before deleting so the evicted token can be returned, or null if absent.
        Token token = lookup(key);
        IRedis redis = redis();
        redis.del(key);
        redis.lrem(ALLKEY, 0, key);
        return token;
    }

    @Override
    public void clear() {
        IRedis redis = redis();
        redis.del(redis.lrange(ALLKEY, 0, -1).toArray(new String[0]));
        redis.del(ALLKEY);
    }
}
