/*
 * Lists the supported databases with their display names and resolves a constant from a name,
 * ignoring case.
 */
package com.belnotec.persistence.detached;

import org.apache.log4j.Logger;

public enum DatabaseType
{
    SQLSERVER("Microsoft SQL Server"), MYSQL("MySQL"), POSTGRESQL("PostgreSQL"), NO_CONNECTION("");

    private static final Logger logger = Logger.getLogger(DatabaseType.class);

	private final String name;

	private DatabaseType(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public static DatabaseType getByName(String name)
	{
		for (DatabaseType t : values()) {
			// NO_CONNECTION has an empty name, so only an empty input selects it. A null input
			// matches no constant.
			if (t.name.equalsIgnoreCase(name)) {
				return t;
			}
		}
		// Unknown names are logged and return null, so callers must check the result.
		logger.error("Not support database " + name);
		return null;
	}
}
