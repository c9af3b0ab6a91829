/*
 * Type-level runtime container for an array of Index annotations. The value is required because it
 * has no default.
 */
package com.belnotec.persistence.detached.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Indexes {
    public Index[] value();
}
