package com.my.comservice.service.core.dataservice;

import com.my.mycommon.orm.IEntity;

import java.util.List;

/**
 * The stored entities of one class: database rows cached in Redis.
 */
public interface IEntityDataService<T extends IEntity> {
    Class<T> getEntityClass();

    T get(long id);

    /** The entity found by the non-null properties of param; subkey caches its id. */
    T getByIndex(T param, String subkey);

    T add(T entity);

    boolean update(T entity);

    boolean delete(long id);

    void delFromCache(T entity);

    /** Stored entities equal to the example's non-null properties, from start, at most max (null: all). */
    List<T> find(T example, Integer start, Integer max);

    List<T> find(T example, String orderBy, Integer start, Integer max);
}
