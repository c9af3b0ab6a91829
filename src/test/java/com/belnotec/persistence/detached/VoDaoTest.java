/*
 * Runs the same DAO contract tests once per database through nested classes, each giving a
 * DataSource and a schema script name. Each connection setting is read from an environment
 * variable, or a built-in default when it is unset. A separate test checks column mapping with no
 * connection at all, including SQL types, quoting, defaults and readonly flags.
 */
package com.belnotec.persistence.detached;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belnotec.persistence.detached.model.columntype.Column;

import javax.sql.DataSource;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import sqlserver.SqlServerStandIn;

/**
 * Runs the DAO tests on each database. The JDBC URL, user and password come from the environment,
 * by default the localhost databases that scripts/databases.sh creates.
 */
public class VoDaoTest {

	static DataSource dataSource(String name, String url) {
		// The name selects the variables DETACHED_<name>_URL, DETACHED_<name>_USER and
		// DETACHED_<name>_PASSWORD. When a variable is unset, the given URL or "detached" is used.
		String prefix = "DETACHED_" + name + "_";
		return new DriverManagerDataSource(env(prefix + "URL", url), env(prefix + "USER", "detached"), env(prefix + "PASSWORD", "detached"));
	}

	private static String env(String name, String defaultValue) {
		String value = System.getenv(name);
		return value == null ? defaultValue : value;
	}

	@Test
	public void theMappingLayerBuildsColumnsFromTheAnnotations() {
		SimpleVoDao<Book> dao = new SimpleVoDao<Book>(Book.class);
		// With no DataSource the type is NO_CONNECTION, and the table name is left unquoted.
		assertEquals(DatabaseType.NO_CONNECTION, dao.getDatabaseType());
		assertEquals("book", dao.getTableName(DatabaseType.NO_CONNECTION));
		assertEquals("[book]", dao.getTableName(DatabaseType.SQLSERVER));

		assertEquals("nvarchar(100)", dao.getColumnByFieldName("title").getSqlType(DatabaseType.SQLSERVER));
		assertEquals("shown to readers", dao.getColumnByFieldName("title").getComment());
		assertEquals("numeric(12,2)", dao.getColumnByFieldName("price").getSqlType(DatabaseType.MYSQL));
		// The enum column is stored as a whole number, which is why its SQL type has no decimals.
		assertEquals("numeric(12,0)", dao.getColumnByFieldName("status").getSqlType(DatabaseType.MYSQL));
		assertEquals(BookStatus.DRAFT, dao.getColumnByFieldName("status").getDefaultValue());
		assertEquals("create_user", dao.getColumnByFieldName("createUser").getColumnName(DatabaseType.NO_CONNECTION));
		assertTrue(dao.getColumnByFieldName("versionNo").isNotNull());
		assertTrue(dao.getColumnByFieldName("note").isReadonly());
		assertFalse(dao.getColumnByFieldName("title").isReadonly());
		// A clone keeps the not-null and readonly flags and the comment.
		assertTrue(dao.getColumnByFieldName("versionNo").clone().isNotNull());
		assertTrue(dao.getColumnByFieldName("note").clone().isReadonly());
		assertEquals("shown to readers", dao.getColumnByFieldName("title").clone().getComment());
		Column<?> code = dao.getColumnByFieldName("code").clone();
		// Each read of the code default produces a new value, so two reads differ.
		assertNotEquals(code.getDefaultValue(), code.getDefaultValue());
		// The chapters field is filled by a subquery and has no column, so the lookup returns
		// null.
		assertNull(dao.getColumnByFieldName("chapters"));
		assertEquals("id", dao.getPrimaryKey().getFieldName());
		for (Column<?> column : new SimpleVoDao<Chapter.View>(Chapter.View.class).getColumns()) {
			assertTrue(column.isReadonly(), column.getFieldName());
		}
	}

	@Nested
	class OnMariaDb extends VoDaoContract {
		OnMariaDb() {
			// MariaDB is reached through the MySQL JDBC URL and uses the mysql schema script.
			super(dataSource("MYSQL", "jdbc:mysql://localhost:3306/detached"), "mysql");
		}
	}

	@Nested
	class OnPostgreSql extends VoDaoContract {
		OnPostgreSql() {
			super(dataSource("POSTGRESQL", "jdbc:postgresql://localhost:5432/detached"), "postgresql");
		}
	}

	@Nested
	class OnSqlServerStandIn extends VoDaoContract {
		OnSqlServerStandIn() {
			super(new SqlServerStandIn("detached"), "sqlserver");
		}
	}
}
