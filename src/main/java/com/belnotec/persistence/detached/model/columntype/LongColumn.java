/*
 * Maps Long fields to BIGINT columns, reading with getLong and writing with setLong or a typed
 * BIGINT null. Readers call wasNull right after getLong because getLong returns 0 for SQL NULL.
 * NULL therefore comes back as null, while a stored 0 comes back as 0. getSqlType gives "bigint"
 * for every database type, and a non-null default is written as its decimal literal. clone copies
 * names, flags, default and precision into a new column.
 */
package com.belnotec.persistence.detached.model.columntype;

import com.belnotec.persistence.detached.DatabaseType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class LongColumn extends Column<Long> {
	private static final long serialVersionUID = 936903183165916776L;
	
	private int scale;
	private int decimal;

	public LongColumn(String fieldName, String columnName) {
		super(fieldName, columnName);
	}

	@Override
	public Long _getDbValue(ResultSet rs, int index) {
		try {
			Long result = rs.getLong(index);
			if (!rs.wasNull())
				return result;
			else
				return null;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void _setDbValue(PreparedStatement ps, int index, Long value) {
		try {
			if (value != null)
				ps.setLong(index, value);
			else 
				ps.setNull(index, Types.BIGINT);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * The values are kept and copied by clone; getSqlType does not depend on them.
	 */
	public LongColumn setNumberPrecision(int scale, int decimal) {
		this.scale = scale;
		this.decimal = decimal;
		return this;
	}
	
	@Override
	public Long _getDbValueByColumnName(ResultSet rs) {
		String columnName = getColumnName(DatabaseType.NO_CONNECTION);
		try {
			Long result = rs.getLong(columnName);
			if (!rs.wasNull())
				return result;
			else
				return null;	
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Long _getDbValueByColumnAlias(ResultSet rs) {
		String alias = getAliasName();
		try {
			Long result = rs.getLong(alias);
			if (!rs.wasNull())
				return result;
			else
				return null;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	
	public Column<Long> clone() {
		LongColumn result = new LongColumn(this.getFieldName(), this.getColumnName(DatabaseType.NO_CONNECTION));
		result.asEntity(getAsEntity()).asTable(getAsTable());
		result.readonly(isReadonly()).setNotNull(isNotNull()).setComment(getComment());
		result.setDefaultValue(getDefaultValue());
		result.scale = this.scale;
		result.decimal = this.decimal;
		return result;
	}

	@Override
	public Class<Long> getColumnClass() {
		return Long.class;
	}
	@Override
	public String getSqlType(DatabaseType databaseType) {
		if(DatabaseType.POSTGRESQL.equals(databaseType))
			return "bigint";
		else 
			return "bigint";
	}

	@Override
	public String getSqlDefaultValue(DatabaseType databaseType) {
		
		// A default of 9000000000L gives "9000000000", with no L suffix.
		if(defaultValue == null)
			return null;
		
		return defaultValue.toString();
	}

	

}
