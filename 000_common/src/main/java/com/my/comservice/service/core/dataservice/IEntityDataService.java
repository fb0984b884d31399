package com.my.comservice.service.core.dataservice;

import com.my.mycommon.orm.IEntity;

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
}
