package com.my.dal.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A DAO method run as SQL; {@code :name} in the condition is the method parameter annotated {@code @SqlParam("name")}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Sql {
    SqlType type();

    /** columns to select; empty means all the entity's columns */
    String columns() default "";

    String condition() default "";
}
