/*
 * Maps one annotated value-object class to a table and runs its inserts, updates, deletes, counts
 * and selects through Spring's JdbcTemplate. The constructor turns the class's fields into column
 * objects once, and VoMapping holds them. setDataSource must be called before any SQL runs,
 * because it builds both templates and clears the cached database type and subquery DAOs. Each
 * select comes from selectSql, which fills a parameter list in placeholder order. Each row then
 * passes through mapRow, which runs one query per Subquery field on a child DAO that shares the
 * data source. The find-and methods wrap a locked read and its writes in one transaction.
 */
package com.belnotec.persistence.detached;

import com.belnotec.persistence.detached.annotation.Comment;
import com.belnotec.persistence.detached.annotation.Join;
import com.belnotec.persistence.detached.annotation.PrimaryKey;
import com.belnotec.persistence.detached.annotation.Readonly;
import com.belnotec.persistence.detached.annotation.Subquery;
import com.belnotec.persistence.detached.annotation.Table;
import com.belnotec.persistence.detached.dialet.Aggregate;
import com.belnotec.persistence.detached.dialet.DBLock;
import com.belnotec.persistence.detached.dialet.DetachedCriteria;
import com.belnotec.persistence.detached.dialet.ForUpdateSyntax;
import com.belnotec.persistence.detached.dialet.OrderBySyntax;
import com.belnotec.persistence.detached.dialet.PaginationSyntax;
import com.belnotec.persistence.detached.dialet.Restriction;
import com.belnotec.persistence.detached.dialet.Restrictions;
import com.belnotec.persistence.detached.dialet.SelectLastIdSyntax;
import com.belnotec.persistence.detached.model.EncryptedString;
import com.belnotec.persistence.detached.model.Principal;
import com.belnotec.persistence.detached.model.SimpleBaseVo;
import com.belnotec.persistence.detached.model.SimpleVo;
import com.belnotec.persistence.detached.model.VoMapping;
import com.belnotec.persistence.detached.model.columntype.BigDecimalColumn;
import com.belnotec.persistence.detached.model.columntype.BigDecimalEnumColumn;
import com.belnotec.persistence.detached.model.columntype.BooleanColumn;
import com.belnotec.persistence.detached.model.columntype.Column;
import com.belnotec.persistence.detached.model.columntype.DateColumn;
import com.belnotec.persistence.detached.model.columntype.EncryptedStringColumn;
import com.belnotec.persistence.detached.model.columntype.EnumColumn;
import com.belnotec.persistence.detached.model.columntype.IntegerColumn;
import com.belnotec.persistence.detached.model.columntype.IntegerEnumColumn;
import com.belnotec.persistence.detached.model.columntype.LongColumn;
import com.belnotec.persistence.detached.model.columntype.LongEnumColumn;
import com.belnotec.persistence.detached.model.columntype.StringColumn;
import com.belnotec.persistence.detached.model.columntype.StringEnumColumn;
import com.belnotec.persistence.detached.model.columntype.UtfStringColumn;
import com.belnotec.persistence.detached.utils.EnumDbValue;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.SerializationUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.core.ResolvableType;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * DAO of one vo class: the columns come from the field annotations, and the SQL runs through a
 * JdbcTemplate over the data source. Use it as it is, or subclass it with a no-argument
 * constructor, which a Subquery's dao needs.
 */
public class SimpleVoDao<V extends SimpleBaseVo> extends VoMapping<V> implements VoDao<V> {

	private static final long serialVersionUID = 2719350614722380436L;

	/**
	 * These fields are transient, so a deserialized DAO has no data source until setDataSource
	 * runs again, and until then getDatabaseType answers NO_CONNECTION.
	 */
	private transient DataSource dataSource;
	private transient JdbcTemplate jdbcTemplate;
	private transient TransactionTemplate transactionTemplate;
	/**
	 * Read once from the connection, because ColumnDbWrapper asks for it on every name.
	 */
	private transient DatabaseType databaseType;
	/**
	 * getSubqueryDaos builds this map lazily, keyed by the Subquery field. setDataSource resets it
	 * to null so that the next read rebuilds the child DAOs on the new data source.
	 */
	@SuppressWarnings("rawtypes")
	private transient Map<Field, SimpleVoDao> subqueryDaos;

