/*
 * Binds a BigDecimal VO field to a decimal column. Reads use JDBC getBigDecimal by position, by
 * raw column name or by alias, and writes bind either the value or a DECIMAL-typed NULL. For DDL
 * the column renders numeric(scale,decimal), or double precision on PostgreSQL. Only
 * setNumberPrecision sets those two values, so it should be called before getSqlType.
 */
package com.belnotec.persistence.detached.model.columntype;

import com.belnotec.persistence.detached.DatabaseType;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Maps a BigDecimal field to a decimal column. A SQLException on a read or bind is rethrown as a
 * RuntimeException.
 */
public class BigDecimalColumn extends Column<BigDecimal> {

    private static final long serialVersionUID = -7360388773868362265L;

    /**
     * Both stay 0 until setNumberPrecision runs; scale is emitted as the first numeric argument
     * and decimal as the second.
     */
    private int scale;
    private int decimal;

    /**
     * <b>Description : </b>BigDecimal column constructor<br>
     *
     * @param fieldName
     * @param columnName
     */
    public BigDecimalColumn(String fieldName, String columnName) {
        super(fieldName, columnName);
    }

    @Override
    public BigDecimal _getDbValue(ResultSet rs, int index) {
        try {
            // JDBC getBigDecimal already returns null for SQL NULL, so no wasNull check is needed
            // here, unlike in BooleanColumn.
            return rs.getBigDecimal(index);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void _setDbValue(PreparedStatement ps, int index, BigDecimal value) {
        try {
            if (value != null) {
                ps.setBigDecimal(index, value);
            } else {
                ps.setNull(index, Types.DECIMAL);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * <b>Description : </b>Set number precision of db<br>
     *
     * @param scale
     * @param decimal
     * @return
     */
    public BigDecimalColumn setNumberPrecision(int scale, int decimal) {
        this.scale = scale;
        this.decimal = decimal;
        return this;
    }

    @Override
    public BigDecimal _getDbValueByColumnName(ResultSet rs) {
        // NO_CONNECTION yields the stored name with no database quoting, so the ResultSet label is
        // the bare column name.
        String columnName = this.getColumnName(DatabaseType.NO_CONNECTION);
        try {
            return rs.getBigDecimal(columnName);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public BigDecimal _getDbValueByColumnAlias(ResultSet rs) {
        // The label is asTable + "_" + fieldName, e.g. asTable "t1" and field "amount" give
        // "t1_amount", so the select must project the column under that alias.
        String alias = this.getAliasName();
        try {
            return rs.getBigDecimal(alias);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Column<BigDecimal> clone() {
        BigDecimalColumn result = new BigDecimalColumn(this.getFieldName(), this.getColumnName(DatabaseType.NO_CONNECTION));
        // The fresh column has no asEntity or asTable yet, so these calls copy the values as they
        // are instead of prefixing them.
        result.asEntity(this.getAsEntity()).asTable(this.getAsTable());
        result.readonly(this.isReadonly()).setNotNull(this.isNotNull()).setComment(this.getComment());
        result.setDefaultValue(this.getDefaultValue());
        // The constructor does not set precision, so it is copied field by field; without these
        // two lines the copy would render numeric(0,0).
        result.scale = this.scale;
        result.decimal = this.decimal;
        return result;
    }

    @Override
    public Class<BigDecimal> getColumnClass() {
        return BigDecimal.class;
    }

    @Override
    public String getSqlType(DatabaseType databaseType) {
        if (DatabaseType.POSTGRESQL.equals(databaseType)) {
            return "double precision";
        }
        // E.g. after setNumberPrecision(10, 2) every non-PostgreSQL type, including NO_CONNECTION
        // and null, gets "numeric(10,2)".
        return "numeric(" + scale + "," + decimal + ")";
    }

    @Override
    public String getSqlDefaultValue(DatabaseType databaseType) {
        if (this.defaultValue == null) {
            return null;
        }
        return this.defaultValue.toString();
    }

}
