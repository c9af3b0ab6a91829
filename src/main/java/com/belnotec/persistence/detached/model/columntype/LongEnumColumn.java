/*
 * Maps a column holding a Long code to an EnumDbValue<Long> by wrapping an inner LongColumn that
 * does the JDBC reads and writes and renders the SQL type and default. Each read goes through the
 * inner column and then toEnum. Each write goes through toDbValue and then the inner column.
 * Names, alias, readonly state and table/entity are answered by the inner column. For that reason
 * asTable, asEntity, readonly, setNotNull, setComment and setDefaultValue update both the wrapper
 * and the inner column, while isNotNull and getComment read the wrapper's own copy.
 */
package com.belnotec.persistence.detached.model.columntype;

import com.belnotec.persistence.detached.DatabaseType;
import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.utils.EnumDbValue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class LongEnumColumn extends EnumColumn<Long> {

	private static final long serialVersionUID = 3328622722306027257L;
	/**
	 * Built with the same field and column names as the wrapper; it holds the storage settings,
	 * such as precision, that the wrapper itself never keeps.
	 */
	private LongColumn longColumn;

	public LongEnumColumn(String fieldName, String columnName, Class<? extends EnumDbValue<Long>> enumDbValueClass) {
		super(fieldName, columnName, enumDbValueClass);

		longColumn = new LongColumn(fieldName, columnName);
	}

	/**
	 * Only the inner column receives the precision, which is where getSqlType reads it.
	 */
	public LongEnumColumn setNumberPrecision(int scale, int decimal) {
		longColumn.setNumberPrecision(scale, decimal);

		return this;
	}

	@Override
	public EnumDbValue<Long> _getDbValue(ResultSet rs, int index) {
		// The number is read by the inner column first and only then mapped to the enum, so every
		// read follows the inner column's reading rules.
		Long dbValue = longColumn._getDbValue(rs, index);
		return toEnum(dbValue);
	}

	@Override
	public EnumDbValue<Long> _getDbValueByColumnName(ResultSet rs) {
		Long dbValue = longColumn._getDbValueByColumnName(rs);
		return toEnum(dbValue);
	}

	@Override
	public EnumDbValue<Long> _getDbValueByColumnAlias(ResultSet rs) {
		Long dbValue = longColumn._getDbValueByColumnAlias(rs);
		return toEnum(dbValue);
	}

	@Override
	public void _setDbValue(PreparedStatement ps, int index, EnumDbValue<Long> value) {
		// The enum is reduced to its Long with toDbValue before binding, so binding, including a
		// null value, follows the inner column's rules.
		longColumn._setDbValue(ps, index, toDbValue(value));
	}

	@Override
	public Column<EnumDbValue<Long>> clone() {
		// The constructor builds a fresh inner column, which is then replaced by a clone of this
		// one so the inner settings carry over. Only notNull and comment are set on the wrapper
		// itself; asTable, asEntity, readonly and the default are read through the inner column.
		LongEnumColumn result = new LongEnumColumn(getFieldName(), getColumnName(DatabaseType.NO_CONNECTION), this.getEnumDbValueClass());
		result.longColumn = (LongColumn) this.longColumn.clone();
		result.setNotNull(isNotNull()).setComment(getComment());
		return result;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Class<EnumDbValue<Long>> getColumnClass() {
		// The stored class is a wildcard subtype, so it is cast through the raw Class to reach the
		// exact generic return type.
		return (Class<EnumDbValue<Long>>) (Class) this.enumDbValueClass;
	}

	@Override
	public String getSqlType(DatabaseType databaseType) {
		return longColumn.getSqlType(databaseType);
	}

	@Override
	public String getSqlDefaultValue(DatabaseType databaseType) {
		return longColumn.getSqlDefaultValue(databaseType);
	}

	@Override
	public LongEnumColumn asTable(String asTable) {
		// getAsTable answers from the inner column, so the inner copy must be set as well as the
		// wrapper's.
		super.asTable(asTable);
		longColumn.asTable(asTable);
		return this;
	}

	@Override
	public LongEnumColumn asEntity(String asEntity) {
		super.asEntity(asEntity);
		longColumn.asEntity(asEntity);
		return this;
	}

	@Override
	public LongEnumColumn readonly(boolean readonly) {
		super.readonly(readonly);
		longColumn.readonly(readonly);
		return this;
	}

	@Override
	public String getFullFieldName() {
		return longColumn.getFullFieldName();
	}

	@Override
	public String getFieldName() {
		return longColumn.getFieldName();
	}

	@Override
	public String getFullColumnName() {
		return longColumn.getFullColumnName();
	}

	@Override
	public String getFullColumnName(DatabaseType databaseType) {
		return longColumn.getFullColumnName(databaseType);
	}

	@Override
	public String getColumnName() {
		return longColumn.getColumnName();
	}

	@Override
	public String getColumnName(DatabaseType databaseType) {
		return longColumn.getColumnName(databaseType);
	}

	@Override
	public EnumDbValue<Long> getDefaultValue() {
		// The default lives on the inner column as a number; a null default returns null without
		// calling toEnum.
		Long defaultValue = longColumn.getDefaultValue();
		if (defaultValue != null) {
			return toEnum(defaultValue);
		}

		return null;
	}

	@Override
	public LongEnumColumn setDefaultValue(EnumDbValue<Long> defaultValue) {
		super.setDefaultValue(defaultValue);

		// A null default reaches the inner column too, which getDefaultValue reads.
		longColumn.setDefaultValue(toDbValue(defaultValue));
		return this;
	}

	@Override
	public String getAliasName() {
		return longColumn.getAliasName();
	}

	@Override
	public String getAliasName(DatabaseType databaseType) {
		return longColumn.getAliasName(databaseType);
	}

	@Override
	protected String getAsEntity() {
		return longColumn.getAsEntity();
	}

	@Override
	protected String getAsTable() {
		return longColumn.getAsTable();
	}

	@Override
	public boolean isReadonly() {
		return longColumn.isReadonly();
	}

	@Override
	public LongEnumColumn setNotNull(boolean notNull) {
		// Both flags must match, because isNotNull reads the wrapper's flag while the inner column
		// carries its own.
		super.setNotNull(notNull);
		longColumn.setNotNull(notNull);
		return this;
	}

	@Override
	public boolean isNotNull() {
		return super.isNotNull();
	}

	@Override
	public EnumDbValue<Long> getValue(SimpleBaseVo o) {
		return super.getValue(o);
	}

	@Override
	public void setValue(SimpleBaseVo o, EnumDbValue<Long> value) {
		super.setValue(o, value);
	}

	@Override
	public EnumDbValue<Long> encode(EnumDbValue<Long> content) {
		return super.encode(content);
	}

	@Override
	public EnumDbValue<Long> decode(EnumDbValue<Long> data) {
		return super.decode(data);
	}

	@Override
	public String getComment() {
		return super.getComment();
	}

	@Override
	public Column<EnumDbValue<Long>> setComment(String comment) {
		// getComment reads the wrapper's copy and the inner column keeps its own, so both are set.
		super.setComment(comment);
		longColumn.setComment(comment);
		return this;
	}
}
