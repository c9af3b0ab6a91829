/*
 * Wraps another Column and forwards every JDBC, DDL, value and configuration call to it, so all
 * state lives in the wrapped column. What it adds is that the no-argument getColumnName,
 * getFullColumnName and getAliasName ask the DatabaseTypeRetriever for the database type on each
 * call and return names quoted for that type. The fluent setters return the wrapped column, except
 * setComment, which returns the wrapper.
 */
package com.belnotec.persistence.detached.model.columntype;

import com.belnotec.persistence.detached.DatabaseType;
import com.belnotec.persistence.detached.DatabaseTypeRetriever;
import com.belnotec.persistence.detached.model.SimpleBaseVo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * <b>Description : </b>Proxy class for column which execute the column database operation<br>
 *
 * @param <T>
 * @see Column, EnumColumn
 */
public class ColumnDbWrapper<T> extends Column<T> {

    private static final long serialVersionUID = 4372011003848306650L;

    /**
     * Holds every attribute; the fields this wrapper inherits get only the field and column names
     * passed to the constructor.
     */
    private Column<T> column;

    /**
     * Queried at call time, so quoting follows whatever database type it reports then.
     */
    private DatabaseTypeRetriever databaseTypeRetriever;

    /**
     * <b>Description : </b>ColumnDbWrapper constructor<br>
     *
     * @param column
     * @param databaseTypeRetriever
     */
    public ColumnDbWrapper(Column<T> column, DatabaseTypeRetriever databaseTypeRetriever) {
        super(column.getFieldName(), column.getColumnName(DatabaseType.NO_CONNECTION));

        this.column = column;
        this.databaseTypeRetriever = databaseTypeRetriever;
    }

    @Override
    public T _getDbValue(ResultSet rs, int index) {
        // Goes through the wrapped column's final getDbValue, which runs its own _getDbValue.
        return this.column.getDbValue(rs, index);
    }

    @Override
    public T _getDbValueByColumnName(ResultSet rs) {
        return this.column.getDbValueByColumnName(rs);
    }

    @Override
    public T _getDbValueByColumnAlias(ResultSet rs) {
        // The wrapped column resolves the alias with its own no-argument getAliasName. The
        // ResultSet label is therefore the unquoted asTable_fieldName, not the quoted form this
        // wrapper's getAliasName returns.
        return this.column.getDbValueByColumnAlias(rs);
    }

    @Override
    public void _setDbValue(PreparedStatement ps, int index, T value) {
        this.column.setDbValue(ps, index, value);
    }

    @Override
    public Column<T> clone() {
        // The copy wraps a clone of the inner column with the same retriever, so it keeps the
        // per-call database-type naming.
        return new ColumnDbWrapper<T>(this.column.clone(), this.databaseTypeRetriever);
    }

    @Override
    public Class<T> getColumnClass() {
        return this.column.getColumnClass();
    }

    @Override
    public String getSqlType(DatabaseType databaseType) {
        return this.column.getSqlType(databaseType);
    }

    @Override
    public String getSqlDefaultValue(DatabaseType databaseType) {
        return this.column.getSqlDefaultValue(databaseType);
    }

    @Override
    public Column<T> asTable(String asTable) {
        // Returns the wrapped column, so a chain such as asTable("t").getAliasName() continues on
        // it and gets the unquoted alias.
        return this.column.asTable(asTable);
    }

    @Override
    public Column<T> asEntity(String asEntity) {
        return this.column.asEntity(asEntity);
    }

    @Override
    public Column<T> readonly(boolean readonly) {
        return this.column.readonly(readonly);
    }

    @Override
    public String getFullFieldName() {
        return this.column.getFullFieldName();
    }

    @Override
    public String getFieldName() {
        return this.column.getFieldName();
    }

    @Override
    public String getFullColumnName() {
        // If the retriever reports null or NO_CONNECTION, the raw name comes back; otherwise
        // Column.getColumnName quotes it with QuoteSyntax.
        return this.getFullColumnName(this.databaseTypeRetriever.getDatabaseType());
    }

    @Override
    public String getFullColumnName(DatabaseType databaseType) {
        return this.column.getFullColumnName(databaseType);
    }

    @Override
    public String getColumnName() {
        return this.getColumnName(this.databaseTypeRetriever.getDatabaseType());
    }

    @Override
    public String getColumnName(DatabaseType databaseType) {
        return this.column.getColumnName(databaseType);
    }

    @Override
    public T getDefaultValue() {
        return this.column.getDefaultValue();
    }

    @Override
    public Column<T> setDefaultValue(T defaultValue) {
        return this.column.setDefaultValue(defaultValue);
    }

    @Override
    public String getAliasName() {
        // With a real database type the alias goes through LetterStringSyntax; e.g. asTable "t"
        // and field "id" give "t_id" before that step.
        return this.getAliasName(this.databaseTypeRetriever.getDatabaseType());
    }

    @Override
    public String getAliasName(DatabaseType databaseType) {
        return this.column.getAliasName(databaseType);
    }

    @Override
    protected String getAsEntity() {
        return this.column.getAsEntity();
    }

    @Override
    protected String getAsTable() {
        return this.column.getAsTable();
    }

    @Override
    public boolean isReadonly() {
        return this.column.isReadonly();
    }

    @Override
    public Column<T> setNotNull(boolean notNull) {
        return this.column.setNotNull(notNull);
    }

    @Override
    public boolean isNotNull() {
        return this.column.isNotNull();
    }

    @Override
    public T getValue(SimpleBaseVo vo) {
        return this.column.getValue(vo);
    }

    @Override
    public void setValue(SimpleBaseVo vo, T value) {
        this.column.setValue(vo, value);
    }

    @Override
    public T encode(T content) {
        return this.column.encode(content);
    }

    @Override
    public T decode(T data) {
        return this.column.decode(data);
    }

    @Override
    public String getComment() {
        return this.column.getComment();
    }

    @Override
    public Column<T> setComment(String comment) {
        this.column.setComment(comment);
        // Unlike the other setters, this returns the wrapper, so a chain stays on it.
        return this;
    }

}
