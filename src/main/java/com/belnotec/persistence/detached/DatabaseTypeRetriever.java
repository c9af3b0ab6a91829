/*
 * Exposes a single method that returns a DatabaseType.
 */
package com.belnotec.persistence.detached;

public interface DatabaseTypeRetriever
{
	public DatabaseType getDatabaseType();
}
