package com.obbedex.walnut.basicservice.common.support;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method {@code m(Param)} of a bound service as the listener of the event with key value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MyListener {
    int value();

    String subStr() default "";
}
