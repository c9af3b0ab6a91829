/*
 * Wraps an ORDER BY item list per dialect: PostgreSQL and MySQL get " order by ..." appended text,
 * while SQL Server gets a ROW_NUMBER select item named _rowNum.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.DatabaseType;

public class OrderBySyntax extends DatabaseDependentSyntax {

	private String orderBy;

	public OrderBySyntax(DatabaseType databaseType) {
		super(databaseType);
	}

	public OrderBySyntax init(String orderBy) {
		this.orderBy = orderBy;
		return this;
	}

	@Override
	protected String toPostgreSql() {
		return " order by " + orderBy;
	}

	@Override
	protected String toMysql() {
		return " order by " + orderBy;
	}

	@Override
	protected String toSqlServer() {
		// The trailing ", " expects further select items; PaginationSyntax's SQL Server form
		// filters on _rowNum.
		return "ROW_NUMBER() OVER ( order by " + orderBy + ") as _rowNum, ";

	}

}
