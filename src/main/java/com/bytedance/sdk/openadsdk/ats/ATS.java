package com.bytedance.sdk.openadsdk.ats;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class as a service other modules can look up, under its name; single: one instance. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ATS {
    boolean single() default false;

    String value() default "";
}
