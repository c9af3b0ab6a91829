/*
 * Wraps a core query for paging and supplies the matching values to bind per dialect. PostgreSQL
 * uses LIMIT then OFFSET, MySQL uses LIMIT offset, size, and SQL Server filters a _rowNum range,
 * so its core query must expose that column.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.DatabaseType;

public class PaginationSyntax extends DatabaseDependentSyntax {

	private String coreSql;
	private int offset;
	private int size;

	public PaginationSyntax(DatabaseType databaseType) {
		super(databaseType);
	}

	public PaginationSyntax setCoreSql(String coreSql) {
		this.coreSql = coreSql;
		return this;
	}

	public PaginationSyntax setOffset(int offset) {
		this.offset = offset;
		return this;
	}

	public PaginationSyntax setSize(int size) {
		this.size = size;
		return this;
	}

	@Override
	protected String toPostgreSql() {
		return coreSql + " LIMIT ? OFFSET ?";
	}

	@Override
	protected String toMysql() {
		return coreSql + " LIMIT ?, ?";
	}

	@Override
	protected String toSqlServer() {
		return "select * from (" + coreSql + ") _all where _all._rowNum between ? and ?";
	}


	@Override
    protected Object[] toPostgreSqlParameters() {
		// Size comes first to match "LIMIT ? OFFSET ?".
		return new Object[]{size, offset};
	}

	@Override
    protected Object[] toMysqlParameters() {
		return new Object[]{offset, size};
	}

	@Override
    protected Object[] toSqlServerParameters() {
		// Row numbers start at 1, so offset 20 and size 10 bind 21 and 30, the same rows as LIMIT
		// 10 OFFSET 20.
		return new Object[]{offset + 1, offset + size};
	}

}
