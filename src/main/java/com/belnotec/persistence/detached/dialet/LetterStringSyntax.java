/*
 * Renders a name per dialect: MySQL and SQL Server get it unchanged, while PostgreSQL gets it
 * lower-cased, so "UserName" becomes "username" there.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.DatabaseType;

public class LetterStringSyntax extends DatabaseDependentSyntax {

	private String name;

	public LetterStringSyntax(DatabaseType databaseType) {
		super(databaseType);
	}

	public LetterStringSyntax init(String name) {
		this.name = name;
		return this;
	}

	@Override
	protected String toMysql() {
		return name;
	}

	@Override
	protected String toSqlServer() {
		return name;
	}

	@Override
	protected String toPostgreSql() {
		return name.toLowerCase();
	}
	
}
