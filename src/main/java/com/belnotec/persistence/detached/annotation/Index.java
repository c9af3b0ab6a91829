package com.belnotec.persistence.detached.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * One index declaration inside Indexes; it has no members of its own.
 */
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Index {
}
