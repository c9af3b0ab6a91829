/*
 * Maps a text column to String values for JDBC reads and writes and for table DDL. Each read
 * fetches the string by index, column name or alias and passes it through decode. Each write
 * passes the value through encode and binds null as VARCHAR. encode and decode ask the optional
 * DaoEncoderFactory for a new encoder on every call and return the input unchanged when no factory
 * is set. With the uuid flag on and no default set, getDefaultValue makes a new random id on each
 * call.
 */
package com.belnotec.persistence.detached.model.columntype;

import com.belnotec.persistence.detached.DaoEncoder;
import com.belnotec.persistence.detached.DaoEncoderFactory;
import com.belnotec.persistence.detached.DatabaseType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class StringColumn extends Column<String> {
	private final static Logger logger = Logger.getLogger(StringColumn.class);

	private static final long serialVersionUID = -8233268540893893273L;
	/**
	 * Zero until set, and written straight into the SQL type, so an unset length renders as
	 * varchar(0).
	 */
	private int stringLength;
	private boolean uuid;
	/**
	 * Null means values pass through encode and decode unchanged.
	 */
	private DaoEncoderFactory encoderFactory;

	public StringColumn(String fieldName, String columnName) {
		super(fieldName, columnName);
	}

	public int getStringLength() {
		return stringLength;
	}

	public StringColumn setDaoEncoderFactory(DaoEncoderFactory encoderFactory) {
		this.encoderFactory = encoderFactory;
		return this;
	}

	public StringColumn setStringLength(int stringLength) {
		this.stringLength = stringLength;
		return this;
	}

	public static Logger getLogger() {
		return logger;
	}

	@Override
	public String _getDbValue(ResultSet rs, int index) {
		try {
			// A SQLException is rethrown, so a read failure is never taken for SQL NULL.
			String content = rs.getString(index);
			return decode(content);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void _setDbValue(PreparedStatement ps, int index, String value) {
		value = encode(value);
		try {
			if (value != null) {
				ps.setString(index, value);
			} else {
				// The VARCHAR type code goes with the null so the driver knows the parameter's SQL
				// type.
				ps.setNull(index, Types.VARCHAR);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String _getDbValueByColumnName(ResultSet rs) {
		// The name is taken in its DatabaseType.NO_CONNECTION form, not a database-specific one.
		String columnName = getColumnName(DatabaseType.NO_CONNECTION);
		try {
			String content = rs.getString(columnName);
			return decode(content);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String _getDbValueByColumnAlias(ResultSet rs) {
		String alias = getAliasName();
		try {
			String content = rs.getString(alias);
			return decode(content);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getDefaultValue() {
		String defaultValue = super.getDefaultValue();
		if (defaultValue == null && uuid) {
			// The random UUID's 36 characters lose their 4 hyphens, giving 32 hex characters.
			// Nothing is stored, so each call returns a different value.
			defaultValue = UUID.randomUUID().toString().replaceAll("-", "");
		}

		return defaultValue;
	}

	public boolean isUuid() {
		return uuid;
	}

	public StringColumn setUuid(boolean uuid) {
		this.uuid = uuid;
		return this;
	}

	@Override
	public Column<String> clone() {
		// Settings are copied one by one. The clone shares the same encoder factory instance
		// rather than a copy.
		StringColumn result = new StringColumn(this.getFieldName(), getColumnName(DatabaseType.NO_CONNECTION));
		result.asEntity(this.getAsEntity()).asTable(this.getAsTable());
		result.readonly(this.isReadonly()).setNotNull(this.isNotNull()).setComment(this.getComment());
		// The field, not getDefaultValue, so a UUID column's clone still makes a new UUID each time.
		result.setDefaultValue(this.defaultValue);
		result.setDaoEncoderFactory(encoderFactory);

		result.stringLength = this.stringLength;
		result.uuid = this.uuid;

		return result;
	}

	@Override
	public Class<String> getColumnClass() {
		return String.class;
	}

	@Override
	public String getSqlType(DatabaseType databaseType) {
		// For example, a length of 50 gives "character varying(50)" on PostgreSQL and
		// "varchar(50)" on every other type.
		if (DatabaseType.POSTGRESQL.equals(databaseType)) {
			return "character varying(" + stringLength + ")";
		}

		return "varchar(" + stringLength + ")";
	}

	@Override
	public String getSqlDefaultValue(DatabaseType databaseType) {
		// This reads the field, so a null or empty default yields null and a uuid column's
		// generated value never appears here.
		if (StringUtils.isEmpty(defaultValue)) {
			return null;
		}

		// Single quotes are doubled for SQL, so it's becomes 'it''s'.
		return "'" + defaultValue.replaceAll("'", "''") + "'";
	}

	@Override
	public String encode(String content) {
		DaoEncoder encoder = null;
		if (encoderFactory != null) {
			// A new encoder is created on every call, so no encoder state carries between values.
			encoder = encoderFactory.create();
		}

		return encoder == null ? content : encoder.encode(content);
	}

	@Override
	public String decode(String data) {
		DaoEncoder encoder = null;
		if (encoderFactory != null) {
			encoder = encoderFactory.create();
		}

		return encoder == null ? data : encoder.decode(data);
	}
}
