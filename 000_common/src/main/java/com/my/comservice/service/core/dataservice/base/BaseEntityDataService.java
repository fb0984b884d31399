/*
 * Implements the entity data service as a read-through cache over a DAO. get and getByIndex check
 * Redis first and fill it from the database on a miss. update and delete write to the database
 * first and then drop the cached entries. Subclasses supply the DAO, the Redis client and the
 * index keys, and delFromCache removes both the main key and the index keys.
 */
package com.my.comservice.service.core.dataservice.base;

import com.my.basicservcie.redis.IRedis;
import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.my.dal.db.IDao;
import com.my.mycommon.orm.IEntity;
import com.my.mycommon.utils.JSONUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entities kept in the database through the DAO and cached in Redis: the entity as JSON under
 * String.format(cacheKey, id), and each index sub key holding the id.
 */
public abstract class BaseEntityDataService<T extends IEntity> implements IEntityDataService<T> {
    protected static final Logger logger = LoggerFactory.getLogger(BaseEntityDataService.class);

    /**
     * A String.format pattern that takes the id; for example, "user:%d" with 42 gives "user:42".
     */
    private final String _cacheKey;
    /**
     * The expiry in seconds of every key this class writes.
     */
    private final int _cacheTime;
    private final Class<T> _entityClass;

    protected BaseEntityDataService(String cacheKey, int cacheTime, Class<T> entityClass) {
        _cacheKey = cacheKey;
        _cacheTime = cacheTime;
        _entityClass = entityClass;
    }

    protected abstract IDao<T> getDao();

    /** The index keys (already formatted) that point at this entity. */
    protected abstract String[] getSubKeys(T entity);

    protected abstract IRedis getCacheClient();

    @Override
    public Class<T> getEntityClass() {
        return _entityClass;
    }

    protected String getCacheKey(long id) {
        return String.format(_cacheKey, id);
    }

    @Override
    public T get(long id) {
        IRedis redis = getCacheClient();
        String json = redis.get(getCacheKey(id));
        if (json != null) {
            return JSONUtil.json2Obj(json, _entityClass);
        }
        // On a cache miss the row is cached only when it is found, so a missing id goes to the
        // database on each call.
        T entity = getDao().get(id, _entityClass);
        if (entity != null) {
            redis.setex(getCacheKey(id), _cacheTime, JSONUtil.obj2Json(entity));
        }
        return entity;
    }

    @Override
    public T getByIndex(T param, String subkey) {
        IRedis redis = getCacheClient();
        String id = redis.get(subkey);
        // The index key can outlive the entity's own key. If the cached id no longer leads to an
        // entity, the lookup falls through to the database search.
        if (id != null) {
            T entity = get(Long.parseLong(id));
            if (entity != null) {
                return entity;
            }
        }
        // Takes the first match only, in the DAO's default order because orderBy is null.
        List<T> found = getDao().find2(param, null, 0, 1);
        if (found.isEmpty()) {
            return null;
        }
        T entity = found.get(0);
        redis.setex(subkey, _cacheTime, String.valueOf(entity.getId()));
        return entity;
    }

    @Override
    public T add(T entity) {
        // Writes nothing to the cache; the first get caches the entity.
        return getDao().save(entity);
    }

    @Override
    public boolean update(T entity) {
        // The old row is read before the update so that index keys built from old values, such as
        // a changed name, are removed along with those of the new values.
        T old = entity.getId() == null ? null : getDao().get(entity.getId(), _entityClass);
        boolean done = getDao().update(entity);
        if (old != null) {
            delFromCache(old);
        }
        delFromCache(entity);
        return done;
    }

    @Override
    public boolean delete(long id) {
        T old = getDao().get(id, _entityClass);
        if (old == null) {
            return false;
        }
        // The cache is cleared from the loaded row after the database delete, so its index keys
        // can still be computed.
        boolean done = getDao().delete(old);
        delFromCache(old);
        return done;
    }

    @Override
    public List<T> find(T example, Integer start, Integer max) {
        return getDao().find(example, start, max);
    }

    @Override
    public List<T> find(T example, String orderBy, Integer start, Integer max) {
        return getDao().find2(example, orderBy, start, max);
    }

    @Override
    public void delFromCache(T entity) {
        IRedis redis = getCacheClient();
        // An entity without an id, that is one never saved, has no main key to delete.
        if (entity.getId() != null) {
            redis.del(getCacheKey(entity.getId()));
        }
        String[] subKeys = getSubKeys(entity);
        if (subKeys != null && subKeys.length > 0) {
            redis.del(subKeys);
        }
    }
}
