package com.belnotec.persistence.detached.model.columntype;

import com.belnotec.persistence.detached.DatabaseType;
import com.belnotec.persistence.detached.dialet.LetterStringSyntax;
import com.belnotec.persistence.detached.dialet.QuoteSyntax;
import com.belnotec.persistence.detached.model.SimpleBaseVo;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * <b>Description : </b>Column, for database operation, it can be customized to support other different database type<br>
 */
public abstract class Column<T> implements Serializable {

    private static final long serialVersionUID = -6939895268310363233L;

    private static final Logger logger = Logger.getLogger(Column.class);

    /**
     * VO Entity field name, and it is without any connection syntax string
     */
    private String fieldName;
    /**
     * DB column name, and it is without any connection syntax string
     */
    private String _columnName;

    /*
     * ###################################################################################################################################
     * ## Attributes of Column usage
     * ###################################################################################################################################
     */
    /**
     * DB default database value, optional attribute
     */
    protected T defaultValue;

    /**
     * DB column not null, optional attribute
     */
    private boolean notNull;

    /**
     * SQL alias name of column name is short for table name , and it is without any connection syntax string, used in resultSet.getObject(YOUR_ALIAS_NAME), it can get correct
     * column value even if there is the same column name across tables<br>
     * <li>On the select part, the alias used in projection should be distinct, else the column will be none when get the column value from JDBC result set
     * <li>If there is same columnName in var select part, then it is more safe to add table name prefix
     */
    private String asTable;

    /**
     * The alias that entity name to easy readable conception<br>
     * !!!No effect to the result set!!!<br>
     * !!!No effect to the result set!!!<br>
     * !!!No effect to the result set!!!
     */
    private String asEntity;

    /**
     * A column is writable unless readonly(true) is called.
     */
    private boolean readonly = false;

    /**
     * Column comment, optional attribute
     */
    private String comment;

    /**
     * <b>Description : </b>Column constructor<br>
     *
     * @param fieldName  VO Entity field name
     * @param columnName DB column name
     */
    public Column(final String fieldName, final String columnName) {
        this.fieldName = fieldName;
        // The column name is stored unquoted. Quoting for a database type is applied only in
        // getColumnName(DatabaseType).
        this._columnName = columnName;
    }

    /**
     * <b>Description : </b>Table prefix to concat with the field name, typically without any connection syntax string<br>
     *
     * @param asTable
     * @return
     */
    public Column<T> asTable(String asTable) {
        // Each call prepends to the existing value with no separator. asTable("t") then
        // asTable("p") gives "pt".
        if (this.asTable == null) {
            this.asTable = asTable;
        } else {
            this.asTable = asTable + this.asTable;
        }
        return this;
    }

    /**
     * <b>Description : </b>Entity path (If Entity is Super entity, it is long) to concat with the field name, typically without any connection syntax string<br>
     * <li>It has no effect with DB connection syntex keyword like [], "", `
     *
     * @param asEntity
     * @return
     */
    public Column<T> asEntity(String asEntity) {
        // Each call prepends with a dot, so the path builds from the innermost entity outward.
        // asEntity("b") then asEntity("a") gives "a.b".
        if (this.asEntity == null) {
            this.asEntity = asEntity;
        } else {
            this.asEntity = asEntity + "." + this.asEntity;
        }
        return this;
    }

    /**
     * <b>Description : </b>readonly setter<br>
     *
     * @param readonly
     * @return
     */
    public Column<T> readonly(boolean readonly) {
        this.readonly = readonly;
        return this;
    }

    /**
     * <b>Description : </b>Get the full VO field name by join asEntity and the field name with "."<br>
     *
     * @return full VO field name
     */
    public String getFullFieldName() {
        // An empty asEntity is treated the same as null.
        if (StringUtils.isNotEmpty(asEntity)) {
            return asEntity + "." + fieldName;
        }
        return fieldName;
    }

    /**
     * <b>Description : </b>Get field name (without any connection syntax string)<br>
     *
     * @return
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * <b>Description : </b>Get the full column name that table name and the column name is concat with . without any connection syntax string<br>
     *
     * @return
     */
    public String getFullColumnName() {
        return this.getFullColumnName(DatabaseType.NO_CONNECTION);
    }

