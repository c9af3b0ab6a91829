package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.DatabaseType;

/**
 * Quotes an identifier per database, so that table and column names keep their case and may be
 * reserved words.
 */
public class QuoteSyntax extends DatabaseDependentSyntax {

	private String name;

	public QuoteSyntax(DatabaseType databaseType) {
		super(databaseType);
	}

	public QuoteSyntax init(String name) {
		this.name = name;
		return this;
	}

	@Override
	protected String toMysql() {
		return "`" + name + "`";
	}

	@Override
	protected String toSqlServer() {
		return "[" + name + "]";
	}

	@Override
	protected String toPostgreSql() {
		return "\"" + name + "\"";
	}

}
