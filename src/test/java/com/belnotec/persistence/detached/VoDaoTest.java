package com.belnotec.persistence.detached;

import java.sql.SQLException;

import javax.sql.DataSource;

import org.junit.jupiter.api.Nested;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import sqlserver.SqlServerStandIn;

/**
 * Runs the DAO tests on each database. The JDBC URL, user and password come from the environment,
 * by default the localhost databases that scripts/databases.sh creates.
 */
public class VoDaoTest {

	static DataSource dataSource(String name, String url) {
		String prefix = "DETACHED_" + name + "_";
		return new DriverManagerDataSource(env(prefix + "URL", url), env(prefix + "USER", "detached"), env(prefix + "PASSWORD", "detached"));
	}

	private static String env(String name, String defaultValue) {
		String value = System.getenv(name);
		return value == null ? defaultValue : value;
	}

	@Nested
	class OnMariaDb extends VoDaoContract {
		OnMariaDb() {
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
		OnSqlServerStandIn() throws SQLException {
			super(new SqlServerStandIn("detached"), "sqlserver");
		}
	}
}
