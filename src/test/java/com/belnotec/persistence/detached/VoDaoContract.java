/*
 * Runs one set of DAO tests against whichever database a subclass supplies, using a DataSource and
 * the name of a schema script. Before each test the script rebuilds the tables, and the book DAO
 * and the chapter DAO are bound to the same DataSource, so each sees the rows the other writes.
 * Rows are written through the DAO and checked through the DAO itself or through plain SQL on a
 * JdbcTemplate. Tests that set a Principal rely on the after-each hook to clear it, so later tests
 * stamp rows with the default user.
 */
package com.belnotec.persistence.detached;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belnotec.persistence.detached.annotation.Table;
import com.belnotec.persistence.detached.dialet.Aggregates;
import com.belnotec.persistence.detached.dialet.DBLock;
import com.belnotec.persistence.detached.dialet.DetachedCriteria;
import com.belnotec.persistence.detached.dialet.HavingClause;
import com.belnotec.persistence.detached.dialet.NullsOrder;
import com.belnotec.persistence.detached.dialet.Restriction;
import com.belnotec.persistence.detached.dialet.Restrictions;
import com.belnotec.persistence.detached.model.EncryptedString;
import com.belnotec.persistence.detached.model.Interceptor;
import com.belnotec.persistence.detached.model.Principal;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.cglib.proxy.Enhancer;
import org.springframework.cglib.proxy.MethodProxy;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DelegatingDataSource;

/**
 * The DAO tests; VoDaoTest runs them on MariaDB, PostgreSQL and the SQL Server stand-in.
 */
abstract class VoDaoContract {

	/**
	 * A group of fields for updateFields(vo, groupClass).
	 */
	public static class PriceGroup {
		/**
		 * Only these two field names matter: updateFields with this class writes the Book fields
		 * of the same names.
		 */
		Integer pages;
		BigDecimal price;
	}

	/**
	 * A vo class nested in another.
	 */
	@Table("book")
	public static class NestedBook extends Book {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Both DAOs and the JdbcTemplate share this DataSource, so plain SQL checks see exactly what
	 * the DAOs wrote.
	 */
	private final DataSource dataSource;
	/**
	 * Names the resource /schema/<schema>.sql that rebuilds the tables before each test.
	 */
	private final String schema;
	private final JdbcTemplate jdbc;
	private final SimpleVoDao<Book> dao = new SimpleVoDao<Book>(Book.class);
	private final Chapter.Dao chapters = new Chapter.Dao();

	VoDaoContract(DataSource dataSource, String schema) {
		this.dataSource = dataSource;
		this.schema = schema;
		this.jdbc = new JdbcTemplate(dataSource);
	}

	@BeforeEach
	void createTables() throws Exception {
		// The script is split on every semicolon, so a statement must not hold a semicolon inside
		// a literal or a body. Blank pieces, such as the text after the last semicolon, are
		// skipped.
		byte[] sql = getClass().getResourceAsStream("/schema/" + schema + ".sql").readAllBytes();
		for (String statement : new String(sql, StandardCharsets.UTF_8).split(";")) {
			if (!statement.isBlank()) {
				jdbc.execute(statement);
			}
		}
		dao.setDataSource(dataSource);
		chapters.setDataSource(dataSource);
	}

	@AfterEach
	void removePrincipal() {
		// Clears the principal so that a user set in one test does not stamp rows in the next.
		// Rows inserted with no principal get "system" as their user.
		Principal.remove();
	}

	private Long insert(String title, Integer pages) throws Exception {
		return dao.insert(new Book(title, pages));
	}

	private static Date date(int year, int month, int day) {
		// GregorianCalendar counts months from zero, so month 6 is passed as index 5. The time is
		// midnight in the JVM's default zone.
		return new GregorianCalendar(year, month - 1, day).getTime();
	}

	private List<String> titles(DetachedCriteria<Book> dc) {
		List<String> titles = new ArrayList<String>();
		// Titles keep the order the query returns, so assertions compare ordered lists.
		for (Book book : dao.query(dc)) {
			titles.add(book.getTitle());
		}
		return titles;
	}

	private List<String> titles(Restriction restriction) {
		// Ordering by pages gives the fixed test books (10, 20, 30 pages) a predictable order for
		// list comparisons.
		return titles(new DetachedCriteria<Book>().where(restriction).orderByAsc("pages"));
	}

