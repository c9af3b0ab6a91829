package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.DatabaseType;

public class SelectLastIdSyntax extends DatabaseDependentSyntax {

	private String table;
	private String primaryKey;
	
	public SelectLastIdSyntax(DatabaseType databaseType) {
		super(databaseType);
	}
	
	/**
	 * Must be called before rendering. Returns this for chaining.
	 */
	public SelectLastIdSyntax init(String table, String primaryKey)
	{
		this.table = table;
		this.primaryKey = primaryKey;
		return this;
	}

	@Override
	protected String toPostgreSql() 
	{
		// The table is double-quoted to keep its case. Quotes are stripped from the key because
		// the column argument is taken as a plain name.
		return "SELECT currval(pg_get_serial_sequence('\"" + table + "\"','" + primaryKey.replaceAll("\"", "") + "')) AS \"new_id\"";
	}

	@Override
	protected String toMysql() 
	{
		// Per-connection value. The table and key are not used.
		return "SELECT LAST_INSERT_ID() AS \"new_id\"";
	}

	@Override
	protected String toSqlServer() 
	{
		// @@IDENTITY is the last identity generated in this session. SCOPE_IDENTITY() would be
		// null in a batch apart from the insert's.
		return "SELECT @@IDENTITY AS \"new_id\"";
	}
}