    /**
     * <b>Description : </b>Get the full column name that table name and the column name is concat with . and with the connection syntax string by different<br>
     * database type<br>
     *
     * @param databaseType
     * @return
     */
    public String getFullColumnName(DatabaseType databaseType) {
        // Only the column name is quoted; the asTable prefix is used as it is. For example,
        // asTable "t" and column amount give t. followed by the quoted amount.
        if (StringUtils.isNotEmpty(asTable)) {
            return asTable + "." + this.getColumnName(databaseType);
        } else {
            return this.getColumnName(databaseType);
        }
    }

    /**
     * <b>Description : </b>Get column name without any connection syntax string by default<br>
     *
     * @return
     */
    public String getColumnName() {
        return this.getColumnName(DatabaseType.NO_CONNECTION);
    }

    /**
     * <b>Description : </b>Get column name, if databaseType is null or NO_CONNECTION, it returns the actual column name without any connection syntax string<br>
     *
     * @param databaseType
     * @return String
     */
    public String getColumnName(DatabaseType databaseType) {
        // A null database type is treated as NO_CONNECTION, giving the raw name.
        if (databaseType == null || DatabaseType.NO_CONNECTION == databaseType) {
            return _columnName;
        } else {
            return new QuoteSyntax(databaseType).init(_columnName).toSql();
        }
    }

    /**
     * <b>Description : </b>Get default value<br>
     *
     * @return
     */
    public T getDefaultValue() {
        return defaultValue;
    }

    /**
     * <b>Description : </b>Set default value<br>
     *
     * @param defaultValue
     * @return
     */
    public Column<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    /**
     * <b>Description : </b>Get default alias name without connection syntax<br>
     *
     * @return
     */
    public String getAliasName() {
        // Uses the field name, not the column name, joined to asTable with "_". For example,
        // asTable "t" and field "amount" give "t_amount". This builds the same string as
        // getAliasName(DatabaseType), so the two must stay in step.
        if (StringUtils.isNotEmpty(asTable)) {
            return asTable + "_" + fieldName;
        }
        return fieldName;
    }

    /**
     * <b>Description : </b>Get the alias name with different connection syntax string by different database type<br>
     * <li>Put all the Entity information into 1 level deep to ease the data mapping process
     * <li>For database query, alias name is good for distinguish columns in joining table
     *
     * @param databaseType
     * @return String
     * @see LetterStringSyntax
     */
    public String getAliasName(DatabaseType databaseType) {
        String name = fieldName;
        if (StringUtils.isNotEmpty(asTable)) {
            name = asTable + "_" + fieldName;
        }
        if (databaseType == null || DatabaseType.NO_CONNECTION == databaseType) {
            return name;
        }
        // The alias is quoted through LetterStringSyntax, not QuoteSyntax as column names are.
        return new LetterStringSyntax(databaseType).init(name).toSql();
    }

    /**
     * <b>Description : </b>AsEntity getter<br>
     *
     * @return
     * @see asEntity
     */
    protected String getAsEntity() {
        return asEntity;
    }

    /**
     * <b>Description : </b>AsTable getter<br>
     *
     * @return
     * @see asTable
     */
    protected String getAsTable() {
        return asTable;
    }

    /**
     * <b>Description : </b>isReadonly getter<br>
     *
     * @return
     * @see readonly
     */
    public boolean isReadonly() {
        return readonly;
    }

    /**
     * <b>Description : </b>notNull setter<br>
     *
     * @param notNull
     * @return
     * @see notNull
     */
    public Column<T> setNotNull(boolean notNull) {
        this.notNull = notNull;
        return this;
    }

    /**
     * <b>Description : </b>notNull getter<br>
     *
     * @return
     * @see notNull
     */
    public boolean isNotNull() {
        return notNull;
    }

    /**
     * <b>Description : </b>Get value<br>
     *
     * @param vo
     * @return Object
     */
    public T getValue(SimpleBaseVo vo) {
        try {
            // PropertyUtils resolves the dotted full field name as a nested property path. Any
            // failure is logged and null is returned, so null can mean an unset field or a failed
            // lookup.
            return (T) PropertyUtils.getProperty(vo, this.getFullFieldName());
        } catch (Exception e) {
            logger.error("Error while getting value of " + this.getFullFieldName(), e);
            return null;
        }
    }

