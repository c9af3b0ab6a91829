/*
 * Maps Integer fields to integer columns, reading with getInt and writing with setInt or a typed
 * INTEGER null. Each reader checks wasNull because getInt returns 0 for SQL NULL, which keeps a
 * stored 0 and NULL apart. The DDL type is "integer" on PostgreSQL and otherwise a numeric type
 * sized by the scale from setNumberPrecision. A non-null default is written as its decimal
 * literal, and clone copies names, flags, default and precision.
 */
package com.belnotec.persistence.detached.model.columntype;

import com.belnotec.persistence.detached.DatabaseType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class IntegerColumn extends Column<Integer> {
	private static final long serialVersionUID = -6506825498051488594L;

	private int scale;
	private int decimal;

	public IntegerColumn(String fieldName, String columnName) {
		super(fieldName, columnName);
	}

	@Override
	public Integer _getDbValue(ResultSet rs, int index) {
		try {
			Integer result = rs.getInt(index);
			// wasNull refers to the last read, so it has to follow getInt directly, with no other
			// read on rs in between.
			if (!rs.wasNull())
				return result;
			else
				return null;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void _setDbValue(PreparedStatement ps, int index, Integer value) {
		try {
			if (value != null)
				ps.setInt(index, value);
			else
				ps.setNull(index, Types.INTEGER);

		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public IntegerColumn setNumberPrecision(int scale, int decimal) {
		this.scale = scale;
		this.decimal = decimal;
		return this;
	}

	@Override
	public Integer _getDbValueByColumnName(ResultSet rs) {
		String columnName = getColumnName(DatabaseType.NO_CONNECTION);

		try {
			Integer result = rs.getInt(columnName);
			if (!rs.wasNull())
				return result;
			else
				return null;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Integer _getDbValueByColumnAlias(ResultSet rs) {
		String alias = getAliasName();

		try {
			Integer result = rs.getInt(alias);
			if (!rs.wasNull())
				return result;
			else
				return null;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	
	public Column<Integer> clone() {
		IntegerColumn result = new IntegerColumn(this.getFieldName(), this.getColumnName(DatabaseType.NO_CONNECTION));
		result.asEntity(getAsEntity()).asTable(getAsTable());
		result.readonly(isReadonly()).setNotNull(isNotNull()).setComment(getComment());
		result.setDefaultValue(getDefaultValue());
		result.scale = this.scale;
		result.decimal = this.decimal;
		return result;
	}

	@Override
	public Class<Integer> getColumnClass() {
		return Integer.class;
	}

	@Override
	public String getSqlType(DatabaseType databaseType) {
		// setNumberPrecision(10, 2) gives "numeric(10,0)" outside PostgreSQL; the decimal count is
		// not part of the type.
		if(DatabaseType.POSTGRESQL.equals(databaseType))
			return "integer";
		else
			return "numeric(" + scale + ",0)";
	}

	@Override
	public String getSqlDefaultValue(DatabaseType databaseType) {
				
		// A default of 5 gives "5", and -3 gives "-3".
		if(defaultValue == null)
			return null;
		
		return defaultValue.toString();

	}
}
