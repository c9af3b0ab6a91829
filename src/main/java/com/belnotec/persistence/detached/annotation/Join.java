/*
 * Pairs a key with a refKey on a field. Both are required, and Subquery takes an array of these
 * pairs.
 */
package com.belnotec.persistence.detached.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(value={ElementType.FIELD})
@Retention(value=RetentionPolicy.RUNTIME)
public @interface Join
{
	public String key();
	public String refKey();
}
