/*
 * Maps java.util.Date fields to SQL timestamp columns. It reads with getTimestamp by index, column
 * name or alias, and writes with setTimestamp or a typed TIMESTAMP null. A default can be computed
 * at call time as the current instant, optionally shifted by whole days, instead of being stored
 * as a fixed value. clone rebuilds a column from the same names and copies its settings, and the
 * DDL type is chosen per database, with no SQL-level default.
 */
package com.belnotec.persistence.detached.model.columntype;

import com.belnotec.persistence.detached.DatabaseType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

public class DateColumn extends Column<Date> {
	private static final long serialVersionUID = 4055478984663408354L;
	
	/**
	 * When true, getDefaultValue builds a fresh date on each call instead of returning null.
	 */
	private boolean defaultNow = false;
	
	/**
	 * Days added to the current time when defaultNow is on; negative values move the default into
	 * the past.
	 */
	private int offset;

	public DateColumn(String fieldName, String columnName) {
		super(fieldName, columnName);
	}

	@Override
	public Date _getDbValue(ResultSet rs, int index) {
		try {
			// getTimestamp returns a Timestamp, which is a Date subclass, or null for SQL NULL.
			return rs.getTimestamp(index);
			
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void _setDbValue(PreparedStatement ps, int index, Date value) {
		try {
			// Converting through epoch milliseconds hands the driver a Timestamp even when callers
			// pass a plain Date.
			if (value != null)
				ps.setTimestamp(index, new java.sql.Timestamp(value.getTime()));
			else
				ps.setNull(index, Types.TIMESTAMP);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	
	public DateColumn setDefaultNow(int offset){
		this.defaultNow = true;
		this.offset = offset;
		return this;
	}
	/**
	 * Only switches the flag; an offset set earlier stays and applies again if the flag is turned
	 * back on.
	 */
	public DateColumn setDefaultNow(boolean defaultNow){
		this.defaultNow = defaultNow;
		return this;
	}
	
	@Override
	public Date getDefaultValue() {
		if(defaultNow){
			// With offset -1 the default is this moment one calendar day earlier; offset 0 reads
			// the clock directly.
			if(offset != 0)
				return new Date(DateUtils.addDays(new Date(), offset).getTime());
			else
				return new Date(System.currentTimeMillis());
		}else
			return null;
	}
	
	@Override
	public Date _getDbValueByColumnName(ResultSet rs) {
		String columnName = getColumnName(DatabaseType.NO_CONNECTION);
		try {
			return rs.getTimestamp(columnName);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Date _getDbValueByColumnAlias(ResultSet rs) {
		String alias = getAliasName();
		try {
			return rs.getTimestamp(alias);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public Column<Date> clone() {
		DateColumn result = new DateColumn(this.getFieldName(), this.getColumnName(DatabaseType.NO_CONNECTION));
		result.asEntity(getAsEntity()).asTable(getAsTable());
		result.readonly(isReadonly()).setNotNull(isNotNull()).setComment(getComment());
		// Because getDefaultValue is computed, the clone receives the instant computed at this
		// point, then the flag and offset below.
		result.setDefaultValue(getDefaultValue());
		result.defaultNow = this.defaultNow;
		result.offset = this.offset;
		return result;
	}
	@Override
	public Class<Date> getColumnClass() {
		return Date.class;
	}

	@Override
	public String getSqlType(DatabaseType databaseType) {
		if(DatabaseType.POSTGRESQL.equals(databaseType))
			return "timestamp with time zone";
		else 
			return "datetime";
			
	}

	@Override
	public String getSqlDefaultValue(DatabaseType databaseType) {
		return null;
	}
}
