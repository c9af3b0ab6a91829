package com.belnotec.persistence.detached.utils;

/**
 * T is the column type shared by getDbValue and matchDbValue.
 */
public interface EnumDbValue<T> {

	/**
	 * 获取db的value值
	 * 
	 * @return db中value值
	 */
	T getDbValue();

	/**
	 * 判断匹配db的value值
	 */
	boolean matchDbValue(T val);

}
