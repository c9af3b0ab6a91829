/*
 * Produces the row-lock suffix for a query: PostgreSQL and MySQL get " for update " only when the
 * lock is UPDLOCK, and SQL Server always gets an empty string, as does any dialect when init was
 * never called.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.DatabaseType;

public class ForUpdateSyntax extends DatabaseDependentSyntax {

	private DBLock dblock;

	public ForUpdateSyntax(DatabaseType databaseType) {
		super(databaseType);
	}
	
	public ForUpdateSyntax init(DBLock dblock) {
		this.dblock = dblock;
		return this;
	}

	@Override
	protected String toPostgreSql() {
		if (dblock == DBLock.UPDLOCK) return " for update ";
		return "";
	}

	@Override
	protected String toMysql() {
		if (dblock == DBLock.UPDLOCK) return " for update ";
		return "";
	}

	@Override
	protected String toSqlServer() {
		return "";
	}

}
