/*
 * Builds the FROM target text: the table name, then a space and the alias when there is one. Only
 * the SQL Server form uses the lock, as a table hint after the alias; the PostgreSQL and MySQL
 * forms ignore it.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.DatabaseType;

import org.apache.commons.lang.StringUtils;

public class FromSyntax extends DatabaseDependentSyntax {

	private String tableName;

	private String alias;
	
	private DBLock dblock;

	public FromSyntax(DatabaseType databaseType) {
		super(databaseType);
	}

	public FromSyntax init(String tableName, String alias, DBLock dblock) {
		this.tableName = tableName;
		this.alias = alias;
		this.dblock = dblock;
		return this;
	}

	@Override
	protected String toPostgreSql() {
		StringBuilder result = new StringBuilder();
		result.append(tableName);
		// isNotEmpty treats both null and "" as no alias, so no stray trailing space is written.
		if (StringUtils.isNotEmpty(alias)) {
			result.append(" ").append(alias);
		}
		return result.toString();
	}

	@Override
	protected String toMysql() {
		StringBuilder result = new StringBuilder();
		result.append(tableName);
		if (StringUtils.isNotEmpty(alias)) {
			result.append(" ").append(alias);
		}
		return result.toString();
	}

	@Override
	protected String toSqlServer() {
		StringBuilder result = new StringBuilder();
		result.append(tableName);
		if (StringUtils.isNotEmpty(alias)) {
			result.append(" ").append(alias);
		}
		// A null lock adds no hint; otherwise the lock's string form is wrapped as " with (...)",
		// giving for table orders and alias o the text "orders o with (" + lock + ")".
		if (dblock != null) {
			result.append(" with (").append(dblock).append(")");
		}
		
		return result.toString();
	}

}
