/*
 * Maps a text column to an EnumDbValue<String> by wrapping an inner StringColumn that does the
 * JDBC reads and writes, the encoding and the SQL type and default. Reads come from the inner
 * column, already decoded, and go through toEnum. Writes go through toDbValue and then the inner
 * column, which encodes and binds them. setStringLength, setDaoEncoderFactory and setUuid
 * configure only the inner column. asTable, asEntity, readonly, setNotNull, setComment and
 * setDefaultValue set both sides, because names, alias and readonly state are read from the inner
 * column while isNotNull and getComment read the wrapper.
 */
package com.belnotec.persistence.detached.model.columntype;

import com.belnotec.persistence.detached.DaoEncoderFactory;
import com.belnotec.persistence.detached.DatabaseType;
import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.utils.EnumDbValue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class StringEnumColumn extends EnumColumn<String> {

	private static final long serialVersionUID = 6898965551529286850L;

	/**
	 * Created with the same field and column names and replaced by a clone in clone().
	 */
	private StringColumn stringColumn;

	public StringEnumColumn(String fieldName, String columnName, Class<? extends EnumDbValue<String>> enumDbValueClass) {
		super(fieldName, columnName, enumDbValueClass);

		stringColumn = new StringColumn(fieldName, columnName);
	}

	@Override
	public EnumDbValue<String> _getDbValue(ResultSet rs, int index) {
		// The inner column decodes through its encoder before toEnum runs, so the enum mapping
		// always sees plain text.
		String dbValue = stringColumn._getDbValue(rs, index);
		return toEnum(dbValue);
	}

	@Override
	public EnumDbValue<String> _getDbValueByColumnName(ResultSet rs) {
		String dbValue = stringColumn._getDbValueByColumnName(rs);
		return toEnum(dbValue);
	}

	@Override
	public EnumDbValue<String> _getDbValueByColumnAlias(ResultSet rs) {
		String dbValue = stringColumn._getDbValueByColumnAlias(rs);
		return toEnum(dbValue);
	}

	@Override
	public void _setDbValue(PreparedStatement ps, int index, EnumDbValue<String> value) {
		// toDbValue turns the enum into its string. The inner column then encodes it and binds
		// null as VARCHAR.
		stringColumn._setDbValue(ps, index, toDbValue(value));
	}

	@Override
	public Column<EnumDbValue<String>> clone() {
		StringEnumColumn result = new StringEnumColumn(this.getFieldName(), getColumnName(DatabaseType.NO_CONNECTION), this.getEnumDbValueClass());
		// The inner clone carries stringLength, uuid, the shared encoder factory, aliases,
		// readonly state and the default. Only notNull and comment are set on the wrapper itself.
		result.stringColumn = (StringColumn) this.stringColumn.clone();
		result.setNotNull(isNotNull()).setComment(getComment());
		return result;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Class<EnumDbValue<String>> getColumnClass() {
		// The wildcard subtype class is cast through the raw Class to fit the exact generic return
		// type.
		return (Class<EnumDbValue<String>>) (Class) this.enumDbValueClass;
	}

	@Override
	public String getSqlType(DatabaseType databaseType) {
		return stringColumn.getSqlType(databaseType);
	}

	@Override
	public String getSqlDefaultValue(DatabaseType databaseType) {
		return stringColumn.getSqlDefaultValue(databaseType);
	}

	public StringEnumColumn setStringLength(int stringLength) {
		// The length exists only on the inner column, where getSqlType reads it; left unset it
		// renders as varchar(0).
		stringColumn.setStringLength(stringLength);
		return this;
	}

	public StringEnumColumn setDaoEncoderFactory(DaoEncoderFactory encoderFactory) {
		// Encoding happens inside the inner column's reads and writes, underneath the enum
		// mapping.
		stringColumn.setDaoEncoderFactory(encoderFactory);
		return this;
	}

	public StringEnumColumn setUuid(boolean uuid) {
		// With uuid on and no default, getDefaultValue below passes a new random 32-character
		// string to toEnum on each call.
		stringColumn.setUuid(uuid);
		return this;
	}

	@Override
	public StringEnumColumn asTable(String asTable) {
		// The inner copy is needed because getAsTable reads from the inner column.
		super.asTable(asTable);
		stringColumn.asTable(asTable);
		return this;
	}

	@Override
	public StringEnumColumn asEntity(String asEntity) {
		super.asEntity(asEntity);
		stringColumn.asEntity(asEntity);
		return this;
	}

	@Override
	public StringEnumColumn readonly(boolean readonly) {
		super.readonly(readonly);
		stringColumn.readonly(readonly);
		return this;
	}

	@Override
	public String getFullFieldName() {
		return stringColumn.getFullFieldName();
	}

	@Override
	public String getFieldName() {
		return stringColumn.getFieldName();
	}

	@Override
	public String getFullColumnName() {
		return stringColumn.getFullColumnName();
	}

	@Override
	public String getFullColumnName(DatabaseType databaseType) {
		return stringColumn.getFullColumnName(databaseType);
	}

	@Override
	public String getColumnName() {
		return stringColumn.getColumnName();
	}

	@Override
	public String getColumnName(DatabaseType databaseType) {
		return stringColumn.getColumnName(databaseType);
	}

	@Override
	public EnumDbValue<String> getDefaultValue() {
		// The inner column's default, including any generated UUID string, is mapped through
		// toEnum; null stays null.
		String defaultValue = stringColumn.getDefaultValue();
		if (defaultValue != null) {
			return toEnum(defaultValue);
		}

		return null;
	}

	@Override
	public StringEnumColumn setDefaultValue(EnumDbValue<String> defaultValue) {
		super.setDefaultValue(defaultValue);

		// A null default reaches the inner column too, which getDefaultValue reads.
		stringColumn.setDefaultValue(toDbValue(defaultValue));
		return this;
	}

	@Override
	public String getAliasName() {
		return stringColumn.getAliasName();
	}

	@Override
	public String getAliasName(DatabaseType databaseType) {
		return stringColumn.getAliasName(databaseType);
	}

	@Override
	protected String getAsEntity() {
		return stringColumn.getAsEntity();
	}

	@Override
	protected String getAsTable() {
		return stringColumn.getAsTable();
	}

	@Override
	public boolean isReadonly() {
		return stringColumn.isReadonly();
	}

	@Override
	public StringEnumColumn setNotNull(boolean notNull) {
		// The wrapper's flag feeds isNotNull and the inner flag stays in step with it.
		super.setNotNull(notNull);
		stringColumn.setNotNull(notNull);
		return this;
	}

	@Override
	public boolean isNotNull() {
		return super.isNotNull();
	}

	@Override
	public EnumDbValue<String> getValue(SimpleBaseVo o) {
		return super.getValue(o);
	}

	@Override
	public void setValue(SimpleBaseVo o, EnumDbValue<String> value) {
		super.setValue(o, value);
	}

	@Override
	public EnumDbValue<String> encode(EnumDbValue<String> content) {
		return super.encode(content);
	}

	@Override
	public EnumDbValue<String> decode(EnumDbValue<String> data) {
		return super.decode(data);
	}

	@Override
	public String getComment() {
		return super.getComment();
	}

	@Override
	public Column<EnumDbValue<String>> setComment(String comment) {
		// getComment reads the wrapper's copy, so both copies are set.
		super.setComment(comment);
		stringColumn.setComment(comment);
		return this;
	}
}
