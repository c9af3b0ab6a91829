/*
 * Runtime field annotation that holds a free-text description, empty by default, readable through
 * reflection.
 */
package com.belnotec.persistence.detached.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ElementType.FIELD})
@Retention(value=RetentionPolicy.RUNTIME)
@Documented
public @interface Comment
{
	public String value() default "";
}
