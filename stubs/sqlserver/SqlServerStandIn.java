package sqlserver;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;

/**
 * Stand-in for SQL Server, which cannot run on these machines: a DataSource over an in-memory H2
 * database in MSSQLServer mode, whose connections report the product name "Microsoft SQL Server"
 * and read @@IDENTITY as H2's SCOPE_IDENTITY(), the last identity value generated in the session.
 * SQL Server itself is not tested.
 */
public class SqlServerStandIn implements DataSource {

	private final JdbcDataSource h2 = new JdbcDataSource();

	public SqlServerStandIn(String name) {
		h2.setURL("jdbc:h2:mem:" + name + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;DB_CLOSE_DELAY=-1");
	}

	@Override
	public Connection getConnection() throws SQLException {
		Connection con = h2.getConnection();
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, method, args) -> {
					Object result = invoke(con, method, identity(args));
					if ("createStatement".equals(method.getName())) {
						Statement st = (Statement) result;
						return Proxy.newProxyInstance(Statement.class.getClassLoader(), new Class<?>[] { Statement.class },
								(p, m, a) -> invoke(st, m, identity(a)));
					}
					return "getMetaData".equals(method.getName()) ? metaData((DatabaseMetaData) result) : result;
				});
	}

	/**
	 * The SQL, the first argument of prepareStatement or execute, with @@IDENTITY in H2's words.
	 */
	private static Object[] identity(Object[] args) {
		if (args != null && args.length > 0 && args[0] instanceof String) {
			args[0] = ((String) args[0]).replace("@@IDENTITY", "SCOPE_IDENTITY()");
		}
		return args;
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
