package com.belnotec.persistence.detached.model;

import com.belnotec.persistence.detached.DatabaseType;
import com.belnotec.persistence.detached.DatabaseTypeRetriever;
import com.belnotec.persistence.detached.dialet.DBLock;
import com.belnotec.persistence.detached.dialet.FromSyntax;
import com.belnotec.persistence.detached.dialet.QuoteSyntax;
import com.belnotec.persistence.detached.model.columntype.Column;
import com.belnotec.persistence.detached.model.columntype.ColumnDbWrapper;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 數據實體基類
 * 
 * 一切有sql與po(简单javabean的,非orm的)的映射,应该写在这里。
 *
 */
public abstract class VoMapping<V extends SimpleBaseVo> implements DatabaseTypeRetriever, Serializable {

	private static final long serialVersionUID = -8218011236971194942L;
	private static Logger logger = Logger.getLogger(VoMapping.class);

	private String tableName;
	protected Class<V> voClass;
	
	/**
	 * Non-key columns only. allColumnList also holds the primary key and is what the lookup
	 * methods search.
	 */
	private final List<Column<?>> columnList = new ArrayList<Column<?>>();
	private Column<?> primaryKey;
	public final List<Column<?>> allColumnList = new ArrayList<Column<?>>();
	

	
	public VoMapping(String tableName) {
		super();
		this.setTableName(tableName);
	}
	
	protected VoMapping() {
		super();
	}

	
	/**
	 * Both lists are cleared together so allColumnList stays a superset of columnList.
	 */
	public void reset() {
		setTableName("");
		voClass = null;
		columnList.clear();
		allColumnList.clear();
		primaryKey = null;
	}
	
	public String getTableName(DatabaseType databaseType, String alias, DBLock dblock) {
		FromSyntax from = new FromSyntax(databaseType);
		from.init(getTableName(databaseType), alias, dblock);
		return from.toSql();
	}

	/**
	 * Call once: each call appends to allColumnList, so an earlier key would stay searchable.
	 */
	public void setPrimaryKey(Column<?> primaryKey) {
		this.primaryKey = primaryKey;
		this.allColumnList.add(primaryKey);
	}

	/**
	 * Returns a new wrapper bound to this mapping on every call. The raw key is exposed only by
	 * getColumnMeta.
	 */
	public Column getPrimaryKey() {
		if (primaryKey != null) {
			return new ColumnDbWrapper(primaryKey, this);
		} else {
			return null;
		}
	}

	/**
	 * Finds a column by its full field name.
	 * 
	 * @param fieldName
	 * @return the wrapped column, or null if not found
	 */
	public Column<?> getColumnByFieldName(String fieldName) {
		Column<?> column = null;
		// Linear scan that includes the primary key; the first match wins.
		for (Column<?> col : allColumnList) {
			if (fieldName.equals(col.getFullFieldName())) {
				column = col;
				break;
			}
		}
		if (column != null) {
			return new ColumnDbWrapper(column, this);
		} else {
			logger.warn("Field name " + fieldName + " not found in " + this.getClass().getName());
		}

		return null;
	}

	/**
	 * Finds a column by its full column name.
	 * 
	 * @param columnName
	 * @return the wrapped column, or null if not found
	 */
	public Column<?> getColumnByName(String columnName) {
		Column<?> column = null;
		for (Column<?> col : allColumnList) {
			if (columnName.equals(col.getFullColumnName())) {
				column = col;
				break;
			}
		}
		if (column != null) {
			return new ColumnDbWrapper(column, this);
		} else {
			logger.warn("Column name " + columnName + " not found in " + this.tableName);
		}

		return null;
	}

	public Column<?> getColumnByLabel(String columnLabel) {
	
		for (Column<?> c : allColumnList) {
			// Matches the alias for this mapping's database type, which must be the label used in
			// the result set.
			if (columnLabel.equals(c.getAliasName(this.getDatabaseType()))) {
				return new ColumnDbWrapper(c, this);
			}
		}
		return null;
	}

	public void addColumn(Column<?> column) {
		columnList.add(column);
		allColumnList.add(column);
	}

	/**
	 * Excludes the primary key, and builds new wrappers on each call.
	 */
	public List<Column<?>> getColumns() {
		List<Column<?>> columns = new ArrayList<Column<?>>();
		for (Column<?> c : columnList) {
			columns.add(new ColumnDbWrapper(c, this));
		}
		return columns;
	}

	/**
	 * Unwrapped columns, with the key first when one is set.
	 */
	public List<Column<?>> getColumnMeta() {
		List<Column<?>> columns = new ArrayList<Column<?>>();
		if (primaryKey != null) {
			columns.add(primaryKey);
		}
		columns.addAll(columnList);
		return columns;
	}

	public String getTableName(DatabaseType databaseType) {
		// A null type or NO_CONNECTION returns the name unquoted.
		if (databaseType != null && DatabaseType.NO_CONNECTION != databaseType) {
			return new QuoteSyntax(databaseType).init(tableName).toSql();
		} else {
			return tableName;
		}
	}