	/**
	 * voClass must carry Table, whose value becomes the table name given to VoMapping.
	 */
	public SimpleVoDao(Class<V> voClass) {
		super(voClass.getAnnotation(Table.class).value());
		this.voClass = voClass;
		// A Readonly class, such as Chapter.View, marks every mapped column readonly, whatever the
		// field's own setting.
		boolean readonly = voClass.isAnnotationPresent(Readonly.class);
		// Subquery fields are filled after each read, never mapped as columns.
		for (Field field : fieldsOf(voClass)) {
			PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
			com.belnotec.persistence.detached.annotation.Column annotation = field
					.getAnnotation(com.belnotec.persistence.detached.annotation.Column.class);
			// A PrimaryKey field always becomes a LongColumn named only by PrimaryKey.name, and
			// because of the else-if any Column annotation on the same field is ignored.
			if (primaryKey != null) {
				setPrimaryKey(new LongColumn(field.getName(), primaryKey.name()));
			} else if (annotation != null && !field.isAnnotationPresent(Subquery.class)) {
				// createColumn picks the column class and its default. notNull, readonly and the
				// comment are applied here because they do not depend on the field type. Fields
				// with neither annotation, such as serialVersionUID, are skipped.
				Column<?> column = createColumn(field, annotation);
				column.setNotNull(annotation.notNull());
				column.readonly(readonly || annotation.readonly());
				Comment comment = field.getAnnotation(Comment.class);
				if (comment != null) {
					column.setComment(comment.value());
				}
				addColumn(column);
			}
		}
	}

