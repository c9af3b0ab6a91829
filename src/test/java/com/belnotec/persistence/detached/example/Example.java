/*
 * Creates a task table, then runs inserts, a paged query, a count, an update and a delete through
 * a Task DAO. Connection details come from the command-line arguments, with defaults when they are
 * missing. The table is dropped and created again on each run, using the statement for the
 * database type the DAO detects.
 */
package com.belnotec.persistence.detached.example;

import com.belnotec.persistence.detached.DatabaseType;
import com.belnotec.persistence.detached.SimpleVoDao;
import com.belnotec.persistence.detached.dialet.DetachedCriteria;
import com.belnotec.persistence.detached.dialet.Restrictions;
import com.belnotec.persistence.detached.model.Principal;

import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Maps Task to a table, then inserts, queries, counts, updates and deletes through its DAO.
 * Arguments: a JDBC URL, user and password; by default the PostgreSQL database that
 * scripts/databases.sh creates.
 */
public class Example {

	public static class TaskDao extends SimpleVoDao<Task> {
		private static final long serialVersionUID = 1L;

		public TaskDao() {
			super(Task.class);
		}
	}

	/**
	 * Only MySQL and PostgreSQL have a statement here, so for any other type the lookup returns
	 * null.
	 */
	private static final Map<DatabaseType, String> CREATE_TABLE = Map.of(DatabaseType.MYSQL,
			"create table example_task (id bigint auto_increment primary key, title varchar(100), estimate numeric(9,0),"
					+ " priority numeric(12,0), due_date datetime, create_user varchar(50), create_ip varchar(50), create_date datetime,"
					+ " update_user varchar(50), update_ip varchar(50), update_date datetime, version_no numeric(10,0) not null)",
			DatabaseType.POSTGRESQL,
			"create table example_task (id bigserial primary key, title varchar(100), estimate integer, priority integer,"
					+ " due_date timestamp with time zone, create_user varchar(50), create_ip varchar(50), create_date timestamp with time zone,"
					+ " update_user varchar(50), update_ip varchar(50), update_date timestamp with time zone, version_no integer not null)");

	public static void main(String[] args) throws Exception {
		String url = args.length > 0 ? args[0] : "jdbc:postgresql://localhost:5432/detached";
		DriverManagerDataSource dataSource = new DriverManagerDataSource(url, args.length > 1 ? args[1] : "detached",
				args.length > 2 ? args[2] : "detached");
		TaskDao dao = new TaskDao();
		dao.setDataSource(dataSource);
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		// The table is dropped first so each run starts with no rows and new ids.
		jdbc.execute("drop table if exists example_task");
		jdbc.execute(CREATE_TABLE.get(dao.getDatabaseType()));
		System.out.println("database: " + dao.getDatabaseType());

		// The principal set here is recorded as the create and update user of each row written
		// after it.
		Principal.set(new Principal("example", "127.0.0.1"));
		Long docs = dao.insert(new Task("Write docs", 5));
		Long bug = dao.insert(new Task("Fix bug", 3));
		Long coffee = dao.insert(new Task("Make coffee", 1));
		System.out.println("inserted ids: " + docs + ", " + bug + ", " + coffee);

		// Estimates 5 and 3 pass and come out largest first; page 1 of size 10 holds both.
		DetachedCriteria<Task> dc = new DetachedCriteria<Task>().where(Restrictions.ge("estimate", 2)).orderByDesc("estimate").page(1, 10);
		System.out.println("estimate >= 2, largest first:");
		for (Task task : dao.query(dc)) {
			System.out.println("  " + task);
		}
		System.out.println("count of estimate >= 2: " + dc.count(dao, null));

		Task task = dao.get(bug);
		task.setPriority(Task.Priority.HIGH);
		dao.update(task);
		System.out.println("updated: " + dao.get(bug));

		dao.delete(coffee);
		// After the delete, two of the three tasks remain.
		System.out.println("deleted " + coffee + ", rows left: " + dao.count(new DetachedCriteria<Task>(), null));
	}
}
