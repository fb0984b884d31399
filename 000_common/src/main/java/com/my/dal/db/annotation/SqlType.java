package com.my.dal.db.annotation;

public enum SqlType {
    /** select the entity's columns (or {@code columns}) from its table, then {@code condition} */
    QUERY_ENTITY
}
