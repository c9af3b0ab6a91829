/*
 * Base for columns whose field holds a constant of an enum implementing EnumDbValue, stored as a T
 * value. toDbValue reads the constant's db value and maps null to null. toEnum scans all constants
 * of the configured class in declaration order and returns the first match, or null if none
 * matches. Subclasses handle the JDBC side.
 */
package com.belnotec.persistence.detached.model.columntype;

import com.belnotec.persistence.detached.utils.EnumDbValue;

import java.util.EnumSet;

public abstract class EnumColumn<T> extends Column<EnumDbValue<T>> {
	private static final long serialVersionUID = 4752771613397024900L;

	protected Class<? extends EnumDbValue<T>> enumDbValueClass;
	
	public EnumColumn(String fieldName, String columnName,Class<? extends EnumDbValue<T>> enumDbValueClass) {
		super(fieldName, columnName);
		this.enumDbValueClass = enumDbValueClass;
	}
	
	public void setEnumDbValueClass(Class<? extends EnumDbValue<T>> enumDbValueClass) {
		this.enumDbValueClass= enumDbValueClass;
	}
	
	public T toDbValue(EnumDbValue<T> enumValue){
		if(enumValue==null) return null;
		else return enumValue.getDbValue();
	}
	
	public EnumDbValue<T> toEnum(T dbValue){
		assert(enumDbValueClass!=null);
		// the value class is expected to be an enum implementing EnumDbValue
		for(Object e:EnumSet.allOf((Class)enumDbValueClass)){	
			EnumDbValue<T> enumValue = (EnumDbValue<T>)e;
			if(enumValue.matchDbValue(dbValue)){
				return enumValue;
			}
		}
		return null;
	}
	public Class<? extends EnumDbValue<T>> getEnumDbValueClass(){
		return enumDbValueClass;
	}
}
