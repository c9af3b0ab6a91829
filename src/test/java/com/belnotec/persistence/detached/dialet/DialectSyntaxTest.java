/*
 * Checks the SQL text and parameters that each syntax builder produces for MySQL, PostgreSQL and
 * SQL Server, and that NO_CONNECTION produces none. Each builder is made for one database type,
 * set up through init or setters, then read with toSql and, for pagination, toSqlParameters.
 */
package com.belnotec.persistence.detached.dialet;

import static com.belnotec.persistence.detached.DatabaseType.MYSQL;
import static com.belnotec.persistence.detached.DatabaseType.NO_CONNECTION;
import static com.belnotec.persistence.detached.DatabaseType.POSTGRESQL;
import static com.belnotec.persistence.detached.DatabaseType.SQLSERVER;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.belnotec.persistence.detached.DatabaseType;

import org.junit.jupiter.api.Test;

public class DialectSyntaxTest {

	@Test
	public void quoteSyntaxQuotesTheIdentifierForEachDatabase() {
		assertEquals("`book`", new QuoteSyntax(MYSQL).init("book").toSql());
		assertEquals("\"book\"", new QuoteSyntax(POSTGRESQL).init("book").toSql());
		assertEquals("[book]", new QuoteSyntax(SQLSERVER).init("book").toSql());
	}

	@Test
	public void theLockIsASqlServerTableHintOrATrailingForUpdate() {
		// SQL Server puts the lock as a table hint after the alias. Without a lock, only the table
		// name remains.
		assertEquals("[book] b with (UPDLOCK)", new FromSyntax(SQLSERVER).init("[book]", "b", DBLock.UPDLOCK).toSql());
		assertEquals("[book]", new FromSyntax(SQLSERVER).init("[book]", null, null).toSql());
		// MySQL and PostgreSQL keep no lock in FROM, and an empty alias is left out.
		assertEquals("`book` b", new FromSyntax(MYSQL).init("`book`", "b", DBLock.UPDLOCK).toSql());
		assertEquals("\"book\"", new FromSyntax(POSTGRESQL).init("\"book\"", "", DBLock.UPDLOCK).toSql());

		assertEquals(" for update ", new ForUpdateSyntax(MYSQL).init(DBLock.UPDLOCK).toSql());
		assertEquals(" for update ", new ForUpdateSyntax(POSTGRESQL).init(DBLock.UPDLOCK).toSql());
		assertEquals("", new ForUpdateSyntax(POSTGRESQL).init(null).toSql());
		// On SQL Server, and whenever the lock is null, no trailing clause is produced because the
		// lock lives in the FROM hint.
		assertEquals("", new ForUpdateSyntax(SQLSERVER).init(DBLock.UPDLOCK).toSql());
	}

	private static PaginationSyntax page(DatabaseType type) {
		// Skip 20 rows and take 10; the tests below show how each database orders these two
		// numbers.
		return new PaginationSyntax(type).setCoreSql("select 1").setOffset(20).setSize(10);
	}

	@Test
	public void paginationParametersFollowEachDatabasesPlaceholders() {
		// MySQL takes the offset first: LIMIT 20, 10.
		assertEquals("select 1 LIMIT ?, ?", page(MYSQL).toSql());
		assertArrayEquals(new Object[] { 20, 10 }, page(MYSQL).toSqlParameters());
		// PostgreSQL takes the size first: LIMIT 10 OFFSET 20.
		assertEquals("select 1 LIMIT ? OFFSET ?", page(POSTGRESQL).toSql());
		assertArrayEquals(new Object[] { 10, 20 }, page(POSTGRESQL).toSqlParameters());
		// SQL Server filters on 1-based inclusive row numbers: offset + 1 = 21 up to offset + size
		// = 30.
		assertEquals("select * from (select 1) _all where _all._rowNum between ? and ?", page(SQLSERVER).toSql());
		assertArrayEquals(new Object[] { 21, 30 }, page(SQLSERVER).toSqlParameters());
	}

	@Test
	public void orderByIsAClauseOrASqlServerRowNumberColumn() {
		assertEquals(" order by a desc", new OrderBySyntax(MYSQL).init("a desc").toSql());
		assertEquals(" order by a desc", new OrderBySyntax(POSTGRESQL).init("a desc").toSql());
		// On SQL Server, the ordering becomes the row-number column that the pagination wrapper
		// filters on.
		assertEquals("ROW_NUMBER() OVER ( order by a desc) as _rowNum, ", new OrderBySyntax(SQLSERVER).init("a desc").toSql());
	}

	@Test
	public void selectLastIdReadsTheNewIdOfEachDatabase() {
		assertEquals("SELECT LAST_INSERT_ID() AS \"new_id\"", new SelectLastIdSyntax(MYSQL).init("book", "`id`").toSql());
		// The sequence lookup needs the table and the bare column name, without quotes.
		assertEquals("SELECT currval(pg_get_serial_sequence('\"book\"','id')) AS \"new_id\"",
				new SelectLastIdSyntax(POSTGRESQL).init("book", "\"id\"").toSql());
		assertEquals("SELECT @@IDENTITY AS \"new_id\"", new SelectLastIdSyntax(SQLSERVER).init("book", "[id]").toSql());
	}

	@Test
	public void letterStringLowersTheNameOnPostgreSqlOnly() {
		// Only PostgreSQL lower-cases the name.
		assertEquals("createuser", new LetterStringSyntax(POSTGRESQL).init("createUser").toSql());
		assertEquals("createUser", new LetterStringSyntax(MYSQL).init("createUser").toSql());
		assertEquals("createUser", new LetterStringSyntax(SQLSERVER).init("createUser").toSql());
	}

	@Test
	public void noConnectionHasNoSql() {
		// NO_CONNECTION has no SQL form, so building its text or parameters throws.
		assertThrows(RuntimeException.class, () -> new QuoteSyntax(NO_CONNECTION).init("book").toSql());
		assertThrows(RuntimeException.class, () -> page(NO_CONNECTION).toSqlParameters());
	}
}
