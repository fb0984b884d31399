/*
 * Guice binding annotation, kept at runtime, that picks out the injected service resolving Redis
 * clients by group name.
 */
package com.my.basicservcie.intergration.guice.annotation;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
public @interface ServiceRedis {
}
