/*
 * Constants naming the primary key type: the Java Long class and its wrapper and primitive names,
 * and JDBC Types.INTEGER, also written as source text.
 */
package com.belnotec.persistence.detached.dialet;

import java.sql.Types;

/**
 * Primary key type
 *
 */
public class PrimaryKeyType {
	
	public static final String PRIMARY_KEY_TYPE_OBJECT = "Long";
	
	public static final  Class<Long>  PRIMARY_KEY_JAVA_TYPE = Long.class;
	
    public static final int PRIMARY_KEY_SQL_TYPE = Types.INTEGER;
    
    public static final String PRIMARY_KEY_TYPE_PRIMITIVE = "long";
    
    public static final  String PRIMARY_KEY_SQL_TYPE_STRING = "java.sql.Types.INTEGER";
	
}
