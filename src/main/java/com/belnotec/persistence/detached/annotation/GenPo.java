/*
 * Marker annotation with no elements, retained at runtime so reflection can detect it on fields.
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
public @interface GenPo
{
    
}
