/*
 * Parameter annotation that names an ascending or a descending sort. Both default to empty, and
 * Orders groups several of them.
 */
package com.belnotec.persistence.detached.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ElementType.PARAMETER})
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface Order
{
	public String asc() default "";
	public String desc() default "";
}
