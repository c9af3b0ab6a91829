/*
 * One sort key: a field name, a direction fixed to "asc" or "desc" by the two factories, and an
 * optional nulls ordering that OrderByClause turns into NULLS FIRST or NULLS LAST.
 */
package com.belnotec.persistence.detached.dialet;

import java.io.Serializable;

public class OrderBy implements Serializable {
	private static final long serialVersionUID = 3963714784812424412L;

	private String fieldName;
	
	private String type;
	
	/**
	 * Null means no nulls-ordering suffix is written.
	 */
	private NullsOrder nullsOrder = null;
	
	private OrderBy(String fieldName, String type ) {
		this.fieldName = fieldName;
		this.type = type;
	}
	
	public static OrderBy asc (String fieldName) {
		return new OrderBy(fieldName, "asc");
	}
	
	public static OrderBy desc (String fieldName) {
		return new OrderBy(fieldName, "desc");
	}

	
	public String getType() {
		return type;
	}

	public String getFieldName() {
		return fieldName;
	}
	
	public NullsOrder getNullsOrder() {
		return nullsOrder;
	}

	/**
	 * Returns this so it chains, as in OrderBy.desc("x").setNullsOrder(NullsOrder.NullsLast).
	 */
	public OrderBy setNullsOrder(NullsOrder nullsOrder) {
		this.nullsOrder = nullsOrder;
		return this;
	}
	
}
