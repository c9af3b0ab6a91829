/*
 * Checks that DatabaseType.getByName matches product names regardless of case and gives null for
 * unknown ones. Also checks that DaoEncoderFactoryDefault builds the default encoder, a named
 * encoder class, or fails with a message that names the class.
 */
package com.belnotec.persistence.detached;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

public class DatabaseTypeTest {

	/**
	 * An encoder that can not be created.
	 */
	public static abstract class AbstractEncoder implements DaoEncoder {
	}

	@Test
	public void getByNameIgnoresCaseAndGivesNullForAnUnknownName() {
		assertEquals(DatabaseType.MYSQL, DatabaseType.getByName("MySQL"));
		assertEquals(DatabaseType.POSTGRESQL, DatabaseType.getByName("postgresql"));
		// The full product name that SQL Server's JDBC driver reports must map to SQLSERVER.
		assertEquals(DatabaseType.SQLSERVER, DatabaseType.getByName("Microsoft SQL Server"));
		assertNull(DatabaseType.getByName("H2"));
	}

	@Test
	public void encoderFactoryCreatesTheIdentityOrTheNamedEncoder() {
		DaoEncoderFactoryDefault factory = new DaoEncoderFactoryDefault();
		assertInstanceOf(DaoEncoderDefault.class, factory.create());
		factory.setEncoderCls(ReverseEncoder.class);
		assertInstanceOf(ReverseEncoder.class, factory.create());
		// An abstract class cannot be instantiated, so create must fail with a RuntimeException
		// whose message names the class.
		factory.setEncoderCls(AbstractEncoder.class);
		RuntimeException e = assertThrows(RuntimeException.class, factory::create);
		assertEquals("Can not create " + AbstractEncoder.class.getName(), e.getMessage());
	}
}
