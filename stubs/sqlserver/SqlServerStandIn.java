package sqlserver;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;

/**
 * Stand-in for SQL Server, which cannot run on these machines: a DataSource over an in-memory H2
 * database in MSSQLServer mode, whose connections report the product name "Microsoft SQL Server"
 * and which defines IDENT_CURRENT(table) as the last identity value generated for that table.
 * SQL Server itself is not tested.
 */
public class SqlServerStandIn implements DataSource {

	private final JdbcDataSource h2 = new JdbcDataSource();

	public SqlServerStandIn(String name) throws SQLException {
		h2.setURL("jdbc:h2:mem:" + name + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;DB_CLOSE_DELAY=-1");
		try (Connection con = h2.getConnection(); Statement st = con.createStatement()) {
			st.execute("CREATE ALIAS IF NOT EXISTS IDENT_CURRENT FOR '" + SqlServerStandIn.class.getName() + ".identCurrent'");
		}
	}

	/**
	 * The identity base is the next value to be generated, so the last one is one increment less.
	 */
	public static Long identCurrent(Connection con, String table) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement("SELECT IDENTITY_BASE - IDENTITY_INCREMENT FROM INFORMATION_SCHEMA.COLUMNS"
				+ " WHERE TABLE_NAME = ? AND IS_IDENTITY = 'YES'")) {
			ps.setString(1, table);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getLong(1) : null;
			}
		}
	}

	@Override
	public Connection getConnection() throws SQLException {
		Connection con = h2.getConnection();
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, method, args) -> {
					Object result = invoke(con, method, args);
					return "getMetaData".equals(method.getName()) ? metaData((DatabaseMetaData) result) : result;
				});
	}

	private static DatabaseMetaData metaData(DatabaseMetaData metaData) {
		return (DatabaseMetaData) Proxy.newProxyInstance(DatabaseMetaData.class.getClassLoader(), new Class<?>[] { DatabaseMetaData.class },
				(proxy, method, args) -> "getDatabaseProductName".equals(method.getName()) ? "Microsoft SQL Server" : invoke(metaData, method, args));
	}

	private static Object invoke(Object target, Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	@Override
	public Connection getConnection(String username, String password) throws SQLException {
		return getConnection();
	}

	@Override
	public PrintWriter getLogWriter() {
		return null;
	}

	@Override
	public void setLogWriter(PrintWriter out) {
	}

	@Override
	public void setLoginTimeout(int seconds) {
	}

	@Override
	public int getLoginTimeout() {
		return 0;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new SQLException("Not a wrapper");
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) {
		return false;
	}
}
