/*
 * Static factories that pair an aggregate and a value with one comparison operator, each returning
 * a new HavingRestriction; HavingClause's comparison methods build their conditions through these.
 */
package com.belnotec.persistence.detached.dialet;

public class Havings {
	/**
	 * 等于(=)
	 */
	public static Having eq(Aggregate aggregate, Object parameter) {

		// Operators are passed without surrounding spaces because HavingRestriction inserts them
		// verbatim between the aggregate SQL and the ? placeholder.
		return new HavingRestriction(aggregate, "=", parameter);

	}

	/**
	 * 不等于(<>)
	 * 
	 */
	public static Having notEq(Aggregate aggregate, Object parameter) {

		return new HavingRestriction(aggregate, "<>", parameter);

	}

	/**
	 * 大于(>)
	 * 
	 */
	public static Having gt(Aggregate aggregate, Object parameter) {
		return new HavingRestriction(aggregate, ">", parameter);

	}

	/**
	 * 大等于(>=)
	 */
	public static Having ge(Aggregate aggregate, Object parameter) {

		return new HavingRestriction(aggregate, ">=", parameter);

	}

	/**
	 * 小于(<)
	 * 
	 */
	public static Having lt(Aggregate aggregate, Object parameter) {
		return new HavingRestriction(aggregate, "<", parameter);

	}

	/**
	 * 小等于(<=)
	 * 
	 */
	public static Having le(Aggregate aggregate, Object parameter) {
		return new HavingRestriction(aggregate, "<=", parameter);

	}

}