	@Test
	void insertStampsTheVoFillsDefaultsAndReturnsTheNewId() throws Exception {
		// The principal's user becomes both the create user and the update user of the inserted
		// row.
		Principal.set(new Principal("alice", "127.0.0.1"));
		Book book = new Book("Dune", 412);
		Long id = dao.insert(book);

		assertEquals(id, book.getId());
		assertEquals("alice", book.getCreateUser());
		// The code column gets a generated 32-character default, and status gets its DRAFT
		// default, both at insert time.
		assertEquals(32, book.getCode().length());
		assertNotNull(book.getPublished());
		assertEquals(BookStatus.DRAFT, book.getStatus());
		Book read = dao.get(id);
		assertEquals("Dune", read.getTitle());
		assertEquals("alice", read.getUpdateUser());
		assertEquals(book.getCode(), read.getCode());
		assertEquals(0, read.getVersionNo());
		assertEquals(BookStatus.DRAFT, read.getStatus());
		assertNotNull(read.getPublished());
	}

	@Test
	void insertReadsItsOwnNewIdWhileAnotherSessionInserts() throws Exception {
		// Checks that the new id is read from the inserting session. A foreign row inserted in
		// between must not be returned as the id.
		SimpleVoDao<Book> racing = new SimpleVoDao<Book>(Book.class);
		// another session inserts a row just before each statement, as the insert's new id select
		racing.setDataSource(new DelegatingDataSource(dataSource) {
			@Override
			public Connection getConnection() throws SQLException {
				Connection con = super.getConnection();
				// Each createStatement call on this connection first inserts an "Other" row
				// through the main DAO, on a different connection. Every call is then passed on
				// unchanged to the real connection.
				return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class }, (proxy, method, args) -> {
					if ("createStatement".equals(method.getName())) {
						insert("Other", 2);
					}
					return method.invoke(con, args);
				});
			}
		});
		assertEquals("Dune", dao.get(racing.insert(new Book("Dune", 1))).getTitle());
	}

	@Test
	void insertOfAListReturnsTheLastId() throws Exception {
		Book first = new Book("a", 1);
		Book last = new Book("b", 2);
		Long id = dao.insert(Arrays.asList(first, last));
		assertEquals(last.getId(), id);
		// Ids come out in list order, so the second book's id is the first's plus one. Inserting
		// an empty list returns null rather than failing.
		assertEquals(first.getId() + 1, last.getId());
		assertNull(dao.insert(new ArrayList<Book>()));
	}

	@Test
	void columnsStoreEncodedTextAndEnumDbValuesAndNeverWriteReadonly() throws Exception {
		Book book = new Book("Emma", 300);
		book.setSecret("abc");
		EncryptedString password = new EncryptedString();
		password.setValue("pass");
		book.setPassword(password);
		book.setStatus(BookStatus.PUBLISHED);
		book.setNote("written");
		Long id = dao.insert(book);

		// Reads the stored form directly. The secret "abc" is stored as "cba" and the password
		// "pass" as "ssap", and PUBLISHED is stored as its database value 2. The readonly note
		// holds "fixed" instead of the "written" that was set.
		Map<String, Object> row = jdbc.queryForMap("select secret, password, status, note from book where id = ?", id);
		assertEquals("cba", row.get("secret"));
		assertEquals("ssap", row.get("password"));
		assertEquals(2, ((Number) row.get("status")).intValue());
		assertEquals("fixed", row.get("note"));
		Book read = dao.get(id);
		assertEquals("abc", read.getSecret());
		assertEquals("pass", read.getPassword().getValue());
		assertEquals(BookStatus.PUBLISHED, read.getStatus());
		read.setNote("changed");
		// An update leaves readonly columns alone too, so "changed" never reaches the row.
		dao.update(read);
		assertEquals("fixed", dao.get(id).getNote());
	}

	@Test
	void cloneInsertWritesTheVoAsItIs() throws Exception {
		Book book = new Book("Clone", 5);
		book.setId(77L);
		book.setVersionNo(3);
		Book other = new Book("Other", 6);
		other.setId(78L);
		other.setVersionNo(0);
		// A clone insert keeps the given id 77 and version 3. It adds no create user and no
		// generated code, which is why both read back as null.
		dao.cloneInsert(book);
		dao.cloneInsert(Arrays.asList(other));

		Book read = dao.get(77L);
		assertEquals("Clone", read.getTitle());
		assertEquals(3, read.getVersionNo());
		assertNull(read.getCreateUser());
		assertNull(read.getCode());
		assertEquals("Other", dao.get(78L).getTitle());
	}

	@Test
	void updateWritesEveryColumnAndStampsTheUpdate() throws Exception {
		Book book = new Book("Old", 1);
		dao.insert(book);
		Principal.set(new Principal("bob", "127.0.0.1"));
		book.setTitle("New");
		book.setPages(null);
		// Every column is written, including the null pages. The version goes from 0 to 1 and the
		// update user becomes the principal set after the insert. The create user stays "system"
		// because no principal existed at insert time.
		dao.update(Arrays.asList(book));

		Book read = dao.get(book.getId());
		assertEquals("New", read.getTitle());
		assertNull(read.getPages());
		assertEquals(1, read.getVersionNo());
		assertEquals("bob", read.getUpdateUser());
		assertEquals("system", read.getCreateUser());
	}

	@Test
	void updateOfAnIdThatMatchesNoRowIsAnSqlException() throws Exception {
		Book book = new Book("Lost", 1);
		dao.insert(book);
		book.setId(999L);
		// The message must name both the table and the id that matched nothing.
		SQLException e = assertThrows(SQLException.class, () -> dao.update(book));
		assertTrue(e.getMessage().contains("book") && e.getMessage().contains("999"), e.getMessage());
		assertThrows(SQLException.class, () -> dao.updateFields(book, "title"));
	}

	@Test
	void cloneUpdateUpdatesAnExistingRowAndInsertsAMissingOne() throws Exception {
		Book book = new Book("Here", 1);
		dao.insert(book);
		book.setTitle("Changed");
		Book missing = new Book("Missing", 2);
		missing.setId(50L);
		missing.setVersionNo(7);
		// The first book exists, so it is updated and its version moves from 0 to 1. Id 50 matches
		// no row, so it is inserted with its version 7 unchanged.
		dao.cloneUpdate(Arrays.asList(book, missing));

		assertEquals("Changed", dao.get(book.getId()).getTitle());
		assertEquals(1, dao.get(book.getId()).getVersionNo());
		assertEquals(7, dao.get(50L).getVersionNo());
	}

	@Test
	void updateFieldsWritesOnlyTheNamedOrGroupedFields() throws Exception {
		Book book = new Book("T", 10);
		dao.insert(book);
		book.setTitle("T2");
		book.setPages(20);
		book.setPrice(new BigDecimal("9.5"));
		// Only title is written: pages stays 10 in the row, and the version stays 0 because
		// updateFields does not increase it.
		dao.updateFields(book, "title");

		Book read = dao.get(book.getId());
		assertEquals("T2", read.getTitle());
		assertEquals(10, read.getPages());
		assertEquals(0, read.getVersionNo());
		dao.updateFields(book, PriceGroup.class);
		read = dao.get(book.getId());
		assertEquals(20, read.getPages());
		// compareTo ignores scale, so 9.5 equals a value read back as 9.50 from a two-decimal
		// column. equals would not treat them as equal.
		assertEquals(0, new BigDecimal("9.5").compareTo(read.getPrice()));
	}

	@Test
	void mergeInsertsANewVoAndUpdatesOnlyTheSetFieldsOfAnOldOne() throws Exception {
		Book book = new Book("M", 7);
		// A vo without an id is inserted, and the insert sets its id.
		dao.merge(book);
		assertNotNull(book.getId());
		Book patch = new Book("M2", null);
		patch.setId(book.getId());
		// The patch has null pages, so merge writes only the title. Pages stays 7 and the
		// generated code is unchanged.
		dao.merge(patch);

		Book read = dao.get(book.getId());
		assertEquals("M2", read.getTitle());
		assertEquals(7, read.getPages());
		assertEquals(book.getCode(), read.getCode());
	}

	@Test
	void deleteRemovesByIdAndDeleteAllByIds() throws Exception {
		Long a = insert("a", 1);
		Long b = insert("b", 2);
		Long c = insert("c", 3);
		Long d = insert("d", 4);
		dao.delete(a);
		dao.deleteAll(Arrays.<Serializable>asList(b, c));
		// Deleting an empty id list does nothing and does not fail.
		dao.deleteAll(new ArrayList<Serializable>());

		assertNull(dao.get(a));
		assertEquals(Arrays.asList("d"), titles(new DetachedCriteria<Book>()));
		// After removing a, b and c, only d remains. It can still be read under an update lock.
		assertEquals(d, dao.get(d, DBLock.UPDLOCK).getId());
	}

	@Test
	void aNestedVoClassIsReadAsAnyOther() throws Exception {
		SimpleVoDao<NestedBook> nested = new SimpleVoDao<NestedBook>(NestedBook.class);
		nested.setDataSource(dataSource);
		// The nested class carries its own table annotation and maps the inherited Book fields.
		assertEquals("Dune", nested.get(insert("Dune", 1)).getTitle());
	}

	@Test
	void criteriaSelectAndCountRunThroughTheDao() throws Exception {
		insert("a", 1);
		insert("b", 2);
		insert("c", 3);
		DetachedCriteria<Book> dc = new DetachedCriteria<Book>().where(Restrictions.ge("pages", 2)).orderByDesc("pages");

		// Rows with pages >= 2, largest first, are c (3) then b (2); a (1) is excluded.
		List<Book> rows = dc.select(dao);
		assertEquals("c", rows.get(0).getTitle());
		assertEquals("b", rows.get(1).getTitle());
		assertEquals(2, rows.size());
		assertEquals(2, dc.select(dao, DBLock.UPDLOCK).size());
		assertEquals(2, dc.count(dao, null));
		assertEquals(2, dao.count(dc, DBLock.UPDLOCK));
	}

	@Test
	void rawQueriesMapByColumnNameOrByAlias() throws Exception {
		Long id = insert("Raw", 4);
		insert("Other", 1);

		// The flag true maps by column name, so create_user fills createUser. Only the row with 4
		// pages passes pages > 2.
		List<Book> byColumn = dao.query("select * from book where pages > ?", true, 2);
		assertEquals(1, byColumn.size());
		assertEquals(id, byColumn.get(0).getId());
		assertEquals("system", byColumn.get(0).getCreateUser());
		// The flag false maps each column label to the field of the same name. The aliases
		// therefore must spell the field names.
		List<Book> byAlias = dao.query("select title as title, create_user as createUser from book where pages > ?", false, 2);
		assertEquals("Raw", byAlias.get(0).getTitle());
		assertEquals("system", byAlias.get(0).getCreateUser());
		// The title text labelled as pages cannot fill the Integer pages field, so mapping fails
		// with a runtime exception.
		assertThrows(RuntimeException.class, () -> dao.query("select title as pages from book where id = ?", false, id));
		// Counts the rows the raw select returns: 2 in all, and 1 with pages below 2.
		assertEquals(2, dao.count("select * from book"));
		assertEquals(1, dao.count("select * from book where pages < ?", 2));
	}

	@Test
	void everyRestrictionKindSelectsItsRows() throws Exception {
		Book alpha = new Book("Alpha", 10);
		alpha.setSecret("s1");
		alpha.setPrice(new BigDecimal("1.5"));
		alpha.setWords(10L);
		alpha.setPublished(date(2020, 1, 1));
		Book beta = new Book("beta", 20);
		beta.setPrice(new BigDecimal("2.5"));
		beta.setStatus(BookStatus.PUBLISHED);
		beta.setPublished(date(2021, 6, 1));
		dao.insert(Arrays.asList(alpha, beta, new Book("Gamma", 30)));

		// The secret is stored encoded, yet eq on "s1" finds Alpha. This shows the value is
		// encoded before it is compared.
		assertEquals(Arrays.asList("Alpha"), titles(Restrictions.eq("secret", "s1")));
		assertEquals(Arrays.asList("beta", "Gamma"), titles(Restrictions.notEq("pages", 10)));
		assertEquals(Arrays.asList("Alpha", "Gamma"), titles(Restrictions.in("pages", Arrays.asList(10, 30))));
		assertEquals(Arrays.asList("Gamma"), titles(Restrictions.notIn("pages", 10, 20)));
		// An empty IN list matches no rows, while an empty NOT IN list excludes none and keeps all
		// 3.
		assertEquals(Arrays.asList(), titles(Restrictions.in("pages", new HashSet<Integer>())));
		assertEquals(3, titles(Restrictions.notIn("pages", new ArrayList<Integer>())).size());
		// Both ends are inclusive: pages 20 and 30 fall within 15 to 35.
		assertEquals(Arrays.asList("beta", "Gamma"), titles(Restrictions.between("pages", 15, 35)));
		assertEquals(Arrays.asList("beta"), titles(Restrictions.like("title", "b%")));
		// The pattern matches regardless of letter case, so "ALPHA" finds "Alpha".
		assertEquals(Arrays.asList("Alpha"), titles(Restrictions.ilike("title", "ALPHA")));
		assertEquals(Arrays.asList("Gamma"), titles(Restrictions.isNull("price")));
		assertEquals(Arrays.asList("Alpha", "beta"), titles(Restrictions.notNull("price")));
		assertEquals(Arrays.asList("Gamma"), titles(Restrictions.gt("pages", 20)));
		assertEquals(Arrays.asList("beta", "Gamma"), titles(Restrictions.ge("pages", 20)));
		assertEquals(Arrays.asList("Alpha"), titles(Restrictions.lt("pages", 20)));
		assertEquals(Arrays.asList("Alpha", "beta"), titles(Restrictions.le("pages", 20)));
		assertEquals(Arrays.asList("Alpha", "Gamma"), titles(Restrictions.or(Restrictions.eq("title", "Alpha"), Restrictions.eq("pages", 30))));
		assertEquals(Arrays.asList("Alpha", "beta"), titles(Restrictions.and(Restrictions.gt("pages", 5), Restrictions.lt("pages", 25))));
		assertEquals(Arrays.asList("Alpha", "Gamma"), titles(Restrictions.not(Restrictions.eq("status", BookStatus.PUBLISHED))));
		// Compares one column with another. Only Alpha has words (10) equal to its pages (10); the
		// null words of the others never match.
		assertEquals(Arrays.asList("Alpha"), titles(Restrictions.eqExpression("pages", "words")));
		// Gamma's published date comes from the insert default, not from an explicit value like
		// the other two books.
		assertEquals(Arrays.asList("Alpha"), titles(new DetachedCriteria<Book>().where("published < ?", date(2021, 1, 1))));
		// Restrictions with a null value add no condition, so all 3 rows are returned.
		assertEquals(3, titles(new DetachedCriteria<Book>().where(Restrictions.eq("title", null), Restrictions.ge("pages", null))).size());
	}

	@Test
	void orderPutsNullsFirstOrLast() throws Exception {
		// MariaDB is reached through the MySQL URL, so it reports MYSQL and this test is skipped
		// there.
		Assumptions.assumeTrue(dao.getDatabaseType() != DatabaseType.MYSQL, "MySQL and MariaDB reject NULLS FIRST / NULLS LAST");
		Book alpha = new Book("Alpha", 1);
		alpha.setPrice(new BigDecimal("1.5"));
		Book beta = new Book("beta", 2);
		beta.setPrice(new BigDecimal("2.5"));
		dao.insert(Arrays.asList(alpha, beta, new Book("Gamma", 3)));

		// Ascending with nulls first gives Gamma (no price), then 1.5, then 2.5. Descending with
		// nulls last gives 2.5, then 1.5, then Gamma.
		assertEquals(Arrays.asList("Gamma", "Alpha", "beta"), titles(new DetachedCriteria<Book>().orderByAsc("price", NullsOrder.NullsFirst)));
		assertEquals(Arrays.asList("beta", "Alpha", "Gamma"), titles(new DetachedCriteria<Book>().orderByDesc("price", NullsOrder.NullsLast)));
	}

	@Test
	void groupByWithAggregatesAndHavingFillsTheAliasedFields() throws Exception {
		Book published = new Book("b", 20);
		published.setStatus(BookStatus.PUBLISHED);
		dao.insert(Arrays.asList(new Book("a", 10), published, new Book("c", 30)));
		// DRAFT groups a (10) and c (30): the sum 40 goes into pages and the count 2 into words.
		// PUBLISHED holds only b, so its count of 1 fails the having clause.
		DetachedCriteria<Book> dc = new DetachedCriteria<Book>().distinct(true).groupBy("status")
				.aggregateFunc(Aggregates.sum("pages", "pages"), Aggregates.count("*", "words"))
				.having(new HavingClause().count("*").gt(1));

		List<Book> rows = dao.query(dc);
		assertEquals(1, rows.size());
		assertEquals(BookStatus.DRAFT, rows.get(0).getStatus());
		assertEquals(40, rows.get(0).getPages());
		assertEquals(2L, rows.get(0).getWords());
		// Counting with group by counts the groups left after the having clause, here 1.
		assertEquals(1, dao.count(dc, null));
	}

	@Test
	void offsetAndPageSelectOnePage() throws Exception {
		for (int i = 1; i <= 5; i++) {
			insert("b" + i, i);
		}
		// offset(1, 2) skips one row and takes two: b2 and b3. page(2, 2) counts pages from 1: in
		// descending order page 1 is b5, b4 and page 2 is b3, b2.
		assertEquals(Arrays.asList("b2", "b3"), titles(new DetachedCriteria<Book>().orderByAsc("pages").offset(1, 2)));
		assertEquals(Arrays.asList("b3", "b2"), titles(new DetachedCriteria<Book>().orderByDesc("pages").page(2, 2)));
		// Five rows in pages of two leave a single row on page 3.
		assertEquals(1, titles(new DetachedCriteria<Book>().page(3, 2)).size());
	}

	@Test
	void urlQueriesOfAReadRow() throws Exception {
		Book book = new Book("a b", 3);
		Book read = dao.get(dao.insert(book));

		// Field names appear as written and the space in "a b" is encoded as "+". The column form
		// uses upper-case column names and ends with the version column.
		assertTrue(dao.toUrlQueryByField(read).startsWith("title=a+b&code=" + read.getCode() + "&pages=3&"));
		assertTrue(dao.toUrlQueryByColumn(read).startsWith("TITLE=a+b&CODE=" + read.getCode() + "&PAGES=3&"));
		assertTrue(dao.toUrlQueryByColumn(read).endsWith("&VERSION_NO=0"));
	}

	/**
	 * Wraps each new vo in a cglib subclass whose getTitle answers in upper case.
	 */
	public static class UpperCaseTitles implements Interceptor<Book> {
		@Override
		public Book wrap(Book target) {
			// The proxy is a new Book subclass instance with this interceptor as its callback. The
			// mapper then fills the proxy's inherited fields.
			Enhancer enhancer = new Enhancer();
			enhancer.setSuperclass(Book.class);
			enhancer.setCallback(this);
			return (Book) enhancer.create();
		}

		@Override
		public Object intercept(Object obj, Method method, Object[] args, MethodProxy proxy) throws Throwable {
			// The real method runs first, and only the result of getTitle is changed.
			Object result = proxy.invokeSuper(obj, args);
			return "getTitle".equals(method.getName()) ? ((String) result).toUpperCase() : result;
		}
	}

	@Test
	void mapResultSetFillsTheVoThatTheInterceptorWraps() throws Exception {
		insert("dune", 1);
		// Each row fills the vo that the interceptor supplies, so reading the title goes through
		// intercept and returns "DUNE".
		List<Book> rows = jdbc.query("select title as title, pages as pages from book", (rs, i) -> dao.mapResultSet(rs, new UpperCaseTitles()));

		assertEquals("DUNE", rows.get(0).getTitle());
		assertEquals(1, rows.get(0).getPages());
	}

	/*
	 * The transactional operations
	 */

	@Test
	void findAndExecuteAllWritesTheListThatTheCallbackReturns() throws Exception {
		// Both rows are changed in the callback, but only the returned sublist is written. So a
		// gets 100 pages, while b's change to 200 is dropped and it keeps 2.
		insert("a", 1);
		insert("b", 2);
		DetachedCriteria<Book> dc = new DetachedCriteria<Book>().orderByAsc("pages");

		List<Book> result = dao.findAndExecuteAll(dc, DBLock.UPDLOCK, list -> {
			list.get(0).setPages(100);
			list.get(1).setPages(200);
			return list.subList(0, 1);
		});
		assertEquals(1, result.size());
		// Ordered by pages, b (2) now comes before a (100).
		assertEquals(Arrays.asList("b", "a"), titles(dc));
		assertEquals(2, dao.query(dc).get(0).getPages());
	}

	@Test
	void findAndExecuteFirstWritesTheVoThatTheCallbackReturns() throws Exception {
		Long id = insert("a", 1);
		DetachedCriteria<Book> dc = new DetachedCriteria<Book>().where(Restrictions.eq("id", id));

		Book result = dao.findAndExecuteFirst(dc, DBLock.UPDLOCK, vo -> {
			vo.setTitle("first");
			return vo;
		});
		assertEquals(id, result.getId());
		assertEquals("first", dao.get(id).getTitle());
		// When nothing matches, the result is null.
		assertNull(dao.findAndExecuteFirst(new DetachedCriteria<Book>().where(Restrictions.eq("id", 999L)), null, vo -> vo));
	}

	@Test
	void aCallbackThatThrowsRollsBackItsUpdatesOnTheSharedConnection() throws Exception {
		Long a = insert("A", 1);
		Long b = insert("B", 2);

		// The update of b and the chapter insert made inside the callback share the locked
		// connection. The exception therefore rolls back all of it, together with the change to a.
		assertThrows(IllegalStateException.class, () -> dao.findAndExecuteFirst(new DetachedCriteria<Book>().where(Restrictions.eq("id", a)), DBLock.UPDLOCK, vo -> {
			try {
				Book other = dao.get(b);
				other.setTitle("B2");
				dao.update(other);
				chapters.insert(new Chapter(b, "kept?"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			vo.setTitle("A2");
			throw new IllegalStateException("stop");
		}));
		assertEquals("A", dao.get(a).getTitle());
		assertEquals("B", dao.get(b).getTitle());
		// The version of b is still 0, so its update was undone and not just overwritten.
		assertEquals(0, dao.get(b).getVersionNo());
		assertTrue(dao.get(b).getChapters().isEmpty());
	}

	@Test
	void findAndUpdateFirstUpdatesTheFirstMatchOrFallsBackToAnyRow() throws Exception {
		Long a = insert("A", 1);
		Long b = insert("B", 2);
		Book where = new Book("B", null);

		// Matching uses the set fields of the where vo, here title "B", and finds b. With no
		// fallback, updating it raises the version to 1.
		Book updated = dao.findAndUpdateFirst(where, null, false);
		assertEquals(b, updated.getId());
		assertEquals(1, dao.get(b).getVersionNo());
		where.setTitle("none");
		// With no match and no fallback allowed, an SQLException is thrown.
		assertThrows(SQLException.class, () -> dao.findAndUpdateFirst(where, null, false));
		// With the flag true, the criteria (pages = 1) pick a, which is updated instead.
		Book any = dao.findAndUpdateFirst(where, new DetachedCriteria<Book>().where(Restrictions.eq("pages", 1)), true);
		assertEquals(a, any.getId());
		assertEquals(1, dao.get(a).getVersionNo());
		// When the fallback criteria match no row either, the result is null.
		assertNull(dao.findAndUpdateFirst(where, new DetachedCriteria<Book>().where(Restrictions.eq("pages", 9)), true));
	}

	@Test
	void findAndUpdateAllUpdatesEveryMatchingRow() throws Exception {
		insert("a", 1);
		insert("b", 2);
		insert("c", 3);
		Book where = new Book();
		where.setStatus(BookStatus.DRAFT);

		// The criteria keep a and b (pages <= 2) and exclude c. Each kept row is updated, so its
		// version becomes 1.
		List<Book> updated = dao.findAndUpdateAll(where, new DetachedCriteria<Book>().where(Restrictions.le("pages", 2)));
		assertEquals(2, updated.size());
		assertEquals(2, dao.count(new DetachedCriteria<Book>().where(Restrictions.eq("versionNo", 1)), null));
	}

	/*
	 * Subquery fields
	 */

	@Test
	void subqueryFieldsAreFilledThroughTheLinkedDao() throws Exception {
		Long parent = insert("Parent", 1);
		chapters.insert(Arrays.asList(new Chapter(parent, "one"), new Chapter(parent, "two")));
		Long lonely = insert("Lonely", 2);

		// The chapters list and the first chapter are loaded through the chapter DAO, using the
		// book's id.
		Book read = dao.get(parent);
		assertEquals(2, read.getChapters().size());
		assertEquals(parent, read.getFirstChapter().getBookId());
		List<Book> rows = dao.query(new DetachedCriteria<Book>().orderByAsc("pages"));
		assertEquals(2, rows.get(0).getChapters().size());
		assertEquals(lonely, rows.get(1).getId());
		assertTrue(rows.get(1).getChapters().isEmpty());
		assertNull(rows.get(1).getFirstChapter());
		// The selected columns leave out id, so no chapters can be linked: the list is empty and
		// the first chapter is null.
		Book withoutKey = dao.query("select title from book where id = ?", true, lonely).get(0);
		assertTrue(withoutKey.getChapters().isEmpty());
		assertNull(withoutKey.getFirstChapter());
	}
}
