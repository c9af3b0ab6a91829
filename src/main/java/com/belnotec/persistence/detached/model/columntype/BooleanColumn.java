/*
 * Binds a Boolean VO field, turning SQL NULL into a Java null on every read path and binding a
 * null value as a BOOLEAN-typed NULL. The default literal follows the DDL type: true or false on
 * PostgreSQL, 1 or 0 for any other database type.
 */
package com.belnotec.persistence.detached.model.columntype;

import com.belnotec.persistence.detached.DatabaseType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Maps a Boolean field to "boolean" on PostgreSQL and "bit" elsewhere. A SQLException is rethrown
 * as a RuntimeException.
 */
public class BooleanColumn extends Column<Boolean> {

    private static final long serialVersionUID = -1039272427437934640L;

    /**
     * <b>Description : </b>Boolean column constructor<br>
     *
     * @param fieldName
     * @param columnName
     */
    public BooleanColumn(String fieldName, String columnName) {
        super(fieldName, columnName);
    }

    @Override
    public Boolean _getDbValue(ResultSet rs, int index) {
        try {
            // getBoolean returns false for SQL NULL, so wasNull must be checked right after the
            // read to tell NULL apart from a stored false.
            Boolean result = rs.getBoolean(index);
            if (!rs.wasNull()) {
                return result;
            } else {
                return null;
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void _setDbValue(PreparedStatement ps, int index, Boolean value) {
        try {
            if (value != null) {
                ps.setBoolean(index, value);
            } else {
                ps.setNull(index, Types.BOOLEAN);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Boolean _getDbValueByColumnName(ResultSet rs) {
        // NO_CONNECTION gives the bare column name, without database quoting, as the ResultSet
        // label.
        String columnName = this.getColumnName(DatabaseType.NO_CONNECTION);
        try {
            Boolean result = rs.getBoolean(columnName);
            if (!rs.wasNull()) {
                return result;
            } else {
                return null;
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Boolean _getDbValueByColumnAlias(ResultSet rs) {
        // The label is asTable + "_" + fieldName, or fieldName alone when asTable is empty, and it
        // must match the alias the select projects.
        String alias = this.getAliasName();
        try {
            Boolean result = rs.getBoolean(alias);
            if (!rs.wasNull()) {
                return result;
            } else {
                return null;
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Column<Boolean> clone() {
        BooleanColumn result = new BooleanColumn(this.getFieldName(), this.getColumnName(DatabaseType.NO_CONNECTION));
        // Boolean values are immutable, so handing the same default to the copy is enough; names,
        // prefixes, flags and comment are copied too.
        result.asEntity(this.getAsEntity()).asTable(this.getAsTable());
        result.readonly(this.isReadonly()).setNotNull(this.isNotNull()).setComment(this.getComment());
        result.setDefaultValue(this.getDefaultValue());
        return result;
    }

    @Override
    public Class<Boolean> getColumnClass() {
        return Boolean.class;
    }

    @Override
    public String getSqlType(DatabaseType databaseType) {
        if (DatabaseType.POSTGRESQL.equals(databaseType)) {
            return "boolean";
        }
        return "bit";
    }

    @Override
    public String getSqlDefaultValue(DatabaseType databaseType) {
        // A missing default returns null rather than a literal.
        if (this.defaultValue == null) {
            return null;
        } else if (DatabaseType.POSTGRESQL.equals(databaseType)) {
            if (defaultValue) {
                return "true";
            } else {
                return "false";
            }
        } else {
            // Every non-PostgreSQL type, including NO_CONNECTION and null, uses 1 and 0 to match
            // the bit type.
            if (defaultValue) {
                return "1";
            } else {
                return "0";
            }
        }
    }

}
