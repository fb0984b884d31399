package com.my.dal.db;

import com.my.mycommon.orm.IEntity;

import java.util.List;

/**
 * The generic operations of every DAO interface; its own {@code @Sql} methods are run as written.
 */
public interface IDao<T extends IEntity> {
    T get(long id, Class<T> entityClass);

    /** Inserts the entity; an auto id is set on it. */
    T save(T entity);

    /** Updates the non-null properties of the row with the entity's id. */
    boolean update(T entity);

    boolean delete(T entity);

    /** Rows equal to the example's non-null properties, from start, at most max (null: all). */
    List<T> find(T example, Integer start, Integer max);

    List<T> find2(T example, String orderBy, Integer start, Integer max);
}
