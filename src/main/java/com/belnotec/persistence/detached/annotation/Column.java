/*
 * Runtime field annotation that carries the mapping settings for one column. Its encoder and
 * encoderFactory elements name the classes used to obtain a DaoEncoder for that field.
 */
package com.belnotec.persistence.detached.annotation;

import com.belnotec.persistence.detached.DaoEncoder;
import com.belnotec.persistence.detached.DaoEncoderDefault;
import com.belnotec.persistence.detached.DaoEncoderFactory;
import com.belnotec.persistence.detached.DaoEncoderFactoryDefault;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = { ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Column
{
	public String name() default "";

	public boolean notNull() default false;

	public boolean readonly() default false;

	public String defaultValue() default "";

	// Strings default to a length of 4000 unless this is overridden.
	public int stringLength() default 4000;

	public boolean uuid() default false;

	public boolean nvarchar() default false;

	// Defaults to the identity encoder, so values pass through unchanged unless another class is
	// named.
	public Class<? extends DaoEncoder> encoder() default DaoEncoderDefault.class;
	
	//当encoder含有参数时，需要使用encoderFactory
	public Class<? extends DaoEncoderFactory> encoderFactory() default DaoEncoderFactoryDefault.class;
	
	//long int 或类型
	public int scale() default 12;
	//小数位数
	public int decimal() default 4;
	//TimeStamp-精度毫秒 类型: now()---非新增记录
	public boolean defaultNow() default false;
	
	//TimeStamp-------时差
	public int offset() default 0;
}
