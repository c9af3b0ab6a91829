/*
 * Stores EnumDbValue<Integer> constants in integer columns by delegating to an inner IntegerColumn
 * built with the same names. Reads go through the inner column and then toEnum, and writes go
 * through toDbValue and then the inner column. The DDL type and SQL default come straight from the
 * inner column. Configuration setters update both the inherited state and the inner column so the
 * two stay in step. Most getters, including names, aliases, readonly and default, read from the
 * inner column, while isNotNull and getComment read the inherited values. The default is held as
 * an Integer inside the inner column and turned back into a constant on read.
 */
package com.belnotec.persistence.detached.model.columntype;

import com.belnotec.persistence.detached.DatabaseType;
import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.utils.EnumDbValue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class IntegerEnumColumn extends EnumColumn<Integer>{
	private static final long serialVersionUID = 3678499267393337263L;
	/**
	 * Holds the names, aliases, precision and integer default; clone replaces it with a copy.
	 */
	private IntegerColumn integerColumn;

	
	public IntegerEnumColumn(String fieldName, String columnName,Class<? extends EnumDbValue<Integer>> enumDbValueClass) {
		super(fieldName, columnName,enumDbValueClass);
		integerColumn = new IntegerColumn(fieldName, columnName);
	}
	
	
	public IntegerEnumColumn setNumberPrecision(int scale, int decimal) {
		integerColumn.setNumberPrecision(scale, decimal);
		return this;
	}

	@Override
	public EnumDbValue<Integer> _getDbValue(ResultSet rs, int index) {

		Integer dbValue = integerColumn._getDbValue(rs, index);		
		// An integer that matches no constant gives null rather than an error.
		return toEnum(dbValue);
	}

	@Override
	public EnumDbValue<Integer> _getDbValueByColumnName(ResultSet rs) {
		Integer dbValue = integerColumn._getDbValueByColumnName(rs);
		return toEnum(dbValue);
	}

	@Override
	public EnumDbValue<Integer> _getDbValueByColumnAlias(ResultSet rs) {
		Integer dbValue = integerColumn._getDbValueByColumnAlias(rs);		
		return toEnum(dbValue);
	}

	@Override
	public void _setDbValue(PreparedStatement ps, int index, EnumDbValue<Integer> value) {		
		// A null constant becomes a null integer, which the inner column writes as an INTEGER
		// null.
		integerColumn._setDbValue(ps, index, toDbValue(value));
	}

	@Override
	public Column<EnumDbValue<Integer>> clone() {

		IntegerEnumColumn result = new IntegerEnumColumn(this.getFieldName(), this.getColumnName(DatabaseType.NO_CONNECTION),this.getEnumDbValueClass());
		// The copied inner column carries the table and entity aliases, readonly flag, default and
		// precision, and the getters here read those from it.
		result.integerColumn = (IntegerColumn)this.integerColumn.clone();
		// These setters update both the inherited fields and the copied inner column.
		result.setNotNull(isNotNull()).setComment(getComment());
		
		return result;
	}

	@Override
	public Class<EnumDbValue<Integer>> getColumnClass() {

		// Class<? extends EnumDbValue<Integer>> cannot be cast to Class<EnumDbValue<Integer>>
		// directly, so the cast goes through Class<?> and is unchecked.
		return (Class<EnumDbValue<Integer>>)(Class<?>)enumDbValueClass;
	}

	@Override
	public String getSqlType(DatabaseType databaseType) {
		return integerColumn.getSqlType(databaseType);
	}

	@Override
	public String getSqlDefaultValue(DatabaseType databaseType) {
		// A default constant whose db value is 2 gives "2".
		return integerColumn.getSqlDefaultValue(databaseType);
	}
	
	@Override
	public IntegerEnumColumn asTable(String asTable) {
		super.asTable(asTable);
		integerColumn.asTable(asTable);
		return this;
	}
	@Override
	public IntegerEnumColumn asEntity(String asEntity) {
		super.asEntity(asEntity);
		integerColumn.asEntity(asEntity);
		return this;
	}
	@Override
	public IntegerEnumColumn readonly(boolean readonly) {
		super.readonly(readonly);
		integerColumn.readonly(readonly);
		return this;
	}
	@Override
	public String getFullFieldName() {
		return integerColumn.getFullFieldName();
	}
	@Override
	public String getFieldName() {
		return integerColumn.getFieldName();
	}
	@Override
	public String getFullColumnName() {
		return integerColumn.getFullColumnName();
	}
	@Override
	public String getFullColumnName(DatabaseType databaseType) {
		return integerColumn.getFullColumnName(databaseType);
	}
	@Override
	public String getColumnName() {
		return integerColumn.getColumnName();
	}
	@Override
	public String getColumnName(DatabaseType databaseType) {
		return integerColumn.getColumnName(databaseType);
	}
	@Override
	public EnumDbValue<Integer> getDefaultValue() {
		// The integer is mapped back on each call, so a stored integer that no constant matches
		// yields null.
		Integer defaultValue = integerColumn.getDefaultValue();
		if(defaultValue!=null)
			return toEnum(defaultValue);
		else
			return null;
	}
	@Override
	public IntegerEnumColumn setDefaultValue(EnumDbValue<Integer> defaultValue) {
		// A null default clears the inner integer default too.
		super.setDefaultValue(defaultValue);
		integerColumn.setDefaultValue( toDbValue(defaultValue));
		return this;
	}	
	@Override
	public String getAliasName() {
		return integerColumn.getAliasName();
	}
	@Override
	public String getAliasName(DatabaseType databaseType) {
		return integerColumn.getAliasName(databaseType);
	}
	
	@Override
	protected String getAsEntity() {
		return integerColumn.getAsEntity();
	}
	@Override
	protected String getAsTable() {
		return integerColumn.getAsTable();
	}
	@Override
	public boolean isReadonly() {
		return integerColumn.isReadonly();
	}

	@Override
	public IntegerEnumColumn setNotNull(boolean notNull) {
		super.setNotNull(notNull);
		integerColumn.setNotNull(notNull);
		return this;
	}

	@Override
	public boolean isNotNull() {
		// setNotNull sets both this and the inner column, so either source gives the same value.
		return super.isNotNull();
	}


	@Override
	public EnumDbValue<Integer> getValue(SimpleBaseVo vo) {
		return super.getValue(vo);
	}

	@Override
	public void setValue(SimpleBaseVo vo, EnumDbValue<Integer> value) {
		super.setValue(vo,value);
	}

	@Override
	public EnumDbValue<Integer> encode(EnumDbValue<Integer> content) {
		return super.encode(content);
	}
	@Override
	public EnumDbValue<Integer> decode(EnumDbValue<Integer> data) {
		return super.decode(data);
	}


	@Override
	public String getComment() {
		return super.getComment();
	}


	@Override
	public Column<EnumDbValue<Integer>> setComment(String comment) {
		// Kept in both places because getComment reads the inherited value while the inner column
		// holds its own.
		super.setComment(comment);
		integerColumn.setComment(comment);
		return this;
	}
}