    /**
     * <b>Description : </b>Set value<br>
     *
     * @param vo
     * @param value
     * @return void
     */
    public void setValue(SimpleBaseVo vo, T value) {
        try {
            // The path is walked by hand. For "a.b.c", a and then b are read and c is set on b. If
            // an intermediate object is null, the walk stops and the value is silently dropped.
            String[] fields = this.getFullFieldName().split("\\.");
            Object target = vo;
            for (int i = 0; i < fields.length - 1 && target != null; i++) {
                target = PropertyUtils.getProperty(target, fields[i]);
            }
            if (target != null) {
                PropertyUtils.setProperty(target, fields[fields.length - 1], value);
            }
        } catch (NoSuchMethodException e) {
            logger.debug(this.getFieldName() + " field not found in " + vo.getClass().getName()); // field absent on the vo, only logged at debug level
        } catch (Exception e) {
            logger.error("Error while getting value of " + this.getFieldName(), e);
        }
    }

    /*
     * ###################################################################################################################################
     * ## Methods of Column DB operation
     * ###################################################################################################################################
     */

    /**
     * <b>Description : </b>Get column DB value from JDBC ResultSet with column position of type T<br>
     *
     * @param rs
     * @param index
     * @return T
     */
    public final T getDbValue(ResultSet rs, int index) {
        // The public entry points are final and only delegate. Subclasses and wrappers override
        // the underscore methods.
        return this._getDbValue(rs, index);
    }

    /**
     * <b>Description : </b>Get column DB value from JDBC ResultSet with column position of type T implementation, rewrite this method to support * different database operation<br>
     *
     * @param rs
     * @param index
     * @return T
     */
    public abstract T _getDbValue(ResultSet rs, int index);

    /**
     * <b>Description : </b>Get column DB value from JDBC ResultSet by columnName of type T<br>
     *
     * @param rs
     * @return T
     */
    public final T getDbValueByColumnName(ResultSet rs) {
        return this._getDbValueByColumnName(rs);
    }

    /**
     * <b>Description : </b>Get column DB value from JDBC ResultSet by columnName of type T implementation, rewrite this method to support * different database operation<br>
     *
     * @param rs
     * @return T
     */
    public abstract T _getDbValueByColumnName(ResultSet rs);

    /**
     * <b>Description : </b>Get column DB value from JDBC ResultSet by columnAlias of type T<br>
     *
     * @param rs
     * @return T
     */
    public final T getDbValueByColumnAlias(ResultSet rs) {
        return this._getDbValueByColumnAlias(rs);
    }

    /**
     * <b>Description : </b>Get column DB value from JDBC ResultSet by columnAlias of type T implementation, rewrite this method to support * different database operation<br>
     *
     * @param rs
     * @return T
     */
    public abstract T _getDbValueByColumnAlias(ResultSet rs);

    /**
     * <b>Description : </b>Set column DB value of type T to JDBC PreparedStatement<br>
     *
     * @param ps
     * @param index
     * @param value
     */
    public final void setDbValue(PreparedStatement ps, int index, T value) {
        _setDbValue(ps, index, value);
    }

    /**
     * <b>Description : </b>Set column DB value of type T to JDBC PreparedStatement implementation, rewrite this method to support * different database operation<br>
     *
     * @param ps
     * @param index
     * @param value
     */
    public abstract void _setDbValue(PreparedStatement ps, int index, T value);

    /**
     * <b>Description : </b>Clone current column<br>
     *
     * @return
     */
    @Override
    public abstract Column<T> clone();

    /**
     * <b>Description : </b>Get column class<br>
     *
     * @return
     */
    public abstract Class<T> getColumnClass();

    /**
     * <b>Description : </b>Encode handler<br>
     *
     * @param content
     * @return
     */
    public T encode(T content) {
        // Identity by default. Subclasses may override encode and decode to transform values.
        return content;
    }

    /**
     * <b>Description : </b>Decode handler<br>
     *
     * @param data
     * @return
     */
    public T decode(T data) {
        return data;
    }

    /*
     * ###################################################################################################################################
     * ## Methods of Column DDL operation
     * ###################################################################################################################################
     */

    /**
     * <b>Description : </b>Get SQLToken of column type and length<br>
     *
     * @param databaseType
     * @return
     */
    public abstract String getSqlType(DatabaseType databaseType);

    /**
     * <b>Description : </b>Get SQL string of default value<br>
     *
     * @param databaseType
     * @return
     */
    public abstract String getSqlDefaultValue(DatabaseType databaseType);

    /*
     * ###################################################################################################################################
     * ## Methods for addition configuration
     * ###################################################################################################################################
     */

    /**
     * <b>Description : </b>Get comment<br>
     *
     * @return
     */
    public String getComment() {
        return comment;
    }

    /**
     * <b>Description : </b>Set the comment<br>
     *
     * @param comment
     * @return
     */
    public Column<T> setComment(String comment) {
        this.comment = comment;
        return this;
    }

}
