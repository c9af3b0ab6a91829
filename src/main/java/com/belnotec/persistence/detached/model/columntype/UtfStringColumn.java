/*
 * Works like StringColumn but renders nvarchar(n) instead of varchar(n) outside PostgreSQL;
 * PostgreSQL still gets character varying(n), and reads, writes and defaults are inherited.
 */
package com.belnotec.persistence.detached.model.columntype;

import com.belnotec.persistence.detached.DatabaseType;

public class UtfStringColumn extends StringColumn {
	private static final long serialVersionUID = -9199910649802877957L;

	public UtfStringColumn(String fieldName, String columnName) {
		super(fieldName, columnName);
	}

	@Override
	public String getSqlType(DatabaseType databaseType) {
		if (DatabaseType.POSTGRESQL.equals(databaseType)) {
			return "character varying(" + this.getStringLength() + ")";
		}
		return "nvarchar(" + this.getStringLength() + ")";
	}
}
