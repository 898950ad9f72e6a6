/*
 * Method marker with an optional string value, kept in class files but not visible through
 * reflection at runtime.
 */
package com.quavivik.raltedor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface CalledByNative {
    String value() default "";
}
