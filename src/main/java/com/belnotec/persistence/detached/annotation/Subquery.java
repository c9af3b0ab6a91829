/*
 * Field annotation for a subquery. It gives the join conditions as Join pairs and the VoMapping
 * subclass the subquery refers to.
 */
package com.belnotec.persistence.detached.annotation;

import com.belnotec.persistence.detached.model.VoMapping;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(value={ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Subquery 
{
	public Join[] on();
	public Class<? extends VoMapping> dao();
}