	protected void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	public Class<V> getVoClass() {
		return voClass;
	}
	
	/**
	 * createObject by clazz.
	 * @return createObject by clazz.
	 */
	public V createObject(Interceptor<V> interceptor) {
		// Needs a no-arg constructor. If instantiation fails, a RuntimeException is thrown. The
		// binary name also loads a nested class.
		String className = voClass.getName();
		
		Object object = null;
		
		try {
			Class classDefinition = Class.forName(className);
			object = classDefinition.newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException("Can not create " + className, e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException("Can not create " + className, e);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("Can not create " + className, e);
		}
		if (interceptor != null) {
			return interceptor.wrap((V) object);
		}
		
		return (V) object;
		
	}
	
	/**
	 * to map result set object
	 * @param rs ResultSet
	 * @param interceptor
	 * @return new SimpleBaseVo that map value from ResultSet according
	 */
	public V mapResultSet(ResultSet rs, Interceptor<V> interceptor) {
		// get result object
		V result = createObject(interceptor);
			
		// Maps by alias label, not by column name.
		return mapResultSetWithFieldName(rs, result);
	}

	/**
	 * to map result set object
	 * @param rs ResultSet
	 * @param result SimpleBaseVo data object
	 * @return new SimpleBaseVo that map value from ResultSet according
	 */
	public <T extends SimpleBaseVo> T mapResultSetWithColumnName(ResultSet rs, T result) {
		
		try {
			// JDBC columns are 1-based. Null values are skipped, so those fields keep whatever the
			// object already held. "_rowNum" is tolerated without a warning. A SQLException is
			// rethrown, never a partly filled object returned.
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
				String columnLabel = rs.getMetaData().getColumnLabel(i);
				Column column = getColumnByName(columnLabel);
				if (column != null) {
					Object columnValue = column.getDbValueByColumnName(rs);
					if (columnValue != null) {
						column.setValue(result, columnValue);
					}
				} else {
					if (!"_rowNum".equals(columnLabel)) {
						logger.warn("Column Lable can not found match field " + columnLabel);
					}
				}
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		
		return result;
	}

	/**
	 * to map result set object
	 * @param rs ResultSet
	 * @param result SimpleBaseVo data object
	 * @return new SimpleBaseVo that map value from ResultSet according
	 */
	public <T extends SimpleBaseVo> T mapResultSetWithFieldName(ResultSet rs, T result) {
		
		try {
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
				
				String columnLabel = rs.getMetaData().getColumnLabel(i);

				Column column = getColumnByLabel(columnLabel);
				if (column != null) {
					Object columnValue = column.getDbValueByColumnAlias(rs);
					if (columnValue != null) {
						column.setValue(result, columnValue);
					}
				} else {
					if (!"_rowNum".equals(columnLabel)) {
						logger.warn("Column Lable can not found match field " + columnLabel);
					}
				}
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		
		return result;
	}
	
	public String toUrlQueryByField(V object) {
		StringBuilder sb = new StringBuilder();
		
		// Only non-key columns with non-null values are written. Dates use "yyyy-MM-dd HH:mm:ss"
		// in the JVM default time zone, and URLEncoder turns spaces into "+". Example: name="a b"
		// and count=3 give "name=a+b&count=3".
		for (Column<?> column : columnList) {
			String fieldName = column.getFieldName();
			Object value = column.getValue(object);
			if (value != null && value.toString() != null) {
				// The separator goes only before the second and later pairs, so there is no
				// leading "&".
				if (sb.length() > 0) {
					sb.append("&");
				}
				try {
					String v = null;
					if (value instanceof Date) {
						v = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value);
					} else {
						v = value.toString();
					}
					// "UTF8" is a charset alias Java accepts, so the catch is reached only on a
					// runtime without it.
					sb.append(fieldName).append("=").append(URLEncoder.encode(v, "UTF8"));
				} catch (UnsupportedEncodingException e) {
					logger.error("", e);
				}
			}
		}
		return sb.toString();
	}
	
	public String toUrlQueryByColumn(V object) {
		StringBuilder sb = new StringBuilder();
		
		for (Column<?> column : columnList) {
			String columnName = column.getColumnName(DatabaseType.NO_CONNECTION);
			Object value = column.getValue(object);
			if (value != null && value.toString() != null) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				try {
					String v = null;
					if (value instanceof Date) {
						v = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value);
					} else {
						v = value.toString();
					}
					// Same format as toUrlQueryByField, but keys are upper-cased column names.
					sb.append(columnName.toUpperCase()).append("=").append(URLEncoder.encode(v, "UTF8"));
				} catch (UnsupportedEncodingException e) {
					logger.error("", e);
				}
			}
		}
		return sb.toString();
	}
	
	
	@Override
	public abstract DatabaseType getDatabaseType();
}
