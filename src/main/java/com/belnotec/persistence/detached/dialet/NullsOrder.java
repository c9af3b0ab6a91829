package com.belnotec.persistence.detached.dialet;

/**
 * 空顺序枚举
 *
 */
public enum NullsOrder {
	/**
	 * 空值先显示
	 */
	NullsFirst,
	/**
	 * 空值后显示
	 */
	NullsLast
}