	/**
	 * Clearing databaseType and subqueryDaos makes the next call read the product name again and
	 * rebuild the child DAOs on this data source.
	 */
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
		this.jdbcTemplate = new JdbcTemplate(dataSource);
		this.transactionTemplate = new TransactionTemplate(new DataSourceTransactionManager(dataSource));
		this.databaseType = null;
		this.subqueryDaos = null;
	}

	@Override
	public DatabaseType getDatabaseType() {
		// Without a data source this opens nothing. Otherwise the first call opens a connection,
		// reads the product name and caches the matching type.
		if (dataSource == null) {
			return DatabaseType.NO_CONNECTION;
		}
		// getByName gives null for an unknown product, as the tests show for H2. In that case
		// nothing is cached, and every call asks the connection again.
		if (databaseType == null) {
			databaseType = jdbcTemplate.execute((ConnectionCallback<DatabaseType>) con -> DatabaseType
					.getByName(con.getMetaData().getDatabaseProductName()));
		}
		return databaseType;
	}

	/*
	 * The mapping layer
	 */

	private static List<Field> fieldsOf(Class<?> cls) {
		// Walks from cls up through each superclass, subclass fields first, so inherited fields
		// are mapped too. Static fields are included as well and are dropped later because they
		// carry no annotation.
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			fields.addAll(Arrays.asList(c.getDeclaredFields()));
		}
		return fields;
	}

	/**
	 * A missing or inaccessible no-argument constructor, an abstract class or a throwing
	 * constructor all become a RuntimeException that names the class.
	 */
	private static <T> T newInstance(Class<T> cls) {
		try {
			return cls.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Can not create " + cls.getName(), e);
		}
	}

	/**
	 * Column type by field type; an EnumDbValue enum is stored as its T. The default value is
	 * parsed to T, and for an enum it is the constant whose db value matches.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static Column<?> createColumn(Field field, com.belnotec.persistence.detached.annotation.Column annotation) {
		String fieldName = field.getName();
		// An empty Column.name falls back to the field name, so Book.title maps to title, while
		// Chapter.bookId maps to book_id.
		String name = StringUtils.defaultIfEmpty(annotation.name(), fieldName);
		Class type = field.getType();
		// For an enum, valueType is the T of its EnumDbValue<T>. BookStatus implements
		// EnumDbValue<Integer>, so its valueType is Integer and it gets an IntegerEnumColumn.
		Class<?> valueType = type.isEnum() ? ResolvableType.forClass(type).as(EnumDbValue.class).resolveGeneric(0) : type;
		// Each column gets a fresh factory. Only the default factory class takes the annotation's
		// encoder class; any other factory is used as it was created.
		DaoEncoderFactory encoderFactory = newInstance(annotation.encoderFactory());
		if (encoderFactory instanceof DaoEncoderFactoryDefault) {
			((DaoEncoderFactoryDefault) encoderFactory).setEncoderCls(annotation.encoder());
		}
		Object defaultValue = null;
		// The default is first converted to the stored type: for Book.status, "1" becomes Integer
		// 1, and toEnum below turns that into DRAFT.
		if (StringUtils.isNotEmpty(annotation.defaultValue())) {
			defaultValue = ConvertUtils.convert(annotation.defaultValue(), valueType);
		}

		Column column;
		// Numeric stored types (Integer, Long, BigDecimal) get numeric enum columns with the
		// annotation's precision. Any other T is stored as a string with a length, the uuid flag
		// and the encoder.
		if (type.isEnum()) {
			EnumColumn enumColumn;
			if (valueType == Integer.class) {
				enumColumn = new IntegerEnumColumn(fieldName, name, type).setNumberPrecision(annotation.scale(), annotation.decimal());
			} else if (valueType == Long.class) {
				enumColumn = new LongEnumColumn(fieldName, name, type).setNumberPrecision(annotation.scale(), annotation.decimal());
			} else if (valueType == BigDecimal.class) {
				enumColumn = new BigDecimalEnumColumn(fieldName, name, type).setNumberPrecision(annotation.scale(), annotation.decimal());
			} else {
				enumColumn = new StringEnumColumn(fieldName, name, type).setStringLength(annotation.stringLength())
						.setUuid(annotation.uuid()).setDaoEncoderFactory(encoderFactory);
			}
			if (defaultValue != null) {
				defaultValue = enumColumn.toEnum(defaultValue);
			}
			column = enumColumn;
		} else if (type == String.class) {
			// nvarchar picks UtfStringColumn, as Book.title does; otherwise a plain StringColumn
			// is used.
			StringColumn stringColumn = annotation.nvarchar() ? new UtfStringColumn(fieldName, name) : new StringColumn(fieldName, name);
			column = stringColumn.setStringLength(annotation.stringLength()).setUuid(annotation.uuid()).setDaoEncoderFactory(encoderFactory);
		} else if (type == EncryptedString.class) {
			column = new EncryptedStringColumn(fieldName, name).setStringLength(annotation.stringLength()).setDaoEncoderFactory(encoderFactory);
		} else if (type == Integer.class) {
			column = new IntegerColumn(fieldName, name).setNumberPrecision(annotation.scale(), annotation.decimal());
		} else if (type == Long.class) {
			column = new LongColumn(fieldName, name).setNumberPrecision(annotation.scale(), annotation.decimal());
		} else if (type == BigDecimal.class) {
			column = new BigDecimalColumn(fieldName, name).setNumberPrecision(annotation.scale(), annotation.decimal());
		} else if (type == Boolean.class) {
			column = new BooleanColumn(fieldName, name);
		} else if (type == Date.class) {
			DateColumn dateColumn = new DateColumn(fieldName, name);
			// defaultNow and its offset are read only for Date fields.
			if (annotation.defaultNow()) {
				dateColumn.setDefaultNow(annotation.offset());
			}
			column = dateColumn;
		} else {
			// Any other type fails when the DAO is constructed. This includes primitives such as
			// int, since int.class is not Integer.class.
			throw new IllegalArgumentException("Unsupported type " + type.getName() + " of field " + fieldName);
		}
		if (defaultValue != null) {
			column.setDefaultValue(defaultValue);
		}
		return column;
	}

	/**
	 * Columns that insert and update write: neither readonly nor the key.
	 */
	private List<Column<?>> getWritableColumns() {
		// A new list is built on each call, so callers such as cloneInsert may add to it without
		// changing the mapping.
		List<Column<?>> columns = new ArrayList<Column<?>>();
		for (Column<?> column : getColumns()) {
			if (!column.isReadonly()) {
				columns.add(column);
			}
		}
		return columns;
	}

	/**
	 * The DAO of each Subquery field, given this data source; made on the first read.
	 */
	@SuppressWarnings("rawtypes")
	private Map<Field, SimpleVoDao> getSubqueryDaos() {
		// Each Subquery's dao class is created through its no-argument constructor and given this
		// DAO's data source. The LinkedHashMap keeps field order, and Book gets two separate
		// Chapter.Dao instances.
		if (subqueryDaos == null) {
			Map<Field, SimpleVoDao> daos = new LinkedHashMap<Field, SimpleVoDao>();
			for (Field field : fieldsOf(voClass)) {
				Subquery subquery = field.getAnnotation(Subquery.class);
				if (subquery != null) {
					SimpleVoDao dao = (SimpleVoDao) newInstance(subquery.dao());
					dao.setDataSource(dataSource);
					daos.put(field, dao);
				}
			}
			subqueryDaos = daos;
		}
		return subqueryDaos;
	}

	/**
	 * Maps one row by alias, or by column name when initType is set, and fills its Subquery
	 * fields through the linked DAO.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private V mapRow(ResultSet rs, boolean initType) throws SQLException {
		// With initType false, columns are read by the aliases that selectSql writes. With
		// initType true, they are read by column name, for hand-written SQL passed to
		// query(String, ...).
		V vo = initType ? mapResultSetWithColumnName(rs, createObject(null)) : mapResultSet(rs, null);
		// Every mapped row runs one extra query per Subquery field, so ten books with two links
		// cost twenty child queries.
		for (Map.Entry<Field, SimpleVoDao> link : getSubqueryDaos().entrySet()) {
			Field field = link.getKey();
			DetachedCriteria dc = new DetachedCriteria();
			try {
				boolean keyed = true;
				// Each Join adds an eq of the child's refKey to this row's key value, so both Book
				// links query Chapter where bookId equals the book's id.
				for (Join join : field.getAnnotation(Subquery.class).on()) {
					Object key = PropertyUtils.getProperty(vo, join.key());
					keyed &= key != null;
					dc.where(Restrictions.eq(join.refKey(), key));
				}
				// a join on a null key matches no row
				List rows = keyed ? link.getValue().query(dc) : new ArrayList();
				// A List field gets every matching row. Any other field gets the first row, or
				// null, and no order is set on the child query.
				Object value = List.class.isAssignableFrom(field.getType()) ? rows : rows.isEmpty() ? null : rows.get(0);
				PropertyUtils.setProperty(vo, field.getName(), value);
			} catch (ReflectiveOperationException e) {
				throw new SQLException("Can not fill " + field.getName() + " of " + voClass.getName(), e);
			}
		}
		return vo;
	}

	/*
	 * SQL
	 */

	/**
	 * Column values bind through the columns: typed nulls, encoders, enums and encrypted strings.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void bind(PreparedStatement ps, List<Column<?>> columns, V vo) {
		// Placeholders are numbered from 1 in list order, so the columns must match the order of
		// the names in the SQL text.
		int index = 1;
		for (Column column : columns) {
			column.setDbValue(ps, index++, column.getValue(vo));
		}
	}

	/**
	 * Joins the column names with ", " and appends suffix to each. For columns title and pages,
	 * names(columns, " = ?") gives "title = ?, pages = ?".
	 */
	private static String names(List<Column<?>> columns, String suffix) {
		StringBuilder sb = new StringBuilder();
		for (Column<?> column : columns) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(column.getColumnName()).append(suffix);
		}
		return sb.toString();
	}

	private String insertSql(List<Column<?>> columns) {
		// repeat with a separator writes one placeholder per column, so three columns give "?, ?,
		// ?".
		return "insert into " + getTableName(getDatabaseType()) + " (" + names(columns, "") + ") values ("
				+ StringUtils.repeat("?", ", ", columns.size()) + ")";
	}

	/**
	 * Writes the given columns where the key matches; no row with that key is an SQLException.
	 */
	private void updateColumns(V vo, List<Column<?>> columns) throws SQLException {
		List<Column<?>> withKey = new ArrayList<Column<?>>(columns);
		// The key goes last because its placeholder comes after all of the set placeholders, in
		// the where clause.
		withKey.add(getPrimaryKey());
		String sql = "update " + getTableName(getDatabaseType()) + " set " + names(columns, " = ?") + " where "
				+ getPrimaryKey().getColumnName() + " = ?";
		// An update count of zero means no row has that key, and the exception is what causes the
		// surrounding transaction, if any, to roll back.
		if (jdbcTemplate.update(sql, ps -> bind(ps, withKey, vo)) == 0) {
			Object id = getPrimaryKey().getValue(vo);
			throw new SQLException("No row of " + getTableName(DatabaseType.NO_CONNECTION) + " has id " + id);
		}
	}

	/**
	 * The select of a criteria, its parameters added to parameters. Order and paging are left out
	 * for a count; the lock always ends it.
	 */
	private String selectSql(DetachedCriteria<V> dc, DBLock lock, List<Object> parameters, boolean orderAndPage) {
		DatabaseType type = getDatabaseType();
		boolean sqlServer = DatabaseType.SQLSERVER == type;
		// Paging applies only when orderAndPage is set and the size is positive. count passes
		// false, so a paged criteria counts every matching row.
		boolean paged = orderAndPage && dc.getSize() > 0;
		String orderBy = dc.getOrderByClause() == null ? "" : dc.getOrderByClause().getOrderBy(this);

		StringBuilder sql = new StringBuilder("select ");
		if (dc.isDistinct()) {
			sql.append("distinct ");
		}
		// Under SQL Server paging, the order goes into a row-number fragment at the head of the
		// select list. With no order given, the primary key's full name orders the numbering.
		if (paged && sqlServer) {
			// PaginationSyntax filters on the row number that this fragment defines.
			String rowOrder = orderBy.isEmpty() ? getPrimaryKey().getFullColumnName() : orderBy;
			sql.append(new OrderBySyntax(type).init(rowOrder).toSql());
		}
		// Without group by or aggregates, every column is selected as its full name with its
		// alias, which mapRow reads back. Otherwise only the group column and the aggregates are
		// selected.
		if (dc.getGroupByClause() == null && dc.getAggregates().isEmpty()) {
			for (int i = 0; i < allColumnList.size(); i++) {
				Column<?> column = allColumnList.get(i);
				sql.append(i > 0 ? ", " : "").append(column.getFullColumnName(type)).append(" as ").append(column.getAliasName(type));
			}
		} else {
			List<String> list = new ArrayList<String>();
			if (dc.getGroupByClause() != null) {
				list.add(dc.getGroupByClause().getGroupColumn(this));
			}
			for (Aggregate aggregate : dc.getAggregates()) {
				list.add(aggregate.aggrFunc(this, true));
			}
			sql.append(StringUtils.join(list, ", "));
		}
		// The lock is passed to the table name here, as well as to the for-update suffix at the
		// end.
		sql.append(" from ").append(getTableName(type, null, lock));
		if (dc.getWhereClause() != null) {
			String where = dc.getWhereClause().getQueryString(this);
			// Parameters are added only when the where text is non-empty, which keeps the list
			// aligned with the placeholders actually written.
			if (StringUtils.isNotEmpty(where)) {
				sql.append(" where ").append(where);
				parameters.addAll(dc.getWhereClause().getParameters(this));
			}
		}
		if (dc.getGroupByClause() != null) {
			sql.append(" group by ").append(dc.getGroupByClause().getGroupBy(this));
		}
		if (dc.getHavingClause() != null) {
			sql.append(" having ").append(dc.getHavingClause().getQueryString(this));
			parameters.addAll(dc.getHavingClause().getParameters());
		}
		// Outside SQL Server paging, the order is written here: SQL Server takes it as plain text,
		// and other databases take it through OrderBySyntax.
		if (orderAndPage && !orderBy.isEmpty() && !(paged && sqlServer)) {
			sql.append(sqlServer ? " order by " + orderBy : new OrderBySyntax(type).init(orderBy).toSql());
		}
		String result = sql.toString();
		if (paged) {
			// Pagination wraps the whole core select, and its offset and size parameters are
			// appended after those of where and having.
			PaginationSyntax pagination = new PaginationSyntax(type).setCoreSql(result).setOffset(dc.getOffset()).setSize(dc.getSize());
			result = pagination.toSql();
			parameters.addAll(Arrays.asList(pagination.toSqlParameters()));
			// The outer select of SQL Server's paging keeps no order of its own.
			result += sqlServer ? " order by _rowNum" : "";
		}
		// The for-update suffix comes last, after any paging wrapper.
		return result + new ForUpdateSyntax(type).init(lock).toSql();
	}

	/*
	 * The operations
	 */

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Long insert(V vo) throws Exception {
		// The principal is set before column values are read, so a mapped column it fills becomes
		// part of this insert.
		if (vo instanceof SimpleVo) {
			((SimpleVo) vo).setInsertPrincipal(Principal.get());
		}
		List<Column<?>> columns = getWritableColumns();
		// A null field takes the column default, and that default is also written back into the
		// vo, so a Book saved with a null status reads DRAFT afterwards.
		for (Column column : columns) {
			if (column.getValue(vo) == null) {
				column.setValue(vo, column.getDefaultValue());
			}
		}
		String lastIdSql = new SelectLastIdSyntax(getDatabaseType())
				.init(getTableName(DatabaseType.NO_CONNECTION), getPrimaryKey().getColumnName()).toSql();
		// The new id is read on the connection that inserted the row.
		Long id = jdbcTemplate.execute((ConnectionCallback<Long>) con -> {
			try (PreparedStatement ps = con.prepareStatement(insertSql(columns))) {
				bind(ps, columns, vo);
				ps.executeUpdate();
			}
			try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery(lastIdSql)) {
				rs.next();
				return rs.getLong(1);
			}
		});
		// Writes the new id back into the vo's key field.
		getPrimaryKey().setValue(vo, id);
		return id;
	}

	@Override
	public Long insert(List<V> voList) throws Exception {
		// Inserts one vo at a time, each vo getting its own id, and returns only the last id. An
		// empty list returns null.
		Long id = null;
		for (V vo : voList) {
			id = insert(vo);
		}
		return id;
	}

	@Override
	public void cloneInsert(V vo) throws Exception {
		List<Column<?>> columns = getWritableColumns();
		// Unlike insert, the vo's own key is written as the first column, and no defaults or
		// principal are applied, so a row can be copied with its id.
		columns.add(0, getPrimaryKey());
		jdbcTemplate.update(insertSql(columns), ps -> bind(ps, columns, vo));
	}

	@Override
	public void cloneInsert(List<V> voList) throws Exception {
		for (V vo : voList) {
			cloneInsert(vo);
		}
	}

	@Override
	public void update(V vo) throws SQLException {
		if (vo instanceof SimpleVo) {
			((SimpleVo) vo).setUpdatePrincipal(Principal.get());
		}
		updateColumns(vo, getWritableColumns());
	}

	@Override
	public void update(List<V> voList) throws SQLException {
		for (V vo : voList) {
			update(vo);
		}
	}

	@Override
	public void cloneUpdate(V vo) throws Exception {
		Object id = getPrimaryKey().getValue(vo);
		// The count and the following write are separate statements; no transaction is opened
		// here.
		if (count(new DetachedCriteria<V>().where(Restrictions.eq(getPrimaryKey().getFieldName(), id)), null) > 0) {
			update(vo);
		} else {
			cloneInsert(vo);
		}
	}

	@Override
	public void cloneUpdate(List<V> voList) throws Exception {
		for (V vo : voList) {
			cloneUpdate(vo);
		}
	}

	@Override
	public void updateFields(V vo, String... fieldNames) throws SQLException {
		// Columns keep mapping order, not the order of fieldNames. A name that matches no writable
		// column, including a readonly one, is dropped without error.
		List<String> names = Arrays.asList(fieldNames);
		List<Column<?>> columns = new ArrayList<Column<?>>();
		for (Column<?> column : getWritableColumns()) {
			if (names.contains(column.getFieldName())) {
				columns.add(column);
			}
		}
		updateColumns(vo, columns);
	}

	@Override
	public void updateFields(V vo, Class<?> groupClass) throws SQLException {
		List<String> names = new ArrayList<String>();
		// groupClass is used only as a list of names: every field declared on it or its
		// superclasses selects the vo column with the same field name.
		for (Field field : fieldsOf(groupClass)) {
			names.add(field.getName());
		}
		updateFields(vo, names.toArray(new String[names.size()]));
	}

	@Override
	public void merge(V vo) throws Exception {
		// A null key means insert. Otherwise only columns whose values are non-null are updated,
		// so a null field keeps its stored value. Unlike update, merge sets no update principal.
		if (getPrimaryKey().getValue(vo) == null) {
			insert(vo);
			return;
		}
		List<String> names = new ArrayList<String>();
		for (Column<?> column : getColumns()) {
			if (column.getValue(vo) != null) {
				names.add(column.getFieldName());
			}
		}
		updateFields(vo, names.toArray(new String[names.size()]));
	}

	@Override
	public void delete(Serializable id) throws SQLException, Exception {
		deleteWhere(Restrictions.eq(getPrimaryKey().getFieldName(), id));
	}

	@Override
	public void deleteAll(List<Serializable> ids) throws SQLException {
		// An empty id list sends no SQL, since an in clause with no values is not valid SQL.
		if (!ids.isEmpty()) {
			deleteWhere(Restrictions.in(getPrimaryKey().getFieldName(), ids));
		}
	}

	private void deleteWhere(Restriction restriction) {
		// The restriction turns the key's field name into SQL with placeholders, and its
		// parameters bind in the same order.
		String sql = "delete from " + getTableName(getDatabaseType()) + " where " + restriction.getQueryString(this);
		jdbcTemplate.update(sql, restriction.getParameters(this).toArray());
	}

	@Override
	public int count(DetachedCriteria<V> dc, DBLock lock) {
		List<Object> parameters = new ArrayList<Object>();
		// Order and paging are left out of the inner select. The derived table gets the alias
		// _count because databases such as MySQL and PostgreSQL require one on a subquery in from.
		String sql = "select count(*) from (" + selectSql(dc, lock, parameters, false) + ") _count";
		return jdbcTemplate.queryForObject(sql, Integer.class, parameters.toArray());
	}

	@Override
	public int count(String query, Object... parameters) {
		// Wrapping the caller's query as a derived table lets any select be counted, including
		// grouped ones.
		return jdbcTemplate.queryForObject("select count(*) from (" + query + ") _count", Integer.class, parameters);
	}

	@Override
	public V get(Serializable pk) {
		return get(pk, null);
	}

	@Override
	public V get(Serializable pk, DBLock lock) {
		// Goes through query, so the Subquery fields are filled as well, and with a lock the row
		// is selected for update.
		List<V> rows = query(new DetachedCriteria<V>().where(Restrictions.eq(getPrimaryKey().getFieldName(), pk)), lock);
		return rows.isEmpty() ? null : rows.get(0);
	}

	@Override
	public List<V> query(DetachedCriteria<V> dc) {
		return query(dc, null);
	}

	@Override
	public List<V> query(DetachedCriteria<V> dc, DBLock dblock) {
		List<Object> parameters = new ArrayList<Object>();
		String sql = selectSql(dc, dblock, parameters, true);
		// Each row's subquery reads run during the outer query, through the child DAOs' own
		// templates.
		return jdbcTemplate.query(sql, (rs, rowNum) -> mapRow(rs, false), parameters.toArray());
	}

	@Override
	public List<V> query(String query, boolean initType, Object... parameters) {
		return jdbcTemplate.query(query, (rs, rowNum) -> mapRow(rs, initType), parameters);
	}

	/*
	 * The transactional operations
	 */

	private interface Work<T> {
		T run() throws Exception;
	}

	/**
	 * Carries a checked exception of the work out of the transaction, which rolls back on it.
	 */
	private static class WorkException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		WorkException(Exception cause) {
			super(cause);
		}
	}

	/**
	 * Runs the work in one transaction; every DAO on the same data source joins its connection.
	 */
	private <T> T inTransaction(Work<T> work) throws SQLException {
		try {
			// Checked exceptions are wrapped so that TransactionTemplate, which rolls back on
			// unchecked exceptions, rolls back for them too. Afterwards an SQLException is
			// rethrown unchanged, and any other checked exception becomes the cause of a new
			// SQLException.
			return transactionTemplate.execute(status -> {
				try {
					return work.run();
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
					throw new WorkException(e);
				}
			});
		} catch (WorkException e) {
			if (e.getCause() instanceof SQLException) {
				throw (SQLException) e.getCause();
			}
			throw new SQLException(e.getCause());
		}
	}

	/**
	 * dc's criteria (dc may be null) plus an eq on each mapped field of whereVo that is not null.
	 */
	@SuppressWarnings("unchecked")
	private DetachedCriteria<V> whereVo(V whereVo, DetachedCriteria<V> dc) {
		// dc is cloned through serialization so the restrictions added here leave the caller's
		// criteria untouched; findAndUpdateFirst still needs the original for its fallback read.
		DetachedCriteria<V> result = dc == null ? new DetachedCriteria<V>() : (DetachedCriteria<V>) SerializationUtils.clone(dc);
		for (Column<?> column : allColumnList) {
			result.where(Restrictions.eq(column.getFieldName(), column.getValue(whereVo)));
		}
		return result;
	}

	@Override
	public V findAndUpdateFirst(V whereVo, DetachedCriteria<V> dc, boolean findAnyOne) throws SQLException {
		return inTransaction(() -> {
			// UPDLOCK inside the transaction keeps the read row locked until the update commits.
			List<V> rows = query(whereVo(whereVo, dc), DBLock.UPDLOCK);
			// If nothing matches whereVo and findAnyOne is set, the first row of dc alone is
			// taken. If there is still no row, null is returned; without findAnyOne, an exception
			// is thrown and the transaction rolls back.
			if (rows.isEmpty() && findAnyOne) {
				rows = query(dc == null ? new DetachedCriteria<V>() : dc, DBLock.UPDLOCK);
			}
			if (rows.isEmpty()) {
				if (findAnyOne) {
					return null;
				}
				throw new SQLException("No row of " + getTableName(DatabaseType.NO_CONNECTION) + " matches " + whereVo);
			}
			V vo = rows.get(0);
			// The row is written back as it was read, which sets the update principal on a
			// SimpleVo.
			update(vo);
			return vo;
		});
	}

	@Override
	public List<V> findAndUpdateAll(V whereVo, DetachedCriteria<V> dc) throws SQLException {
		return inTransaction(() -> {
			// Every matched row is locked first, then updated one by one in the same transaction.
			List<V> rows = query(whereVo(whereVo, dc), DBLock.UPDLOCK);
			update(rows);
			return rows;
		});
	}

	@Override
	public List<V> findAndExecuteAll(DetachedCriteria<V> dc, DBLock dblock, QueryAllCallback<V> callback) throws SQLException {
		return inTransaction(() -> {
			// The callback gets the rows read under dblock and returns the ones to save. Each
			// non-null vo is merged, so a null key inserts it and otherwise its non-null fields
			// are updated. A null result saves nothing.
			List<V> result = callback.execute(query(dc, dblock));
			if (result != null) {
				for (V vo : result) {
					if (vo != null) {
						merge(vo);
					}
				}
			}
			return result;
		});
	}

	@Override
	public V findAndExecuteFirst(DetachedCriteria<V> dc, DBLock dblock, QueryFirstCallback<V> callback) throws SQLException {
		return inTransaction(() -> {
			List<V> rows = query(dc, dblock);
			// The callback gets null when no row matches, and it may return a vo with a null key
			// to have it inserted.
			V result = callback.execute(rows.isEmpty() ? null : rows.get(0));
			if (result != null) {
				merge(result);
			}
			return result;
		});
	}
}
