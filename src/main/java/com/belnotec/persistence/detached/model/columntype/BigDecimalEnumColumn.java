/*
 * Stores an enum-like value in a decimal column by pairing the EnumColumn state with an inner
 * BigDecimalColumn that does the JDBC work and the DDL. Reads fetch a BigDecimal through the inner
 * column and map it to the enum with toEnum; writes and defaults go the other way through
 * toDbValue. Setters update both this object and the inner column. Most getters, including names,
 * aliases, default and readonly, read the inner column, while notNull and comment are read from
 * this object.
 */
package com.belnotec.persistence.detached.model.columntype;

import com.belnotec.persistence.detached.DatabaseType;
import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.utils.EnumDbValue;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class BigDecimalEnumColumn extends EnumColumn<BigDecimal> {

    private static final long serialVersionUID = 295135469774072946L;

    /**
     * Owns precision, naming prefixes, readonly flag and default for this column; it is built with
     * the same field and column names and replaced in clone.
     */
    private BigDecimalColumn bigDecimalColumn;

    /**
     * <b>Description : </b>Enum column constructor<br>
     *
     * @param fieldName
     * @param columnName
     * @param enumDbValueClass
     */
    public BigDecimalEnumColumn(String fieldName, String columnName, Class<? extends EnumDbValue<BigDecimal>> enumDbValueClass) {
        super(fieldName, columnName, enumDbValueClass);
        this.bigDecimalColumn = new BigDecimalColumn(fieldName, columnName);
    }

    /**
     * <b>Description : </b>Set number precision of db<br>
     *
     * @param scale
     * @param decimal
     * @return
     */
    public BigDecimalEnumColumn setNumberPrecision(int scale, int decimal) {
        // Precision is kept only in the inner column, which getSqlType reads.
        this.bigDecimalColumn.setNumberPrecision(scale, decimal);
        return this;
    }

    @Override
    public EnumDbValue<BigDecimal> _getDbValue(ResultSet rs, int index) {
        // The inner column does the JDBC read and wraps any SQLException; this method only maps
        // the number to the enum.
        BigDecimal dbValue = this.bigDecimalColumn._getDbValue(rs, index);
        return this.toEnum(dbValue);
    }

    @Override
    public EnumDbValue<BigDecimal> _getDbValueByColumnName(ResultSet rs) {
        BigDecimal dbValue = this.bigDecimalColumn._getDbValueByColumnName(rs);
        return this.toEnum(dbValue);
    }

    @Override
    public EnumDbValue<BigDecimal> _getDbValueByColumnAlias(ResultSet rs) {
        BigDecimal dbValue = this.bigDecimalColumn._getDbValueByColumnAlias(rs);
        return this.toEnum(dbValue);
    }

    @Override
    public void _setDbValue(PreparedStatement ps, int index, EnumDbValue<BigDecimal> value) {
        // toDbValue turns the enum into its number, and the inner column binds a null result as
        // NULL of type DECIMAL.
        this.bigDecimalColumn._setDbValue(ps, index, this.toDbValue(value));
    }

    @Override
    public Column<EnumDbValue<BigDecimal>> clone() {
        BigDecimalEnumColumn result = new BigDecimalEnumColumn(this.getFieldName(), this.getColumnName(DatabaseType.NO_CONNECTION), this.getEnumDbValueClass());
        // Replacing the inner column carries over its precision, asEntity, asTable and default;
        // notNull and the comment, which are read from the outer object, are copied too.
        result.bigDecimalColumn = (BigDecimalColumn) this.bigDecimalColumn.clone();
        result.setNotNull(isNotNull()).setComment(getComment());
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<EnumDbValue<BigDecimal>> getColumnClass() {
        // The cast through Class<?> lets the enum class be returned as the column's value type.
        return (Class<EnumDbValue<BigDecimal>>) (Class<?>) this.enumDbValueClass;
    }

    @Override
    public String getSqlType(DatabaseType databaseType) {
        // Same DDL as a plain decimal column: double precision on PostgreSQL, otherwise numeric
        // with the inner column's precision.
        return this.bigDecimalColumn.getSqlType(databaseType);
    }

    @Override
    public String getSqlDefaultValue(DatabaseType databaseType) {
        return this.bigDecimalColumn.getSqlDefaultValue(databaseType);
    }

    @Override
    public BigDecimalEnumColumn asTable(String asTable) {
        super.asTable(asTable);
        // Both copies get the prefix because names and aliases are read from the inner one.
        // Repeated calls prepend with no separator, so asTable("a") followed by asTable("b") gives
        // "ba".
        this.bigDecimalColumn.asTable(asTable);
        return this;
    }

    @Override
    public BigDecimalEnumColumn asEntity(String asEntity) {
        super.asEntity(asEntity);
        // Repeated calls prepend with a dot: asEntity("order") followed by asEntity("customer")
        // gives "customer.order", and getFullFieldName then returns "customer.order.rate" for
        // field "rate".
        this.bigDecimalColumn.asEntity(asEntity);
        return this;
    }

    @Override
    public BigDecimalEnumColumn readonly(boolean readonly) {
        super.readonly(readonly);
        this.bigDecimalColumn.readonly(readonly);
        return this;
    }

    @Override
    public String getFullFieldName() {
        return this.bigDecimalColumn.getFullFieldName();
    }

    @Override
    public String getFieldName() {
        return this.bigDecimalColumn.getFieldName();
    }

    @Override
    public String getFullColumnName() {
        return this.bigDecimalColumn.getFullColumnName();
    }

    @Override
    public String getFullColumnName(DatabaseType databaseType) {
        return this.bigDecimalColumn.getFullColumnName(databaseType);
    }

    @Override
    public String getColumnName() {
        return this.bigDecimalColumn.getColumnName();
    }

    @Override
    public String getColumnName(DatabaseType databaseType) {
        return this.bigDecimalColumn.getColumnName(databaseType);
    }

    @Override
    public EnumDbValue<BigDecimal> getDefaultValue() {
        BigDecimal defaultValue = this.bigDecimalColumn.getDefaultValue();
        if (defaultValue != null) {
            // The default is held as a BigDecimal in the inner column and mapped back to the enum
            // on each call; a null default returns null without calling toEnum.
            return this.toEnum(defaultValue);
        }
        return null;
    }

    @Override
    public BigDecimalEnumColumn setDefaultValue(EnumDbValue<BigDecimal> defaultValue) {
        super.setDefaultValue(defaultValue);
        // The default, null too, is converted and pushed to the inner column, where
        // getDefaultValue and getSqlDefaultValue read it.
        this.bigDecimalColumn.setDefaultValue(this.toDbValue(defaultValue));
        return this;
    }

    @Override
    public String getAliasName() {
        return this.bigDecimalColumn.getAliasName();
    }

    @Override
    public String getAliasName(DatabaseType databaseType) {
        return this.bigDecimalColumn.getAliasName(databaseType);
    }

    @Override
    protected String getAsEntity() {
        return this.bigDecimalColumn.getAsEntity();
    }

    @Override
    protected String getAsTable() {
        return this.bigDecimalColumn.getAsTable();
    }

    @Override
    public boolean isReadonly() {
        // Readonly is set on both copies but read from the inner one, so a clone, which copies the
        // inner column, keeps the flag.
        return this.bigDecimalColumn.isReadonly();
    }

    @Override
    public BigDecimalEnumColumn setNotNull(boolean notNull) {
        super.setNotNull(notNull);
        this.bigDecimalColumn.setNotNull(notNull);
        return this;
    }

    @Override
    public boolean isNotNull() {
        // notNull is read from this object; setNotNull keeps the inner copy equal.
        return super.isNotNull();
    }

    @Override
    public EnumDbValue<BigDecimal> getValue(SimpleBaseVo vo) {
        // Column.getValue resolves the VO path through this.getFullFieldName, which this class
        // answers from the inner column, so the asEntity path applies.
        return super.getValue(vo);
    }

    @Override
    public void setValue(SimpleBaseVo vo, EnumDbValue<BigDecimal> value) {
        super.setValue(vo, value);
    }

    @Override
    public EnumDbValue<BigDecimal> encode(EnumDbValue<BigDecimal> content) {
        return super.encode(content);
    }

    @Override
    public EnumDbValue<BigDecimal> decode(EnumDbValue<BigDecimal> data) {
        return super.decode(data);
    }

    @Override
    public String getComment() {
        return super.getComment();
    }

    @Override
    public Column<EnumDbValue<BigDecimal>> setComment(String comment) {
        super.setComment(comment);
        this.bigDecimalColumn.setComment(comment);
        return this;
    }

}
