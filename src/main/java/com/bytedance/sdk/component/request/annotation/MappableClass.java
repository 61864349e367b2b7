package com.bytedance.sdk.component.request.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a handler class whose MappableField fields are filled from a request's values. scope
 * tells whether one instance serves every request or a fresh one is made per request.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MappableClass {
    String scope() default "";
}
