package com.my.mycommon.orm;

/**
 * A row of a table: the DAL maps its bean properties to columns (javax.persistence annotations).
 */
public interface IEntity {
    Long getId();

    void setId(Long id);

    /** Extra cache keys of this entity. */
    String[] getSubKeys();

    String getMainKey();
}
